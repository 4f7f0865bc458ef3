package com.tf.common.control.impl;

import com.tf.common.debug.Debug;
import com.tf.io.custom.CustomFileSystemRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The view of a file dialog over the custom file systems of a logged-in session (or of the local
 * cache when logged out): it starts in the default root the subclass picks and shows the files
 * the subclass accepts.
 */
public abstract class CustomProtocolHandlerFileDialogFileSystemView extends CustomFileDialogFileSystemView {

    /** Whether failures are printed. */
    protected boolean debug = Debug.enabled;

    /** The root the dialog starts in, once found by {@link #getDefaultRoot()}. */
    protected File defaultRoot;

    /**
     * @param user the user of the session, or null when logged out
     * @param ticket the session ticket of the user
     * @throws IllegalAccessError when a user comes without a ticket
     */
    public CustomProtocolHandlerFileDialogFileSystemView(FileSystemView delegate, String user, String ticket)
            throws IllegalAccessError, IOException {
        super(delegate);
        if (user != null && ticket == null) {
            throw new IllegalAccessError("no session ticket for " + user);
        }
        CustomFileSystemRegistry.init();
    }

    /** The root the dialog starts in. */
    protected abstract File getDefaultRoot();

    /** Whether a file of a folder is shown. */
    protected abstract boolean acceptFile(File f);

    public File getDefaultDirectory() {
        return getDefaultRoot();
    }

    public File getHomeDirectory() {
        return getDefaultRoot();
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        List<File> shown = new ArrayList<File>();
        for (File f : super.getFiles(dir, useFileHiding)) {
            if (acceptFile(f)) {
                shown.add(f);
            }
        }
        return shown.toArray(new File[0]);
    }
}
