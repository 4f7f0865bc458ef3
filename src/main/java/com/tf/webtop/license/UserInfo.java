/*
 * Holds the registrant's name, organisation and e-mail as plain mutable fields; LicenseHolder
 * keeps one instance, and applySerial copies its name and organisation into the stored
 * ActivationRecord.
 */
package com.tf.webtop.license;

/**
 * The registrant entered in the licence dialog.
 */
public class UserInfo {

    private String name;
    private String organization;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
