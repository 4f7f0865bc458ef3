/*
 * show builds the window later on the Swing event thread, so it may be called from any thread and
 * returns before the window appears; the window is centred over its owner and disposed on the
 * first click.
 */
package com.tf.common.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Borderless About window: the image with the title below it, closed by a click.
 */
public class AboutWindow {

    public static void show(final Component owner, final Image image, final Color color, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null owner, or one not inside any window, gives a window with no owner.
                final JWindow window = new JWindow(owner == null ? null : SwingUtilities.getWindowAncestor(owner));
                JLabel label = new JLabel(title, new ImageIcon(image), SwingConstants.CENTER);
                label.setVerticalTextPosition(SwingConstants.BOTTOM);
                label.setHorizontalTextPosition(SwingConstants.CENTER);
                label.setForeground(color);
                window.getContentPane().add(label, BorderLayout.CENTER);
                window.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        window.dispose();
                    }
                });
                // Packing first gives the window its size, which the centring on the next line
                // needs.
                window.pack();
                window.setLocationRelativeTo(owner);
                window.setVisible(true);
            }
        });
    }
}
