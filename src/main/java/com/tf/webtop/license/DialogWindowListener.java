package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box of the licence dialog: closes it like Quit or Later.
 */
class DialogWindowListener extends WindowAdapter {

    private final LicenseDialog dialog;

    DialogWindowListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.closeAndContinue();
    }
}
