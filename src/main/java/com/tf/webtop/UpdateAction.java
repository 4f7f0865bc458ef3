/*
 * Action that runs Updater.startUpdate only after the exit call returns true.
 */
package com.tf.webtop;

import com.tf.webtop.launcher.Updater;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        if (ThinkfreeOffice.exit()) {
            Updater.startUpdate();
        }
    }    
}
