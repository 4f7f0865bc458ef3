package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * The file chooser over the local disk; it starts in the folder last approved by a dialog that
 * changes the work folder.
 */
public class LocalSwingFileDialog extends SwingFileDialog implements IFileDialog, IDirectoryDialog {

    private static final long serialVersionUID = 1L;

    /** The work folder, or null for the view's default folder. */
    static volatile File workDirectory;

    private boolean changeWorkDir;

    public LocalSwingFileDialog(Component parent, String title, int dialogType) {
        this(parent, null, title, dialogType);
    }

    public LocalSwingFileDialog(Component parent, FileSystemView fsv, String title, int dialogType) {
        super(parent, fsv, title, dialogType);
        if (workDirectory != null) {
            setCurrentDirectory(workDirectory);
        }
    }

    /** Whether an approved folder becomes the work folder. */
    void setChangeWorkDir(boolean changeWorkDir) {
        this.changeWorkDir = changeWorkDir;
    }

    public void openDialog() {
        super.openDialog();
        if (changeWorkDir && getResult() == APPROVE_OPTION && getSelectedFile() != null) {
            File f = getSelectedFile();
            workDirectory = f.isDirectory() ? f : f.getParentFile();
        }
    }
}
