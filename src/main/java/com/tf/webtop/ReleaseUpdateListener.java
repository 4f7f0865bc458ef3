/*
 * Button listener for the release note: it starts the mobile updater only when the exit call
 * returns true, so a refused exit leaves everything running.
 */
package com.tf.webtop;

import com.tf.webtop.launcher.updater.MobileUpdater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReleaseUpdateListener implements ActionListener {

    final ReleaseNoteKong noteKong;
    
    ReleaseUpdateListener(ReleaseNoteKong owner) {
        noteKong = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ThinkfreeOffice.exit()) {
            MobileUpdater.startUpdate();
        }
    }
}
