package com.tf.webtop.license;

import com.tf.common.debug.Debug;
import com.tf.common.manager.LicenseInfo;
import com.tf.registration.ActivationRecord;
import com.tf.serial.SerialInfo;
import com.tf.serial.SerialParser;

import java.io.IOException;

/**
 * Reads the licence in force from the licence store. A stored serial counts only when it
 * verifies; no store, no serial, an unreadable store or a serial that does not verify leave the
 * {@link NagLicense} of an unregistered copy.
 */
public class LicenseManager {

    private static LicenseManager instance;

    private final LicenseStore store = new LicenseStore();
    /** The stored record of the verified serial, or null. */
    private ActivationRecord record;
    private LicenseInfo license;

    public static synchronized LicenseManager getInstance() {
        if (instance == null)
            instance = new LicenseManager();
        return instance;
    }

    public void initialize() {
        loadLicense();
    }

    public void reload() {
        loadLicense();
    }

    public synchronized void loadLicense() {
        ActivationRecord stored = null;
        try {
            stored = store.loadRecord();
        } catch (IOException e) {
            if (Debug.enabled)
                e.printStackTrace();
        }
        SerialInfo serial = stored == null ? SerialInfo.newEmpty() : SerialParser.parse(stored.getSerial());
        if (serial.isValid()) {
            record = stored;
            license = new LicenseInfo(serial);
        } else {
            record = null;
            license = new NagLicense();
        }
    }

    public synchronized LicenseInfo getLicense() {
        if (license == null)
            loadLicense();
        return license;
    }

    public static boolean isValidKey(String key) {
        return key != null && SerialParser.parse(key).isValid();
    }

    /**
     * A verified licence held from before, shown as "licensed to".
     */
    public boolean isLegacyLicense() {
        SerialInfo serial = getLicense().getSerial();
        return serial.isValid() && !serial.isUpgradable();
    }

    /**
     * A verified licence whose serial is to be upgraded.
     */
    public boolean isUpgradeNeeded() {
        SerialInfo serial = getLicense().getSerial();
        return serial.isValid() && serial.isUpgradable();
    }

    /**
     * A verified licence whose serial names a vendor.
     */
    public boolean isOem() {
        SerialInfo serial = getLicense().getSerial();
        return serial.isValid() && serial.getVendor() != null;
    }

    public synchronized String getUserName() {
        return record == null ? null : record.getName();
    }

    public synchronized String getCompanyName() {
        return record == null ? null : record.getCompany();
    }
}
