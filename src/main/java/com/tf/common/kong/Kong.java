package com.tf.common.kong;

import javax.swing.JPanel;

/**
 * The content of a {@link KongWindow}: an application's user interface. The window calls
 * {@link #init()} once the kong is attached to it and {@link #dispose()} after it has closed.
 */
public abstract class Kong extends JPanel {

    private static final long serialVersionUID = 1L;

    private KongWindow kongWindow;

    public KongWindow getKongWindow() {
        return kongWindow;
    }

    /** Shows the document title in the window title. */
    public void setDocumentTitle(String title) {
        if (kongWindow != null)
            kongWindow.setTitle(title);
    }

    void attach(KongWindow window) {
        kongWindow = window;
        init();
    }

    /** Builds the user interface; the kong window is already set. */
    protected abstract void init();

    /** Releases what the kong holds once its window is closed. */
    protected abstract void dispose();
}
