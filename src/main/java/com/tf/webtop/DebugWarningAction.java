/*
 * Action attached to the debug-mode notification; it opens a warning dialog with the long debug
 * text and the frame title.
 */
package com.tf.webtop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class DebugWarningAction extends AbstractAction {

    final DebugModeNotifier task;

    DebugWarningAction(DebugModeNotifier task) {
        super();
        this.task = task;
    }

    public void actionPerformed(ActionEvent e) {
        // A null parent lets JOptionPane use its default frame, so the dialog is not tied to any
        // application window.
        JOptionPane.showMessageDialog(null, WebtopResources.getString("WarningDebuggMode"), WebtopResources.getString("FrameTitleKey"),
                JOptionPane.WARNING_MESSAGE);
    }
}
