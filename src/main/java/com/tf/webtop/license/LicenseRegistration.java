package com.tf.webtop.license;

import com.tf.registration.ActivationRecord;
import com.tf.registration.Registration;
import com.tf.registration.RegistrationResult;
import com.tf.registration.SerialStore;

import java.util.Locale;

/**
 * Registers the record entered in its window; Registration checks the serial, applies it through
 * LicenseHolder and saves the record in the licence store, which a restore reads back.
 */
public class LicenseRegistration extends Registration {

    private ActivationRecord record;

    void setRecord(ActivationRecord record) {
        this.record = record;
    }

    @Override
    protected SerialStore createSerialStore() {
        return new LicenseStore();
    }

    /**
     * Status 1 hands the entered record on to be checked and saved; 100 when none was entered.
     */
    @Override
    protected RegistrationResult createResult() {
        return new RegistrationResult(this, record == null ? 100 : 1, record);
    }

    /**
     * A stored registration is restored only when its serial verifies.
     */
    @Override
    protected boolean applyActivation(ActivationRecord record) {
        LicenseHolder.getInstance().setUserName(record.getName());
        LicenseHolder.getInstance().setCompany(record.getCompany());
        return LicenseHolder.isValidSerial(record.getSerial().trim().toUpperCase(Locale.US));
    }
}
