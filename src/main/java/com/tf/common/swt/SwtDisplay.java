package com.tf.common.swt;

import org.eclipse.swt.widgets.Display;

/**
 * The SWT display of the program; its event loop runs on the thread that first asks for it
 * (the main thread, when {@code tfo.use.swt} or {@code tfo.use.swttray} is set).
 */
public class SwtDisplay {

    private static final SwtDisplay instance = new SwtDisplay();

    public static SwtDisplay getInstance() {
        return instance;
    }

    Display getDisplay() {
        return Display.getDefault();
    }

    /**
     * Dispatches SWT events until the display is disposed.
     */
    public void runEventLoop() {
        Display display = getDisplay();
        while (!display.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
