/*
 * Loads every text once, in static initialisers, the first time the class is used. A missing key
 * throws MissingResourceException there, which surfaces as ExceptionInInitializerError and leaves
 * the class unusable afterwards. The bundle must therefore hold all 24 keys for the locale in use.
 */
package com.tf.webtop.license;

/**
 * Texts of the licence dialog, read once from the {@link LicenseResources} bundle.
 */
public class LicenseStrings {

    /**
     * Each constant is fixed at first use, so it follows the locale LocaleManager gives at that
     * moment; a later locale change is not picked up. LicenseRegistrationKong also uses this text
     * as its document title.
     */
    public static final String license_title = LicenseResources.getString("license_title");
    public static final String license_message1 = LicenseResources.getString("license_message1");
    public static final String license_message2 = LicenseResources.getString("license_message2");
    public static final String name_label = LicenseResources.getString("name_label");
    public static final String org_label = LicenseResources.getString("org_label");
    public static final String serial_label = LicenseResources.getString("serial_label");
    public static final String email_label = LicenseResources.getString("email_label");
    public static final String register_checkbox = LicenseResources.getString("register_checkbox");
    /**
     * Label of the Register button in LicenseRegistrationKong.
     */
    public static final String register_button = LicenseResources.getString("register_button");
    public static final String buy_button = LicenseResources.getString("buy_button");
    public static final String later_button = LicenseResources.getString("later_button");
    public static final String quit_button = LicenseResources.getString("quit_button");
    /**
     * Title of every result message box in LicenseRegistrationKong.
     */
    public static final String message_title = LicenseResources.getString("message_title");
    public static final String license_info_message = LicenseResources.getString("license_info_message");
    /**
     * Shown by LicenseRegistrationKong for result status 51.
     */
    public static final String empty_name_message = LicenseResources.getString("empty_name_message");
    public static final String empty_email_message = LicenseResources.getString("empty_email_message");
    /**
     * Shown by LicenseRegistrationKong for result status 101.
     */
    public static final String invalid_serial_message = LicenseResources.getString("invalid_serial_message");
    /**
     * Shown by LicenseRegistrationKong for result status 1.
     */
    public static final String license_ok_message = LicenseResources.getString("license_ok_message");
    public static final String regist_wait_message = LicenseResources.getString("regist_wait_message");
    public static final String regist_ok_message = LicenseResources.getString("regist_ok_message");
    public static final String regist_invalid_message = LicenseResources.getString("regist_invalid_message");
    /**
     * Fallback for any result status that LicenseRegistrationKong does not map, including 100.
     */
    public static final String regist_reg_failed_message = LicenseResources.getString("regist_reg_failed_message");
    public static final String regist_server_error_message = LicenseResources.getString("regist_server_error_message");
    /**
     * Returned by NagLicense.getNagMessage for an unregistered copy.
     */
    public static final String nag_message = LicenseResources.getString("nag_message");
}
