/*
 * Loads a LocalizedBundle by name for the current LocaleManager locale, using this class's class
 * loader to find it.
 */
package com.tf.webtop;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;

public class ResourceBundleHelper {
    static public final LocalizedBundle getBundle(String loc) {
        return LocalizedBundle.getBundle(loc,
                LocaleManager.getLocale(), ResourceBundleHelper.class
                        .getClassLoader());
    }
}
