package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Standard message boxes.
 */
public final class MessageDialogs {

    private MessageDialogs() {
    }

    /** Shows an information message over the component and waits until it is closed. */
    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message);
    }
}
