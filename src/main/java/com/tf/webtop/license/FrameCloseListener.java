package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the licence dialog's Linux frame closes the dialog like Quit or Later.
 */
class FrameCloseListener extends WindowAdapter {

    private final LicenseDialog dialog;

    FrameCloseListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.closeAndContinue();
    }
}
