/*
 * Runnable, started by MacAppHandler on its own thread, that opens the ToolbarLauncher
 * preferences; run never reads the handler.
 */
package com.tf.webtop;

import com.tf.webtop.toolbar.ToolbarLauncher;

class PreferencesTask implements Runnable {
    final MacAppHandler handler;

    PreferencesTask(MacAppHandler handler) {
        this.handler = handler;
    }

    public void run() {
        ToolbarLauncher.getInstance().showPreferences();
    }
}
