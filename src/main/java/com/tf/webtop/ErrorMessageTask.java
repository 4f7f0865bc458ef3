/*
 * Runnable that shows the given message in a warning dialog titled with the FrameTitleKey
 * resource; run reads only the message, not the owner.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

class ErrorMessageTask implements Runnable {
    final String message;

    final WebtopApplicationManager owner;

    ErrorMessageTask(WebtopApplicationManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        JOptionPane.showMessageDialog(null, message, WebtopResources
                .getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
    }
}
