package com.tf.webtop.license;

import com.tf.webtop.license.timebomb.PremiumTimeBomb;

/**
 * The premium licence: a verified licence, not expired, in a premium build (tfo.premium.edition).
 */
public class PremiumLicense {

    /** PremiumTimeBomb event of an expired premium licence. */
    static final int EVENT_EXPIRE = 1;

    /**
     * Marks the licence in force premium or not; read through LicenseInfo.isPremium().
     */
    public static void load() {
        LicenseHolder.getLicense().setPremium(Boolean.getBoolean("tfo.premium.edition") && LicenseChecker.isLicensed());
    }

    /**
     * Without a premium licence the premium time-bomb notice tells the user so.
     */
    public static void check() {
        load();
        if (!LicenseHolder.getLicense().isPremium())
            PremiumTimeBomb.handleEvent(EVENT_EXPIRE, null);
    }
}
