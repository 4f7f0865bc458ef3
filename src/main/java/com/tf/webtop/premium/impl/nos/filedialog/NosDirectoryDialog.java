/*
 * Directory-only variant of the Nos file chooser. Each constructor initialises the custom file
 * system registry and sets the FileChooser.useShellFolder client property to false. configure
 * switches selection to directories before running the inherited setup, and setTitle maps onto the
 * dialog title.
 */
package com.tf.webtop.premium.impl.nos.filedialog;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.io.custom.CustomFileSystemRegistry;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * NosDirectoryDialog
 */
public class NosDirectoryDialog extends NosFileDialog implements IDirectoryDialog {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -555521979607624918L;

	/**
	 * Goes through the single-component constructor chain, which supplies an empty title and LOAD.
	 */
	public NosDirectoryDialog(Component parent) {
        super(parent);
        
        CustomFileSystemRegistry.init();
        if (1 == 0) {
            putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
        } else {
            putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        }
	}

	/**
	 * @param owner Frame
	 * @param fsv FileSystemView
	 * @param title String
	 */
	public NosDirectoryDialog(Frame owner, FileSystemView fsv, String title) {
        // The owner Frame, the view and the title go to the base constructor with LOAD; the title
        // is set again once setup has finished.
        super(owner, fsv, title, FileDialog.LOAD);
        
        CustomFileSystemRegistry.init();
        if (1 == 0) {
            putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
        } else {
            putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        }
        
		super.setDialogTitle(title);
	}

	/**
     * Configure the component.
     */
	@Override
	public void configure() {
        // The selection mode is fixed before the inherited configuration runs.
        super.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		super.configure();
	}

	/**
	 * Sets the dialog title.
	 * @param title String
	 */
	public void setTitle(String title) {
        super.setDialogTitle(title);
    }
}
