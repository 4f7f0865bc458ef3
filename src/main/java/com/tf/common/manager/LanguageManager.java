package com.tf.common.manager;

import java.util.Vector;

/**
 * Lists the languages the user may choose for the user interface and for documents, as locale
 * codes (such as "en_US") taken from the installation's configuration.
 */
public class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    /** The user-interface languages. */
    public Vector getDisplayLanguages() {
        return TfoConfig.getInstance().getUiLocales();
    }

    /** The document (editing) languages. */
    public Vector getEditLanguages() {
        return TfoConfig.getInstance().getAppLocales();
    }
}
