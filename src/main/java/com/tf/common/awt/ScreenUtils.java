package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Screen geometry for placing windows.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The bounds a new main window takes: the screen's usable area (without task bars). */
    public static Rectangle getDefaultWindowBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
