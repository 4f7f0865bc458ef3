package com.tf.webtop;

/**
 * The preferences task of the premium Mac handler: the same job as {@link PreferencesTask}.
 */
class PreferencesDialog extends PreferencesTask {

    PreferencesDialog(PremiumMacAppHandler handler) {
        super(null);
    }
}
