/*
 * Builds the premium file and directory dialogs. createFileDialog forwards to
 * createFileDialogImpl, which resolves an owner component, gets a file system view from
 * getFileSystemView (shown behind an optional splash window), asks the premium controller's file
 * manager for the remote dialog, builds a platform-specific local dialog, and puts both into one
 * tabbed dialog. createDirectoryDialog uses the same view lookup but returns the file manager's
 * directory dialog without tabs. Tab titles are read once from the dialog resources when the class
 * loads.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.CustomFileDialogFileSystemView;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.LocalSwingFileDialog;
import com.tf.common.control.impl.TFFileDialogFileView;
import com.tf.common.control.impl.TFLocalFileDialogFileSystemView;
import com.tf.common.control.impl.TabbedSwingFileDialog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.LabelFormatter;
import com.tf.common.net.login.LoginModel;
import com.tf.common.swing.WindowUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.LocalizedBundle;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.license.LicenseChecker;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;
import com.tf.webtop.PremiumController;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Creates the tabbed remote/local file dialogs and the directory dialogs.
 */
public class PremiumFileDialogFactory extends AppletFileDialogFactory {
	/**
	 * Both titles are set in the static block below; the remote one is passed through
	 * LabelFormatter before use.
	 */
	private static final String remoteTabTitle;
	private static final String localTabTitle;
	
	static {
		// Get the string resource.
		LocalizedBundle rm = WebtopResources.getInstance().getDialogResources();
		localTabTitle = rm.getString("IDS_PREMIUM_FILEDLG_LOCAL_TAB");
		// Format the remote tab title.
		remoteTabTitle = LabelFormatter.format(rm.getString("IDS_PREMIUM_FILEDLG_REMOTE_TAB"));
	}
	
	public IFileDialog createFileDialogImpl(Component parent, String title, int dialogMode, int encryptType, boolean change_work_dir) {
		FileSystemView fsv = null;
		Component root = parent;
		SplashWindow wnd = null;
		
		// With no parent a new Frame becomes the owner, a Kong parent is kept as it is, and any
		// other parent is replaced by its root container.
		if (root == null)
			root = new Frame();
		else if (!(root instanceof Kong))
				root = SwingUtilities.getRoot(root);
		
		// Any failure while showing the splash or building the view is printed and swallowed, so
		// the fallback below still yields a usable view.
		try {
			if(PlatformUtil.isSplashEnabled()) {
				wnd = showSplashWindow(root);
			}
	
			fsv = getFileSystemView(root);
			
			// The splash is hidden only when one was actually shown, and it is given the view that
			// was just built.
			if (PlatformUtil.isSplashEnabled() && null != wnd) {
				hideSplashWindow(fsv, wnd);
	        }
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		// This covers both a thrown failure and a null result, so the code below always has a
		// view.
		if (fsv == null) {
			fsv = FileSystemView.getFileSystemView();
		}
		
		PremiumSwingFileDialog remoteDialog = PremiumController.getInstance().getFileManager().createFileDialog(WindowUtil.findFrame(root), fsv, title, dialogMode);
		
		// Only custom file system views get a TFFileDialogFileView, which is handed the dialog's
		// previous file view.
		if (fsv instanceof CustomFileDialogFileSystemView) {
			FileView fileView = remoteDialog.getFileView();
			remoteDialog.setFileView(new TFFileDialogFileView(remoteDialog, fileView));
		}
        
        // The remote dialog opens in the view's default directory whenever the view reports one.
        File dir = null;
        if (fsv != null)
            dir = fsv.getDefaultDirectory();

        if (dir != null)
            remoteDialog.setCurrentDirectory(dir);
        
        TabbedSwingFileDialog fileDialogTabbedPane = new TabbedSwingFileDialog(root, title, dialogMode, change_work_dir);
        
        // The local tab is offered when the encrypt type is licensed, when dialogMode is 0
        // (treated as saving here), or when local mode is enabled; for example, an unlicensed type
        // with mode 1 and local mode off yields only the remote tab.
        boolean isLicensed = LicenseChecker.isLicensed(encryptType);
        boolean isSaving = (dialogMode == 0);
    	boolean shouldAddLocalTab = isLicensed || isSaving || ApplicationManager.isLocalModeEnabled();
        
        LocalSwingFileDialog localDialog;
        // Handheld devices use MyDocsFileSystemView with hidden files shown, because the folders
        // it renames start with a dot; Mac wraps the chooser's own view, and other platforms wrap
        // the default system view.
        if (PlatformUtil.isHandheld()) {
        	FileSystemView localFileSystemView = new MyDocsFileSystemView(this, FileSystemView.getFileSystemView());
        	localDialog = new LocalSwingFileDialog(root, localFileSystemView, title, dialogMode);
        	localDialog.setFileHidingEnabled(false);
        } else if (PlatformUtil.isMac()) {
            localDialog = new LocalSwingFileDialog(root, title, dialogMode);
            FileSystemView localFSV = localDialog.getFileSystemView();
            localDialog.setFileSystemView(new TFLocalFileDialogFileSystemView(localFSV));
        } else {
        	FileSystemView delegate = FileSystemView.getFileSystemView();
        	TFLocalFileDialogFileSystemView localFileSystemView = new TFLocalFileDialogFileSystemView(delegate);
        	localDialog = new LocalSwingFileDialog(root, localFileSystemView, title, dialogMode);
        }
        
        // The Mac dialog keeps its native file view; every other platform gets the wrapped view.
        if (!PlatformUtil.isMac()) {
	        FileView fileView = localDialog.getFileView();
	        localDialog.setFileView(new TFFileDialogFileView(localDialog, fileView));
        }
        
        // add remote tab and local tab to the tabbed pane.
        if (ApplicationManager.isLocalTabFirst() || ApplicationManager.isLocalModeEnabled()) {
        	if (shouldAddLocalTab) {
        		// local first
        		fileDialogTabbedPane.addTab(localTabTitle, localDialog);
        	}
        	fileDialogTabbedPane.addTab(remoteTabTitle, remoteDialog);
        } else {
        	fileDialogTabbedPane.addTab(remoteTabTitle, remoteDialog);
        	if (shouldAddLocalTab) {
        		fileDialogTabbedPane.addTab(localTabTitle, localDialog);
        	}
        }
        
        // Set the initial size.
        fileDialogTabbedPane.setDialogSize(731, 435);
		
		return fileDialogTabbedPane;
	}

	public IDirectoryDialog createDirectoryDialog(Component parent, String title, int dialogMode) {
		FileSystemView fsv = null;
		Component root;
		SplashWindow wnd = null;
		
		// Unlike createFileDialogImpl, a Kong parent gets no special treatment here, so every
		// parent is replaced by its root.
		if (parent == null)
			root = new Frame();
		else
			root = SwingUtilities.getRoot(parent);
		
		try {
			if(PlatformUtil.isSplashEnabled()) {
				wnd = showSplashWindow(root);
			}
			
			fsv = getFileSystemView(root);
			
			if (PlatformUtil.isSplashEnabled() && null != wnd) {
				hideSplashWindow(fsv, wnd);
		    }
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (fsv == null)
			fsv = FileSystemView.getFileSystemView();
		
		IDirectoryDialog dialog = PremiumController.getInstance().getFileManager().createDirectoryDialog(WindowUtil.findFrame(root), fsv, title);
		
		// Wrap the file view for custom file systems.
		if (fsv instanceof CustomFileDialogFileSystemView) {
			// This cast relies on the file manager returning a JFileChooser whenever the view is a
			// custom one.
			JFileChooser jDialog = (JFileChooser)dialog;
			FileView fileView = jDialog.getFileView();
			jDialog.setFileView(new TFFileDialogFileView(jDialog, fileView));
		
			File dir = null;
			if (fsv != null)
	            dir = fsv.getDefaultDirectory();
	
	        if (dir != null)
	        	jDialog.setCurrentDirectory(dir);
		}
        
        // Component dialogs get the same 731 by 435 size as the tabbed file dialog and are moved
        // to location 0,0.
        if (dialog instanceof Component) {
        	((Component)dialog).setSize(731, 435);
        	((Component)dialog).setLocation(0, 0);
        }
		
		return dialog;
	}
	
	/**
	 * Asks the file manager for the remote view, passing the login model only when its user id is
	 * non-blank; a null or blank id passes null instead.
	 */
	protected FileSystemView getFileSystemView(Component parent) {
		FileSystemView fsv = null;
		FileSystemView baseFSV = FileSystemView.getFileSystemView();
		
		try {
			// The custom file system registry is initialised before the manager builds a view.
			CustomFileSystemRegistry.init();
	        LoginModel info = ApplicationManager.getInstance().getLoginModel();
	        String userID = info.getUserId();
	        PremiumController controller = PremiumController.getInstance();
	        FileManagerConfig manager = controller.getFileManager();
	        
			if (userID != null && !userID.trim().equals(""))
				fsv = manager.createFileSystemView(baseFSV, info);
			else {
				fsv = manager.createFileSystemView(baseFSV, null);
			}
		}
		catch (IllegalAccessError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// When creation failed or returned null, the plain system view is used; other throwables,
		// such as a missing login model, reach the callers' catch blocks.
		if (fsv == null) {
			System.err.println("============== can't create CustomFileSystemView");
			fsv = baseFSV;
		}
		
		return fsv;
	}

	/**
	 * Every public file dialog request goes through createFileDialogImpl.
	 */
	public IFileDialog createFileDialog(Component parent, String title, int dialogMode, int encryptType, boolean change_work_dir) {
		return createFileDialogImpl(parent, title, dialogMode, encryptType, change_work_dir);
	}
}
