package com.tf.common.manager;

import com.tf.serial.SerialInfo;
import com.tf.webtop.license.LicenseManager;

/**
 * The licence in force, as {@link LicenseManager} read it from the licence store: the licence of a
 * verified serial, or the {@link com.tf.webtop.license.NagLicense} of an unregistered copy.
 */
public class LicenseInfo {

    private final SerialInfo serial;
    private boolean premium;

    public LicenseInfo(SerialInfo serial) {
        this.serial = serial;
    }

    public static LicenseInfo getInstance() {
        return LicenseManager.getInstance().getLicense();
    }

    public SerialInfo getSerial() {
        return serial;
    }

    /**
     * Only a key can make a licence a viewer licence, and no key format is given, so no licence
     * read here is one.
     */
    public boolean isViewer() {
        return false;
    }

    /**
     * Set by {@link com.tf.webtop.license.PremiumLicense#load()}.
     */
    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * A corporate installation (setting tfo.license.corporate) registers an organisation instead
     * of an e-mail address.
     */
    public boolean isCorporate() {
        return Boolean.getBoolean("tfo.license.corporate");
    }

    public boolean isExpired() {
        return isExpired(serial);
    }

    /**
     * An invalid serial is expired; a valid one when its expiry date has passed (a perpetual
     * serial has none, a duration serial counts from now, as SerialInfo computes it).
     */
    protected static boolean isExpired(SerialInfo serial) {
        long end = serial.getExpiryMillis();
        return end == -1 || (end != 0 && end < System.currentTimeMillis());
    }
}
