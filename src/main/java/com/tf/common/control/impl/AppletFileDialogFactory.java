package com.tf.common.control.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

/**
 * Makes the program's file dialogs. This factory makes plain local choosers; the premium edition
 * installs its own through {@link FileDialogFactory#setFactory}.
 */
public class AppletFileDialogFactory {

    /**
     * A local open (0) or save (1) dialog.
     *
     * @param encryptType the document type asked for (plain dialogs offer every file)
     * @param change_work_dir whether the approved folder becomes the start folder of the next one
     */
    public IFileDialog createFileDialog(Component parent, String title, int dialogMode, int encryptType,
            boolean change_work_dir) {
        LocalSwingFileDialog dialog = new LocalSwingFileDialog(parent, getFileSystemView(parent), title, dialogMode);
        dialog.setChangeWorkDir(change_work_dir);
        return dialog;
    }

    /** A local folder chooser. */
    public IDirectoryDialog createDirectoryDialog(Component parent, String title, int dialogMode) {
        LocalSwingFileDialog dialog = new LocalSwingFileDialog(parent, getFileSystemView(parent), title, dialogMode);
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return dialog;
    }

    /** The view the dialogs show. */
    protected FileSystemView getFileSystemView(Component parent) {
        return FileSystemView.getFileSystemView();
    }

    /** Shows a "loading" window over the parent while a slow view is built. */
    public SplashWindow showSplashWindow(Component parent) {
        Window owner = parent instanceof Window ? (Window) parent
                : parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
        SplashWindow wnd = new SplashWindow(owner, SwingFileDialog.getLocalizedString("IDS_LOADING"));
        wnd.setVisible(true);
        wnd.getRootPane().paintImmediately(0, 0, wnd.getWidth(), wnd.getHeight());
        return wnd;
    }

    /** Closes the window shown by {@link #showSplashWindow} once the view is ready. */
    public void hideSplashWindow(FileSystemView readyView, SplashWindow wnd) {
        wnd.dispose();
    }

    /**
     * The small undecorated window saying that a file dialog is loading.
     */
    public static class SplashWindow extends JWindow {

        private static final long serialVersionUID = 1L;

        public SplashWindow(Window owner, String text) {
            super(owner);
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(16, 24, 16, 24)));
            panel.add(new JLabel(text), BorderLayout.CENTER);
            setContentPane(panel);
            pack();
            setLocationRelativeTo(owner);
        }
    }
}
