package com.tf.common.swing;

import com.tf.common.debug.Debug;

import javax.swing.UIManager;

/**
 * Sets up Swing for the program: the platform's own look and feel.
 */
public final class TFUIManager {

    private TFUIManager() {
    }

    /** A look and feel that cannot be set leaves the default one in place. */
    public static void initialize() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            if (Debug.enabled) {
                e.printStackTrace();
            }
        }
    }
}
