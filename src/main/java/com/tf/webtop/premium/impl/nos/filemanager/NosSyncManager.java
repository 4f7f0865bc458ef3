package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.filesystem.SystemFolders;
import com.tf.common.i18n.UnicodeNormalizer;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.RemoteDocument;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.premium.abs.filedialog.PremiumSwingFileDialog;
import com.tf.webtop.premium.abs.filemanager.FileManagerBase;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;
import com.tf.webtop.premium.abs.filemanager.FileManagerLoginBase;
import com.tf.webtop.premium.impl.nos.filedialog.NosDirectoryDialog;
import com.tf.webtop.premium.impl.nos.filedialog.NosFileDialog;
import com.tf.webtop.premium.impl.nos.filedialog.NosRootFileDialog;
import com.tf.webtop.premium.impl.nos.kotakji.NosKotakji;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

/**
 * File-manager configuration: the sync directory kept in user preferences, plus the dialogs, file
 * system view and server used by the file manager.
 */
public class NosSyncManager extends FileManagerConfig {

	/** The default sync directory's name. Can be configured through a system property. */
	private static String defaultSyncDirName = System.getProperty("tfo.premium.syncDir.default", "TFSync");

	/** The user's home directory. */
	private static String userHome = System.getProperty("user.home");

	/** The sync directory. */
	private static String syncDirectory = userHome + File.separatorChar + defaultSyncDirName;

	/**
	 * The constructor.
	 */
	public NosSyncManager() {
		// The static field is reassigned by every new instance. On Windows and Mac it points at
		// the system "DOCS" folder instead of the home directory.
		syncDirectory = userHome + File.separatorChar + defaultSyncDirName;
		
		if (PlatformUtil.isWindows() || PlatformUtil.isMac()) {
			syncDirectory = SystemFolders.getInstance().getPath("DOCS") + File.separator
					+ defaultSyncDirName;
		}
	}

	/**
	 * Gets the file manager base.
	 * 
	 * @return the file manager base
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#createBaseManager()
	 */
	@Override
	protected FileManagerBase createBaseManager() {
		return new NosFileManagerAddon();
	}

	/**
	 * Gets the file manager login base.
	 * 
	 * @return the file manager login base
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#createLoginBase()
	 */
	@Override
	protected FileManagerLoginBase createLoginBase() {
		return new NosOnlineFolder();
	}

	/**
	 * Gets the sync directory stored in the preferences, moving an entry from the old node to the new one. Falls back
	 * to the default sync directory if the stored one is not a directory.
	 * 
	 * @return the canonical sync directory
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#getSyncDirectory()
	 */
	@Override
	public String getSyncDirectory() {
		String resSyncDirectory = getDefaultSyncDirectory();
		try {
			Preferences prefs = Preferences.userRoot();
			// The new node is checked first. Removing "com/tf/sync" below would also remove a
			// "nos" child, but that branch is only reached when no such child exists.
			if (prefs.nodeExists("com/tf/sync/nos")) {
				Preferences node = Preferences.userRoot().node("com/tf/sync/nos");
				resSyncDirectory = node.get("directory", getDefaultSyncDirectory());
			} else if (prefs.nodeExists("com/tf/sync")) {
				Preferences node = Preferences.userRoot().node("com/tf/sync");
				resSyncDirectory = node.get("directory", getDefaultSyncDirectory());
				node.removeNode();
				node.flush();
				Preferences newNode = Preferences.userRoot().node("com/tf/sync/nos");
				newNode.put("directory", resSyncDirectory);
				newNode.flush();
			} else {
				// With no stored entry, the default directory is stored and used.
				Preferences node = Preferences.userRoot().node("com/tf/sync/nos");
				node.put("directory", getDefaultSyncDirectory());
				node.flush();
				resSyncDirectory = getDefaultSyncDirectory();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		// A stored path that no longer names an existing directory falls back to the default,
		// without being written back.
		if (!new File(resSyncDirectory).isDirectory()) {
			resSyncDirectory = getDefaultSyncDirectory();
		}
		File resDir = new File(resSyncDirectory);
		try {
			resSyncDirectory = resDir.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Mac paths go through UnicodeNormalizer, as in setSyncDirectory and getDefaultSyncDirectory,
		// so all three produce the same form.
		if (PlatformUtil.isMac() == true) {
			resSyncDirectory = UnicodeNormalizer.normalize(resSyncDirectory);
		}
		return resSyncDirectory;
	}

	/**
	 * Stores the sync directory in the preferences.
	 * 
	 * @param path
	 *            the new sync directory
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#setSyncDirectory(java.lang.String)
	 */
	@Override
	public void setSyncDirectory(String path) {

		// Stores the given path as the sync directory. If canonicalization fails, the path is
		// stored as given (normalized on Mac).
		File dir = new File(path);
		try {
			path = dir.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (PlatformUtil.isMac() == true) {
			path = UnicodeNormalizer.normalize(path);
		}

		Preferences node = Preferences.userRoot().node("com/tf/sync/nos");
		node.put("directory", path);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the default sync directory.
	 * 
	 * @return the canonical default sync directory
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#getDefaultSyncDirectory()
	 */
	@Override
	public String getDefaultSyncDirectory() {
		// If canonicalization fails, the path is returned uncanonicalized and, on Mac,
		// unnormalized.
		File resDir = new File(syncDirectory);
		String resSyncDirectory = syncDirectory;
		try {
			resSyncDirectory = resDir.getCanonicalPath();
			if (PlatformUtil.isMac() == true) {
				resSyncDirectory = UnicodeNormalizer.normalize(resSyncDirectory);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resSyncDirectory;
	}

	/**
	 * This method is used to get the {@code FileSystemView} of the file-manager.
	 * 
	 * @return {@code FileSystemView}
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#createFileSystemView(javax.swing.filechooser.FileSystemView, com.tf.common.net.login.LoginModel)
	 */
	@Override
	public FileSystemView createFileSystemView(FileSystemView swingFileSystemView, LoginModel loginModel) throws IllegalAccessError, IOException {
		NosLoginModel model = (NosLoginModel) loginModel;

		// A null model, an empty user id or a missing or empty ticket all produce a view without
		// credentials.
		if (model == null) {
			return new NosRootFileDialog(swingFileSystemView, null, null);
		} else if (model.getUserId() != null && !model.getUserId().equals("") && model.getUserInfo() != null
				&& model.getUserInfo().getSessionTicket() != null && model.getUserInfo().getSessionTicket().getValue() != null
				&& !model.getUserInfo().getSessionTicket().getValue().equals("")) {

			return new NosRootFileDialog(swingFileSystemView, loginModel.getUserId(),
					model.getUserInfo().getSessionTicket().getValue());
		} else {
			return new NosRootFileDialog(swingFileSystemView, null, null);
		}
	}

	/** {@inheritDoc} */
	@Override
	public PremiumSwingFileDialog createFileDialog(Frame frame, FileSystemView swingFileSystemView, String title, int mode) {
		return new NosFileDialog(frame, swingFileSystemView, title, mode);
	}

	/** {@inheritDoc} */
	@Override
	public IDirectoryDialog createDirectoryDialog(Frame frame, FileSystemView swingFileSystemView, String title) {
		return new NosDirectoryDialog(frame, swingFileSystemView, title);
	}

	/**
	 * This method is used to get the {@code com.tf.webtop.premium.abs.kotakji.KotakjiServer} of the file-manager.
	 * 
	 * @return the kotakji server
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#createKotakjiServer(boolean)
	 */
	@Override
	protected com.tf.webtop.premium.abs.kotakji.KotakjiServer createKotakjiServer(boolean daemon) {
		return new NosKotakji(daemon);
	}

	/**
	 * This method is used to resolve path used by file-manager.
	 * 
	 * @param resource
	 *            the resource whose name is appended to the sync directory
	 * @return file-manager will use the returned path
	 * @see com.tf.webtop.premium.abs.filemanager.FileManagerConfig#getLocalPath(com.tf.common.net.login.RemoteDocument)
	 */
	@Override
	public String getLocalPath(RemoteDocument resource) {
		// Preferences are read again on every call. For example, "/home/u/TFSync" and "a.doc" give
		// "/home/u/TFSync/a.doc".
		String fileManagerDirectory = getSyncDirectory();
		fileManagerDirectory = fileManagerDirectory + File.separator + resource.getName();
		return fileManagerDirectory;
	}
}
