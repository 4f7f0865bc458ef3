/*
 * Wraps a JFrame that holds one kong and passes its window events to registered listeners. The
 * window's close button goes through requestClose, which asks every listener in turn and stops at
 * the first refusal. A close that goes through disposes the frame, removes the window from its
 * window system, tells the listeners and disposes the kong, in that order.
 */
package com.tf.common.kong;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A top-level window holding one {@link Kong}. Closing goes through {@link #requestClose()}, which
 * the listeners may veto.
 */
public class KongWindow {

    /**
     * The window system that created this window and that the window removes itself from on close.
     */
    private final WindowSystem windowSystem;

    private final JFrame frame;

    /**
     * Copy-on-write, so a listener may add listeners during a callback without breaking the loop;
     * the loop sees the list as it was when it began.
     */
    private final CopyOnWriteArrayList<KongWindowListener> listeners = new CopyOnWriteArrayList<KongWindowListener>();

    private Kong kong;

    KongWindow(WindowSystem windowSystem) {
        this.windowSystem = windowSystem;
        KongApp app = windowSystem.getKongApp();
        frame = new JFrame(app.getName());
        if (app.getAppImage() != null)
            frame.setIconImage(app.getAppImage());
        // The frame never closes by itself; the closing event is routed through requestClose so
        // listeners can veto.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                for (KongWindowListener l : listeners)
                    l.kongWindowOpened(KongWindow.this);
            }

            public void windowClosing(WindowEvent e) {
                requestClose();
            }

            public void windowActivated(WindowEvent e) {
                for (KongWindowListener l : listeners)
                    l.kongWindowActivated(KongWindow.this);
            }

            public void windowDeactivated(WindowEvent e) {
                for (KongWindowListener l : listeners)
                    l.kongWindowDeactivated(KongWindow.this);
            }
        });
    }

    public Kong getKong() {
        return kong;
    }

    /**
     * Puts the kong in this window and lets it build its user interface. The window gets its
     * preferred size without pack(), so its native window is first made where it is placed.
     */
    public void setKong(Kong kong) {
        this.kong = kong;
        frame.getContentPane().add(kong, BorderLayout.CENTER);
        // The kong is in the content pane before init runs, so init already sees its window.
        kong.attach(this);
        // Only a frame not yet sized gets its preferred size, so bounds set before keep their
        // values.
        if (frame.getWidth() == 0)
            frame.setSize(frame.getPreferredSize());
    }

    /**
     * Closes the window unless a listener refuses. Returns whether it closed.
     */
    public boolean requestClose() {
        // The first listener returning false stops the close and later listeners are not asked.
        for (KongWindowListener l : listeners) {
            if (!l.kongWindowClosing(this))
                return false;
        }
        frame.dispose();
        windowSystem.remove(this);
        for (KongWindowListener l : listeners)
            l.kongWindowClosed(this);
        // The kong is disposed last, after the closed listeners, so they can still read it.
        if (kong != null)
            kong.dispose();
        return true;
    }

    public void addKongWindowListener(KongWindowListener listener) {
        // A listener already registered is not added again, so each gets each event once.
        listeners.addIfAbsent(listener);
    }

    public int getDefaultCloseOperation() {
        return frame.getDefaultCloseOperation();
    }

    public Rectangle getBounds() {
        return frame.getBounds();
    }

    public void setBounds(int x, int y, int width, int height) {
        frame.setBounds(x, y, width, height);
    }

    public WindowSystem getWindowSystem() {
        return windowSystem;
    }

    public void setVisible(boolean visible) {
        frame.setVisible(visible);
    }

    public void toFront() {
        frame.toFront();
    }

    /** The AWT window, to own dialogs. */
    public Window getDialogOwner() {
        return frame;
    }

    void setTitle(String documentTitle) {
        // For example "Untitled" becomes "Untitled - " followed by the application name.
        frame.setTitle(documentTitle + " - " + windowSystem.getKongApp().getName());
    }

    void showFull() {
        // Maximized before showing, so the window appears at full size.
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        frame.setVisible(true);
    }
}
