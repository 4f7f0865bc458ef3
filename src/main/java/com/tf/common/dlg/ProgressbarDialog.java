package com.tf.common.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal box with a message and a running progress bar, shown while a task works in the
 * background.
 */
public final class ProgressbarDialog {

    private ProgressbarDialog() {
    }

    /**
     * Runs the task on its own thread while the box is shown over the owner.
     *
     * @return 0 when the task finished, 1 when it failed with an exception
     */
    public static int showProgress(Component owner, String message, final Runnable task) {
        Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        final JDialog dialog = new JDialog(window, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);

        final int[] result = {1};
        final Thread worker = new Thread("progress") {
            public void run() {
                try {
                    task.run();
                    result[0] = 0;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    SwingUtilities.invokeLater(dialog::dispose);
                }
            }
        };
        // Started once the box is up, so its closing can never come before its showing.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                worker.start();
            }
        });
        dialog.setVisible(true);
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
