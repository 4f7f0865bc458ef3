package com.tf.registration;

/**
 * Outcome of {@link Registration#performRegistration()}: 1 = registered, 51 = vetoed by a
 * listener, 100 = no result, 101 = the serial was refused or could not be saved.
 */
public class RegistrationResult {

    private final int status;
    private final ActivationRecord record;

    public RegistrationResult(Registration registration, int status, ActivationRecord record) {
        this.status = status;
        this.record = record;
    }

    public int getStatus() {
        return status;
    }

    public ActivationRecord getRecord() {
        return record;
    }
}
