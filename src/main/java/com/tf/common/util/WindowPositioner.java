package com.tf.common.util;

import com.tf.common.awt.ScreenUtils;
import com.tf.common.kong.KongWindow;

import java.awt.Rectangle;

/**
 * Cascades a window placed where another window of its kind already is: moves it down and right,
 * back to the top left of the screen when it would leave the screen.
 */
public class WindowPositioner {

    static final int STEP = 24;

    public static void adjust(KongWindow window) {
        Rectangle b = window.getBounds();
        Rectangle screen = ScreenUtils.getDefaultWindowBounds();
        int x = b.x + STEP;
        int y = b.y + STEP;
        if (x + b.width > screen.x + screen.width || y + b.height > screen.y + screen.height) {
            x = screen.x;
            y = screen.y;
        }
        window.setBounds(x, y, b.width, b.height);
    }
}
