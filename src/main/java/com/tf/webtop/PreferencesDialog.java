package com.tf.webtop;

import com.tf.webtop.toolbar.ToolbarLauncher;

/**
 * Opens the preferences dialog for the premium Mac handler on the thread it runs on.
 */
class PreferencesDialog implements Runnable {
    final PremiumMacAppHandler handler;

    PreferencesDialog(PremiumMacAppHandler handler) {
        this.handler = handler;
    }

    public void run() {
        ToolbarLauncher.getInstance().showPreferences();
    }
}
