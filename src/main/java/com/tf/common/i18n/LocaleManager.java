package com.tf.common.i18n;

import java.util.Locale;

/**
 * Holds the locales the program runs with: the system's, the documents' (resource) and the user
 * interface's, which the string bundles follow.
 */
public final class LocaleManager {

    private static final Locale SYSTEM_LOCALE = Locale.getDefault();

    private static Locale resourceLocale;

    private static Locale uiLocale;

    private LocaleManager() {
    }

    /** The JVM's locale as it was before the program chose its own. */
    public static Locale getSystemLocale() {
        return SYSTEM_LOCALE;
    }

    /** Sets the locale of documents and editors. */
    public static void setResourceLocale(Locale locale) {
        resourceLocale = locale;
    }

    public static void setUiLocale(Locale locale) {
        uiLocale = locale;
    }

    /** The user interface locale, or the JVM default before one is set. */
    public static Locale getLocale() {
        return uiLocale != null ? uiLocale : Locale.getDefault();
    }

    /** Turns "ll", "ll_CC" or "ll_CC_variant" into a locale. */
    public static Locale toLocale(String name) {
        String[] parts = name.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
