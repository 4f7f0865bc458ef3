package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.ManagerListener;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.RemoteDocument;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.premium.abs.filedialog.PremiumSwingFileDialog;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * A class having methods for general configurations.
 */
public abstract class FileManagerConfig implements ManagerListener {
	public static final int MODE_NOS = 0;
	public static final int MODE_SMB = 1;

	public static final int[] INTERVALS = new int[] { 5, 10, 20, 30, 60 };

	private FileManagerLoginBase loginBase;
	private FileManagerBase baseManager;

	/**
	 * Creates an instance of FileMangerLoginBase
	 * 
	 * @return FileMangerLoginBase the instance of FileMangerLoginBase
	 */
	protected abstract FileManagerLoginBase createLoginBase();

	/**
	 * Creates an instance of FileMangerBase
	 * 
	 * @return FileMangerBase the instance of FileMangerBase
	 */
	protected abstract FileManagerBase createBaseManager();

	/**
	 * Creates an instance of KotakjiServer.
	 * 
	 * @param daemon
	 *            whether the server thread is a daemon thread
	 * @return the KotakjiServer instance
	 */
	protected abstract KotakjiServer createKotakjiServer(boolean daemon);

	/**
	 * Returns the default sync directory.
	 * 
	 * @return the default sync directory
	 */
	public abstract String getDefaultSyncDirectory();

	/**
	 * Resolves the FileSystemView to use for the given login model.
	 * 
	 * @param fsv
	 *            FileSystemView
	 * @param lm
	 *            the login model
	 * @return the FileSystemView to use
	 */
	public abstract FileSystemView createFileSystemView(FileSystemView fsv, LoginModel lm) throws IllegalAccessError, IOException;

	/**
	 * Registers this configuration with the application manager and creates the
	 * login base and the base manager.
	 */
	protected FileManagerConfig() {
		ApplicationManager.getInstance().addListener(this);
		this.loginBase = createLoginBase();
		this.baseManager = createBaseManager();
	}

	/**
	 * Starts the Kotakji server when enabled and refreshes the login unless the
	 * program was launched from the web.
	 */
	public void launch() {
		if (PlatformUtil.isKotakjiEnabled()) {
			KotakjiServer server = createKotakjiServer(true);
			server.start();
		}
		boolean isLaunchedByWeb = false;
		String webLaunch = System.getProperty("tfo.web.launch");
		if (webLaunch != null) {
			isLaunchedByWeb = Boolean.getBoolean("tfo.web.launch");
		}
		if (!isLaunchedByWeb) {
			loginBase.refreshLogin();
		}
	}

	/**
	 * <p>
	 * Determines whether the Premium menus are enabled or not.
	 * </p>
	 * 
	 * @return boolean Premium menu enabled state
	 */
	public static boolean isPremiumEnabled() {
		return ApplicationManager.isPremiumEnabled();
	}

	/**
	 * Returns the current mode, NOS or SMB, depending on the properties
	 * 
	 * @return int the current mode
	 */
	public static int getMode() {
		String propName = "tfo.premium.mode";
		String sys = System.getProperty(propName, "nos");
		if (sys.equalsIgnoreCase("nos")) {
			return MODE_NOS;
		} else if (sys.equalsIgnoreCase("smb")) {
			return MODE_SMB;
		}
		throw new IllegalArgumentException("Unknown mode : " + sys);
	}

	/**
	 * Returns the login base of the file manager
	 * 
	 * @return FileManagerLoginBase the instance of FileMangerLoginBase
	 */
	public FileManagerLoginBase getLoginBase() {
		return loginBase;
	}

	/**
	 * Returns the base manager of the file manager
	 * 
	 * @return FileMangerBase the instance of FileMangerBase
	 */
	public FileManagerBase getBaseManager() {
		return this.baseManager;
	}

	/**
	 * Delegates to the login base's {@link FileManagerLoginBase#prepareLogin()}.
	 */
	public void shutdown() {
		loginBase.prepareLogin();
	}

	public void onEvent(String eventName, Object param) {

	}

	/**
	 * Runs the file manager action if it is enabled.
	 * 
	 * @param sync
	 *            not used
	 */
	public void triggerFileManager(boolean sync) {
		FileManagerAction fileManager = baseManager.getFileManagerAction();
		if (fileManager.isEnabled()) {
			fileManager.actionPerformed(null);
		}
	}

	/**
	 * Returns the sync directory.
	 * 
	 * @return String the sync directory
	 */
	public abstract String getSyncDirectory();

	/**
	 * Changes the sync directory.
	 * 
	 * @param path
	 *            String
	 */
	public abstract void setSyncDirectory(String path);

	/**
	 * Returns the local path of a remote document in the sync directory.
	 * 
	 * @param document
	 *            the remote document
	 * @return String the local path
	 */
	public abstract String getLocalPath(RemoteDocument document);

	/**
	 * <p>
	 * Return the integer array of sync intervals.
	 * <p>
	 * 
	 * @return the integer array of sync intervals
	 */
	public static int[] getIntervals() {
		return INTERVALS;
	}

	/**
	 * <p>
	 * Return whether 'OfflineDirectory' is enabled or not.
	 * <p>
	 * 
	 * @return 'OfflineDirectory' enabled state.
	 */
	public static boolean isOfflineEnabled() {
		return UserProfiles.getInstance().isOfflineDirectoryEnabled();
	}
	
	/**
	 * Returns the timeout value.
	 * 
	 * @return the timeout value
	 */
	public static int getTimeoutSeconds() {
		return UserProfiles.getInstance().getLogoutTimeout();
	}
	
	/* Common Dialogs */
	/**
	 * Creates an instance of PremiumSwingFileDialog to create a file chooser
	 * dialog.
	 * 
	 * @param parent
	 *            frame
	 * @param fsv
	 *            FileSystemView
	 * @param dialogTitle
	 *            title
	 * @param mode
	 *            mode
	 * @return PremiumSwingFileDialog instance
	 */
	public abstract PremiumSwingFileDialog createFileDialog(Frame parent, FileSystemView fsv, String dialogTitle, int mode);

	/**
	 * Creates an instance of a directory dialog.
	 * 
	 * @param parent
	 *            frame
	 * @param fsv
	 *            FileSystemView
	 * @param dialogTitle
	 *            title
	 * @return IDirectoryDialog instance
	 */
	public abstract IDirectoryDialog createDirectoryDialog(Frame parent, FileSystemView fsv, String dialogTitle);
}
