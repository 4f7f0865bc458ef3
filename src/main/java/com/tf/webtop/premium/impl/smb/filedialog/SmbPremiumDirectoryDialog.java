/*
 * Turns the SMB file dialog into a directory picker. Both constructors initialise the custom file
 * system registry and set the FileChooser.useShellFolder client property to false. openDialog then
 * switches the chooser to directories-only just before opening, replacing any selection mode set
 * earlier.
 */
package com.tf.webtop.premium.impl.smb.filedialog;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.io.custom.CustomFileSystemRegistry;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class SmbPremiumDirectoryDialog extends SmbPremiumFileDialog implements IDirectoryDialog {
    private static final long serialVersionUID = -555521979607624918L;
    public SmbPremiumDirectoryDialog(Component parent) {
		super(parent);

		CustomFileSystemRegistry.init();
		// shell folder는 항상 사용하지 않는다.
    	if( false ) { 
    		this.putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
    	} else { 
    		this.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
    	}
	}
    public SmbPremiumDirectoryDialog( Frame parent, FileSystemView fsv, String title) {
    	// This constructor always uses LOAD mode, whatever the caller needs.
    	super(parent, fsv, title, FileDialog.LOAD);
    	
		CustomFileSystemRegistry.init();
		// shell folder는 항상 사용하지 않는다.
    	if( false ) { 
    		this.putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
    	} else { 
    		this.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
    	}
    	
    	// The title passed to the parent constructor is applied again through the chooser's own
    	// title setter.
    	super.setDialogTitle(title);
    }
    
    @Override
    public void openDialog() {
    	// Set on every open, so a caller cannot leave the dialog in files-only or
    	// files-and-directories mode.
    	super.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	super.openDialog();
    }
    
    public void applyDialogTitle(String title){
    	super.setDialogTitle(title);
    }
}
