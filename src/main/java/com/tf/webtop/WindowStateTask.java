/*
 * Runnable that records a closed window's state. It saves the full-window flag and unregisters the
 * window for its type. It saves the bounds only when not in full-window mode, so a full-window
 * close keeps the windowed bounds saved earlier.
 */
package com.tf.webtop;

import com.tf.common.kong.KongWindow;

import java.awt.Rectangle;

class WindowStateTask implements Runnable {
    final int appType;

    final boolean fullWindow;

    final KongWindow window;

    final Rectangle bounds;

    final KongWindowHandler handler;

    WindowStateTask(KongWindowHandler handler, int appType,
            boolean fullWindow, KongWindow window, Rectangle bounds) {
        this.handler = handler;
        this.appType = appType;
        this.fullWindow = fullWindow;
        this.window = window;
        this.bounds = bounds;
    }

    public void run() {
        WindowState.getInstance().setFullWindow(appType, fullWindow);
        WindowState.getInstance().unregisterWindow(appType, window);
        if (!fullWindow) {
            WindowState.getInstance().setBounds(appType, bounds);
        }
    }
}
