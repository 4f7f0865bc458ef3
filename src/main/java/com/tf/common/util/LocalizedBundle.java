package com.tf.common.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A string bundle of the program, loaded for a locale through a given class loader.
 */
public class LocalizedBundle {

    private final ResourceBundle bundle;

    private LocalizedBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Loads the bundle with the usual locale fallback.
     *
     * @throws java.util.MissingResourceException if no bundle of that name exists
     */
    public static LocalizedBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new LocalizedBundle(ResourceBundle.getBundle(baseName, locale, loader));
    }

    /** @throws java.util.MissingResourceException if the key is absent */
    public String getString(String key) {
        return bundle.getString(key);
    }

    public Object getObject(String key) {
        return bundle.getObject(key);
    }

    public Enumeration<String> getKeys() {
        return bundle.getKeys();
    }
}
