/*
 * Shows each notice in an always-on-top window near the lower right corner of the screen's usable
 * area, sized to the notice's image. show passes the notice to the event thread, where open builds
 * the window, places it and starts a one-shot timer. A click stops the timer, closes the window
 * and then runs the notice's action; otherwise the timer closes the window.
 */
package com.tf.common.control.notifier;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows each notice as a small window in the lower right corner of the screen. A click runs the
 * notice's action and closes the window; unclicked, it closes by itself after a while.
 */
public class DefaultNotifier implements Notifier {
    /**
     * Gap in pixels between the window and the edges of the usable screen area.
     */
    static final int MARGIN = 10;
    /**
     * Milliseconds (20 seconds) before an unclicked window closes.
     */
    static final int HIDE_DELAY = 20000;
    /**
     * Window size when the notice has no image or its image is not found.
     */
    static final Dimension DEFAULT_SIZE = new Dimension(260, 90);

    public Notification createNotification(String imagePath) {
        return createBalloon(imagePath);
    }

    public Balloon createBalloon(String imagePath) {
        return new Balloon(imagePath);
    }

    public void show(final Notification notification) {
        // Swing components must be built on the event thread, so callers on any thread go through
        // invokeLater; the notice must be a Balloon, as created by this class.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open((Balloon) notification);
            }
        });
    }

    /** Builds and shows the window; runs on the event thread. */
    JWindow open(final Balloon balloon) {
        final JWindow window = new JWindow();
        window.setAlwaysOnTop(true);

        // The HTML div wraps long messages at 200 pixels and centres them over the image.
        JLabel label = new JLabel("<html><div style='width:200px;text-align:center'>"
                + escape(balloon.getMessage()) + "</div></html>", SwingConstants.CENTER);
        URL imageUrl = balloon.getImagePath() == null ? null
                : DefaultNotifier.class.getResource(balloon.getImagePath());
        Dimension size = DEFAULT_SIZE;
        if (imageUrl != null) {
            ImageIcon icon = new ImageIcon(imageUrl);
            label.setIcon(icon);
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            label.setVerticalTextPosition(SwingConstants.CENTER);
            // The window takes the image's size, so the text sits inside the picture.
            size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        }
        label.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
        window.getContentPane().add(label);
        window.setSize(size);

        // Maximum window bounds leave out areas such as a taskbar; for a usable area of 1920 by
        // 1040 at 0,0 and a 260 by 90 window, the window goes to 1650, 940.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        window.setLocation(screen.x + screen.width - size.width - MARGIN,
                screen.y + screen.height - size.height - MARGIN);

        final Timer hideTimer = new Timer(HIDE_DELAY, e -> window.dispose());
        hideTimer.setRepeats(false);
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Stopping the timer keeps it from disposing the window a second time later.
                hideTimer.stop();
                window.dispose();
                if (balloon.getAction() != null) {
                    balloon.getAction().actionPerformed(new ActionEvent(balloon,
                            ActionEvent.ACTION_PERFORMED, balloon.getMessage()));
                }
            }
        });
        window.setVisible(true);
        hideTimer.start();
        return window;
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The ampersand is replaced first, so the ampersands the later replacements add are not
        // escaped again; a null message becomes empty text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
    }
}
