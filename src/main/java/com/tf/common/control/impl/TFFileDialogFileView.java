package com.tf.common.control.impl;

import com.tf.io.custom.CustomFileObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

/**
 * The file view of the program's choosers: files of custom file systems get their names and icons
 * from the chooser's file-system view (never from the local shell); local files keep the view
 * the chooser had.
 */
public class TFFileDialogFileView extends FileView {

    private final JFileChooser chooser;
    private final FileView delegate;

    public TFFileDialogFileView(JFileChooser chooser, FileView delegate) {
        this.chooser = chooser;
        this.delegate = delegate;
    }

    public String getName(File f) {
        if (f instanceof CustomFileObject) {
            return chooser.getFileSystemView().getSystemDisplayName(f);
        }
        return delegate != null ? delegate.getName(f) : null;
    }

    public String getDescription(File f) {
        return f instanceof CustomFileObject || delegate == null ? null : delegate.getDescription(f);
    }

    public String getTypeDescription(File f) {
        return f instanceof CustomFileObject || delegate == null ? null : delegate.getTypeDescription(f);
    }

    public Icon getIcon(File f) {
        if (f instanceof CustomFileObject) {
            return chooser.getFileSystemView().getSystemIcon(f);
        }
        return delegate != null ? delegate.getIcon(f) : null;
    }

    public Boolean isTraversable(File f) {
        if (f instanceof CustomFileObject) {
            return Boolean.valueOf(f.isDirectory());
        }
        return delegate != null ? delegate.isTraversable(f) : null;
    }
}
