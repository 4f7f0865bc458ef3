package com.tf.webtop.uac;

import com.tf.webtop.license.LicenseHolder;

import java.io.Serializable;

/**
 * Registers the user and applies the serial with admin rights, as the licence dialog does
 * without them; a refused serial fails the task.
 */
public class RegistrationInfo implements Runnable, Serializable {
    private final String name;
    private final String organization;
    private final String serial;
    private final String email;

    public RegistrationInfo(String name, String organization, String serial, String email) {
        this.name = name;
        this.organization = organization;
        this.serial = serial;
        this.email = email;
    }

    public void run() {
        LicenseHolder.getUserInfo().setName(name);
        LicenseHolder.getUserInfo().setOrganization(organization);
        if (!LicenseHolder.getLicense().isCorporate())
            LicenseHolder.getUserInfo().setEmail(email);
        if (!LicenseHolder.applySerial(serial.trim())) {
            throw new IllegalStateException("serial refused");
        }
    }
}
