package com.tf.smartsave;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.TFResourceBundle;

public class SmartSaveResources {
    /** ResourceBundle */
    private static TFResourceBundle r;

    /**
     * 현재 로케일의 리소스 번들을 반환한다.
     * 
     * @return : ResourceBundle 리소스 번들 객체.
     */
    public static final TFResourceBundle getBundle() {
        if (r == null) {
            r = TFResourceBundle.getBundle(SmartSaveConstants.RESOURCE_PACKAGE
                    + SmartSaveConstants.RESOURCE_BUNDLE_NAME, LocaleUtil.getLocale(),
                    SmartSaveResources.class.getClassLoader());
        }
        return r;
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
