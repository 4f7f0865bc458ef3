/*
 * Disposes the given TimeBombWarningDialog when its window is closed, which ends the modal wait
 * without going through the OK handler that saves the hide choice.
 */
package com.tf.webtop.license.timebomb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window Adapter that handles dialog close event.
 * 
 */
class DialogCloseAdapter extends WindowAdapter {

    final TimeBombWarningDialog dialog;

    DialogCloseAdapter(TimeBombWarningDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
