package com.tf.common.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Window placement.
 */
public final class GuiUtil {

    private GuiUtil() {
    }

    /** Centres the window over the component, or on the screen when it is null. */
    public static void centerWindow(Window window, Component component) {
        window.setLocationRelativeTo(component);
    }
}
