package com.tf.webtop.launcher.updater;

import com.tf.webtop.launcher.Updater;

/**
 * Starts the update from the release-note window of Kong mode.
 */
public class MobileUpdater {

    /** Same update as the tray's: the package named by the update data at tfo.updater.url. */
    public static void startUpdate() {
        Updater.startUpdate();
    }
}
