package com.tf.webtop.license;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Esc in the licence dialog: closes it like Quit or Later, so an expired or enforced licence still
 * ends the program.
 */
class EscapeAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final LicenseDialog dialog;

    EscapeAction(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.closeAndContinue();
    }
}
