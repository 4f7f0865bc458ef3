package com.tf.webtop.license;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;

/**
 * Texts of the licence dialog and the time-bomb notices (bundle
 * com.tf.webtop.resources.LicenseResource).
 */
public class LicenseResources {

    static final String BUNDLE = "com.tf.webtop.resources.LicenseResource";

    /**
     * @throws java.util.MissingResourceException for a missing bundle or key
     */
    public static String getString(String key) {
        return LocalizedBundle.getBundle(BUNDLE, LocaleManager.getLocale(), LicenseResources.class.getClassLoader())
            .getString(key);
    }
}
