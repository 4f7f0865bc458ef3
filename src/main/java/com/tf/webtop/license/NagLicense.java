package com.tf.webtop.license;

import com.tf.common.manager.LicenseInfo;
import com.tf.serial.SerialInfo;
import com.tf.serial.SerialParser;

import java.util.Locale;

/**
 * The licence of an unregistered copy: it holds no verified serial and nags for registration.
 */
public class NagLicense extends LicenseInfo {

    public NagLicense() {
        super(SerialInfo.newEmpty());
    }

    public String getNagMessage() {
        return LicenseStrings.nag_message;
    }

    /**
     * A copy that came with a serial (tfo.nag.serial) runs on that serial's trial, which must
     * verify; without one the copy is only unregistered and does not expire.
     */
    @Override
    public boolean isExpired() {
        String nagSerial = System.getProperty("tfo.nag.serial", "NOSERIAL");
        if (nagSerial.equals("NOSERIAL"))
            return false;
        return isExpired(SerialParser.parse(nagSerial.trim().toUpperCase(Locale.US)));
    }
}
