package com.tf.smartsave;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;

public class SmartSaveResources {
    /** ResourceBundle */
    private static LocalizedBundle bundle;

    /**
     * 현재 로케일의 리소스 번들을 반환한다.
     * 
     * @return : ResourceBundle 리소스 번들 객체.
     */
    public static final LocalizedBundle getBundle() {
        if (bundle == null) {
            bundle = LocalizedBundle.getBundle(SmartSaveConstants.RESOURCE_PACKAGE
                    + SmartSaveConstants.RESOURCE_BUNDLE_NAME, LocaleManager.getLocale(),
                    SmartSaveResources.class.getClassLoader());
        }
        return bundle;
    }

    /**
     * 해당 키에 대응하는 문자열을 반환한다.
     * 
     * @param key
     *        : key값.
     * @return : 키에 대응하는 문자열.
     */
    public static final String getString(String key) {
        return getBundle().getString(key);
    }
}
