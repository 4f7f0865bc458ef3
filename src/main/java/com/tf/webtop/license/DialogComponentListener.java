package com.tf.webtop.license;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the licence dialog's Linux frame (its task-bar entry) where the dialog is.
 */
class DialogComponentListener extends ComponentAdapter {

    private final LicenseDialog dialog;

    DialogComponentListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        LicenseDialog.getFrame(dialog).setLocation(dialog.getLocation());
    }

    @Override
    public void componentShown(ComponentEvent e) {
        LicenseDialog.getFrame(dialog).setLocation(dialog.getLocation());
    }
}
