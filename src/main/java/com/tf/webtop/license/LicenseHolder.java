package com.tf.webtop.license;

import com.tf.common.debug.Debug;
import com.tf.common.manager.LicenseInfo;
import com.tf.common.util.TFSystemUtil;
import com.tf.registration.ActivationRecord;

import java.io.IOException;

/**
 * Registers serials: checks them, stores a verified one with the registrant in the licence store,
 * and opens the licence dialog and the purchase page.
 */
public class LicenseHolder {

    private static LicenseHolder instance;

    private final UserInfo userInfo = new UserInfo();

    public static void setInstance(LicenseHolder holder) {
        instance = holder;
    }

    public static synchronized LicenseHolder getInstance() {
        if (instance == null)
            instance = new LicenseHolder();
        return instance;
    }

    public static boolean isValidSerial(String serial) {
        return LicenseManager.isValidKey(serial);
    }

    /**
     * Stores a serial that verifies, with the registrant's name and organisation, and reads the
     * licence again. A serial that does not verify, or a store that cannot be written, is refused
     * and nothing is stored.
     */
    public static boolean applySerial(String serial) {
        if (!isValidSerial(serial))
            return false;
        UserInfo user = getUserInfo();
        try {
            new LicenseStore().saveRecord(new ActivationRecord(serial, user.getName(), user.getOrganization()));
        } catch (IOException e) {
            if (Debug.enabled)
                e.printStackTrace();
            return false;
        }
        LicenseManager.getInstance().reload();
        return true;
    }

    public static boolean registerSerial(String serial) {
        return applySerial(serial);
    }

    public static LicenseInfo getLicense() {
        return LicenseManager.getInstance().getLicense();
    }

    public static UserInfo getUserInfo() {
        return getInstance().userInfo;
    }

    /**
     * Setting tfo.license.enforced: quitting the licence dialog of a corporate licence ends the
     * program.
     */
    public static boolean isEnforced() {
        return Boolean.getBoolean("tfo.license.enforced");
    }

    /**
     * Opens tfo.buy.page in the browser; a failure is only logged.
     */
    public static void openPurchasePage() {
        try {
            TFSystemUtil.openBrowser(System.getProperty("tfo.buy.page"));
        } catch (IOException e) {
            if (Debug.enabled)
                e.printStackTrace();
        }
    }

    public void setUserName(String name) {
        userInfo.setName(name);
    }

    public void setCompany(String company) {
        userInfo.setOrganization(company);
    }

    /**
     * Nothing can be bought without a purchase page (tfo.buy.page).
     */
    public boolean isPurchaseDisabled() {
        String page = System.getProperty("tfo.buy.page");
        return page == null || page.trim().length() == 0;
    }

    public void register() {
        LicenseDialog.showLicenseDialog();
    }
}
