/*
 * Forwards each click on the Mac About menu item to MacMRJApplication.onAbout, logging it first
 * when debugging is enabled.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutMenuListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        if (Debug.enabled)
            Debug.log("MacMRJApplication", "AboutMenuItem!");
        MacMRJApplication.onAbout();
    }
}
