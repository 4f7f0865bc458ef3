package com.tf.common.awt;

import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Text anti-aliasing of the Swing user interface, switched at once for every open window.
 */
public final class AntiAliasSetting {

    private AntiAliasSetting() {
    }

    /** True unless anti-aliasing has been switched off. */
    public static boolean isEnabled() {
        return UIManager.get(RenderingHints.KEY_TEXT_ANTIALIASING) != RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
    }

    public static void setEnabled(boolean enabled) {
        UIManager.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                enabled ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }
}
