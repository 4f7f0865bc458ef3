package com.tf.smartsave.notifier;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.StyledDocument;

/**
 * Small pop-up notice at the lower right of the screen: a background image with a styled
 * document (text, and possibly a button) on top of it.
 */
public class NotifierWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    private final JTextPane textPane = new JTextPane();

    /** Read by the thread that waits for the notice to close, so kept volatile. */
    private volatile boolean shown;

    /**
     * @param bgImagePath class-path resource of the background image; its size is the window's
     * @param onTop whether the notice stays above other windows
     */
    public NotifierWindow(String bgImagePath, boolean onTop) {
        final Image background = new ImageIcon(NotifierWindow.class.getResource(bgImagePath)).getImage();
        JPanel panel = new JPanel(new BorderLayout()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
            }
        };
        panel.setBorder(BorderFactory.createEmptyBorder(10, 14, 10, 14));
        textPane.setEditable(false);
        textPane.setOpaque(false);
        panel.add(textPane, BorderLayout.CENTER);
        setContentPane(panel);
        setAlwaysOnTop(onTop);
        setSize(background.getWidth(null), background.getHeight(null));
    }

    public void setDocument(StyledDocument doc) {
        textPane.setStyledDocument(doc);
    }

    /** Shows the notice at the lower right corner of the usable screen area. */
    public void showNotifier() {
        onEventThread(() -> {
            Rectangle area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            setLocation(area.x + area.width - getWidth() - 10, area.y + area.height - getHeight() - 10);
            setVisible(true);
        });
    }

    public void hideNotifier() {
        onEventThread(() -> setVisible(false));
    }

    /**
     * Runs the task on the event thread and waits for it: the notice thread showing the window
     * itself could deadlock with the event thread over the tree lock and the document lock.
     */
    private static void onEventThread(Runnable task) {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean b) {
        shown = b;
        super.setVisible(b);
    }

    @Override
    public boolean isVisible() {
        return shown && super.isVisible();
    }

    @Override
    public void dispose() {
        shown = false;
        super.dispose();
    }

    /** Keeps the calling thread waiting while the notice is read. */
    public void waitFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
