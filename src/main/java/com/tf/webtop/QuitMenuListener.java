/*
 * Forwards each click on the Mac Quit menu item to MacMRJApplication.onQuit, logging it first when
 * debugging is enabled.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitMenuListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        if (Debug.enabled)
            Debug.log("MacMRJApplication", "QuitMenuItem!");
        MacMRJApplication.onQuit();
    }
}
