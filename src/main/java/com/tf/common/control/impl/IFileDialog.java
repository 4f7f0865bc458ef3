package com.tf.common.control.impl;

/**
 * An open or save dialog. After {@link #setVisible(boolean) setVisible(true)} returns,
 * {@link #getResult()} is 0 when the user approved, and {@link #getDirectory()} plus
 * {@link #getFile()} name the chosen file.
 */
public interface IFileDialog {

    /**
     * Offers file types: each row is {description, extension without dot}; rows without an
     * extension are skipped.
     */
    void setFileFilters(String[][] types, int selected);

    /** The file name proposed in the dialog. */
    void setFile(String name);

    void setVisible(boolean visible);

    /** 0 (approved) or 1 (cancelled). */
    int getResult();

    /** The chosen file's name, or null. */
    String getFile();

    /** The chosen file's folder, ending with its separator, or null. */
    String getDirectory();
}
