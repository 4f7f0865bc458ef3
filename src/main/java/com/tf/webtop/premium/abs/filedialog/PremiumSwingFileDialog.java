/*
 * Base Swing file dialog for the remote side: subclasses decide through acceptDirectory which
 * directories may become current. On non-handheld platforms, a user with a login model who is not
 * logged in gets a one-time cache-folder hint when the dialog first appears.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public abstract class PremiumSwingFileDialog extends SwingFileDialog implements IFileDialog {

	private static final long serialVersionUID = 7121812343479372464L;

	public PremiumSwingFileDialog(Component parent) {
	    this(parent, "", JFileChooser.OPEN_DIALOG);
    }

    public PremiumSwingFileDialog(Component parent, String title, int dialogType) {
    	this(parent, null, title, dialogType);
    }

    public PremiumSwingFileDialog(Component parent, FileSystemView fs, String title, int dialogType) {
        super(parent, fs, title, dialogType);
        
        LoginModel loginModel = ApplicationManager.getInstance().getLoginModel();
    	// A missing login model or a logged-in user means no hint is attached.
    	if (null == loginModel || loginModel.isLoggedIn()) {
    		return;
    	}

    	if (PlatformUtil.isHandheld()) {
    		return;
		}
    	
    	addAncestorListener(new CacheFolderHintListener(this));
    }
    
	/**
	 * The dir argument is ignored; the dialog always moves to its view's home directory.
	 */
	public void goHome(String dir) {
        setDirectory(getFileSystemView().getHomeDirectory().getAbsolutePath());
    }
	
	protected abstract boolean acceptDirectory(File directory);
	
	/**
	 * {@inheritDoc}
	 * Uses the Mac specific file chooser UI on Mac.
	 */
	@Override
	public String getUIClassID() {
		// On Mac a dedicated UI class ID is returned, so the look and feel must map that ID to a
		// UI delegate.
		String uiClassID = "";
		if (PlatformUtil.isMac())
			uiClassID = "PremiumFileChooserUIForMac";
		else {
			uiClassID = super.getUIClassID();
		}
		return uiClassID;
	}
	
	/**
	 * {@inheritDoc}
	 * Only directories accepted by {@link #acceptDirectory(File)} are set.
	 */
	@Override
	public void setCurrentDirectory(File f) {
	
		// A rejected directory is ignored without notice, leaving the current directory unchanged.
		if (acceptDirectory(f))
			super.setCurrentDirectory(f);
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	static String localize(String key) {
		return getLocalizedString(key);
	}
}
