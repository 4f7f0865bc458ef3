package com.tf.webtop.license;

import com.tf.common.manager.LicenseInfo;

/**
 * Tells whether the licence in force covers a use.
 */
public class LicenseChecker {

    /**
     * Documents of any encryption type are licensed under a verified licence that has not
     * expired; no licence grants or withholds single types.
     */
    public static boolean isLicensed(int encryptType) {
        return isLicensed();
    }

    static boolean isLicensed() {
        LicenseInfo license = LicenseHolder.getLicense();
        return !(license instanceof NagLicense) && !license.isExpired();
    }
}
