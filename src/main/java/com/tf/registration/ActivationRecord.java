package com.tf.registration;

/**
 * What a registration stores and restores: the serial and the registrant's name and company.
 */
public class ActivationRecord {

    private final String serial;
    private final String name;
    private final String company;

    public ActivationRecord(String serial, String name, String company) {
        this.serial = serial;
        this.name = name;
        this.company = company;
    }

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }
}
