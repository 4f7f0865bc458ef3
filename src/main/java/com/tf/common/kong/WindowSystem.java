/*
 * Keeps the windows of one KongApp in a list in creation order: createWindow builds each window
 * bound to this system and appends it, and remove drops it, which moves every later window down
 * one index.
 */
package com.tf.common.kong;

import java.util.Vector;

/**
 * The open windows of one {@link KongApp}, in creation order.
 */
public class WindowSystem {

    private final KongApp kongApp;

    private final Vector<KongWindow> windows = new Vector<KongWindow>();

    WindowSystem(KongApp kongApp) {
        this.kongApp = kongApp;
    }

    public KongApp getKongApp() {
        return kongApp;
    }

    public KongWindow createWindow() {
        KongWindow window = new KongWindow(this);
        windows.add(window);
        return window;
    }

    public int getWindowCount() {
        return windows.size();
    }

    public KongWindow getWindow(int index) {
        // Throws when index is outside 0 to getWindowCount() - 1.
        return windows.get(index);
    }

    /** Shows the window maximized. */
    public void setFullWindow(KongWindow window) {
        window.showFull();
    }

    void remove(KongWindow window) {
        windows.remove(window);
    }
}
