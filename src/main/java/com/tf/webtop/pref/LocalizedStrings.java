/*
 * Looks up display names for locale codes in the displayedLocales resource bundle for the default
 * locale. If loading the bundle fails, every lookup returns null.
 */
package com.tf.webtop.pref;

import com.tf.common.util.LocalizedBundle;

import java.util.Locale;

class LocalizedStrings
{
    private static LocalizedBundle bundle = null;

    static 
    {
        // Loaded once for the default locale at class load; a failure is printed and leaves bundle
        // null.
        try {
            bundle = LocalizedBundle.getBundle("com.tf.webtop.resources.displayedLocales", 
                            Locale.getDefault(),
                            LocalizedStrings.class.getClassLoader());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Returns null when the bundle did not load or the key is absent, because lookup exceptions
     * are swallowed.
     */
    public static String getLocalizedString(String key)
    {
        if (bundle != null) {
            String ret = null;
            try {
                ret = bundle.getString(key);
            } catch (Exception e) {
                
            }
            return ret;
        }
        return null;
    }
}
