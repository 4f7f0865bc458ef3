package com.tf.common.control;

import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A message pane whose dialog may be modeless and carry a window icon.
 */
public class MessagePane extends JOptionPane {

    private static final long serialVersionUID = 1L;

    public MessagePane(Object message, int messageType, int optionType, Icon icon, Object[] options,
            Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
    }

    /** A dialog showing this pane; it closes when an option is chosen. */
    public JDialog createDialog(Component parent, String title, Image windowIcon, boolean modal) {
        JDialog dialog = createDialog(parent, title);
        dialog.setModal(modal);
        if (windowIcon != null) {
            dialog.setIconImage(windowIcon);
        }
        return dialog;
    }
}
