package com.tf.common.swing;

import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the frame that owns a component or window.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** The component itself if it is a frame, else the nearest frame among its parents and owners; null if none. */
    public static Frame findFrame(Component component) {
        Component c = component;
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }
}
