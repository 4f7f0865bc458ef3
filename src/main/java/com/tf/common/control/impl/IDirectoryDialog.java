package com.tf.common.control.impl;

/**
 * A dialog that lets the user pick a folder.
 */
public interface IDirectoryDialog {

    /** The folder shown first. */
    void setDirectory(String dir);

    /** Shows the dialog (modal) or hides it. */
    void setVisible(boolean visible);

    /** The picked folder; the folder set with {@link #setDirectory} when the user cancelled. */
    String getDirectory();
}
