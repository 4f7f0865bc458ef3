package com.tf.common.manager;

/**
 * Product-level facts derived from the installed licence.
 */
public class ProductManager {

    /**
     * True unless a premium licence is installed; without any licence a licence is required.
     */
    public static boolean isLicenseRequired() {
        return !LicenseInfo.getInstance().isPremium();
    }
}
