/*
 * The SMB FileManagerConfig. It creates the SMB file-manager, login, Kotakji server, file dialog
 * and directory dialog objects, and manages the local sync folder. The folder path is kept in user
 * Preferences under node "com/tf/sync/smb", key "directory", with a default path built in the
 * constructor as the fallback. getLocalPath places each remote document's folder under it by id
 * and then domain.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.RemoteDocument;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.common.net.login.smb.SmbLoginInfo;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.premium.abs.filedialog.PremiumSwingFileDialog;
import com.tf.webtop.premium.abs.filemanager.FileManagerBase;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;
import com.tf.webtop.premium.abs.filemanager.FileManagerLoginBase;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;
import com.tf.webtop.premium.impl.smb.filedialog.SmbFileDialogRootResolver;
import com.tf.webtop.premium.impl.smb.filedialog.SmbPremiumDirectoryDialog;
import com.tf.webtop.premium.impl.smb.filedialog.SmbPremiumFileDialog;
import com.tf.webtop.premium.impl.smb.kotakji.SmbKotakji;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

public class SmbSyncManager extends FileManagerConfig {
	 
	 /**
	  * Folder name, which the tfo.premium.syncDir.default system property can override.
	  */
	 private static String syncDirName = System.getProperty("tfo.premium.syncDir.default", "TFSync");
	 private static String userHome = System.getProperty("user.home");
	 
	 /**
	  * Static and reassigned by each constructor call, so all instances share one default, the one
	  * computed by the latest construction.
	  */
	 private static String syncDirPath = userHome + File.separatorChar
	 + syncDirName;
	 
     public SmbSyncManager() {
    	syncDirPath = userHome + File.separatorChar + syncDirName;
    	
    	// On Linux and macOS the default sits under the folder SystemFolders reports for "DOCS";
    	// elsewhere it sits directly under user.home.
    	if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
    		syncDirPath = com.tf.common.filesystem.SystemFolders.getInstance().getPath("DOCS") + File.separator + syncDirName;
    	}
    }

    @Override
    protected FileManagerBase createBaseManager() {
        return new SmbFileManagerExtension();
    }

    @Override
    protected FileManagerLoginBase createLoginBase() {
        return new SmbLoginSupport();
    }
    
    
	@Override
	public String getSyncDirectory() {
		// With no stored node, the default is written to Preferences so that later calls read it
		// back. If the node exists but has no "directory" key, or Preferences fails, the default
		// is used.
		String syncDirectory = getDefaultSyncDirectory();
		try {
			if (Preferences.userRoot().nodeExists("com/tf/sync/smb")) {
				syncDirectory = Preferences.userRoot().node("com/tf/sync/smb").get("directory", getDefaultSyncDirectory());
			} else {
				Preferences.userRoot().node("com/tf/sync/smb").put("directory", getDefaultSyncDirectory());
				syncDirectory = getDefaultSyncDirectory();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		
		// 저장된 경로가 디렉토리가 아니면 기본 동기화 경로를 돌려준다.
		File file = new File(syncDirectory);
		// isDirectory is also false for a missing path, so a stored path that is not an existing
		// folder yields the default while staying stored.
		if (file.isDirectory() == false) {
			syncDirectory = getDefaultSyncDirectory();
		}
		return syncDirectory;
	}

	@Override
	public void setSyncDirectory(String path) {
		// Stores the path unchecked; getSyncDirectory ignores it later if it is not a directory.
		Preferences.userRoot().node("com/tf/sync/smb").put("directory", path);
	}

	@Override
	public String getDefaultSyncDirectory() {
		return syncDirPath;
	}

	/**
	 * 기본 로컬 캐쉬 fileSystemView 를 구성한다.
	 * 
	 * @param fsv
	 *            기본 파일 fileSystemView
	 * @param client
	 *            login client
	 * @return custom fileSystemView
	 * @throws IllegalAccessError
	 * @throws IOException
	 */
	@Override
	public FileSystemView createFileSystemView(FileSystemView fsv, LoginModel client)
			throws IllegalAccessError, IOException {
		
		// A null or logged-out client gives a resolver with no session id or ticket, and a
		// logged-in one passes both. Any other login model type fails the cast with
		// ClassCastException.
		SmbLoginClient loginClient = (SmbLoginClient) client;
 		if (loginClient == null) {
			return new SmbFileDialogRootResolver(fsv, null, null);
		}
		if (loginClient.isLoggedIn()) {
			    return new SmbFileDialogRootResolver(fsv, client.getSessionId(), loginClient.getAuthenticationResult().getTicket());
		} else {
			return new SmbFileDialogRootResolver( fsv, null, null );
		}
	
	}

    /**
     * {@inheritDoc}
     */
    @Override   
    public PremiumSwingFileDialog createFileDialog( Frame parent, FileSystemView fileSystemView, String title, int mode) {
        return new SmbPremiumFileDialog(parent, fileSystemView, title, mode);
    }
    
    @Override
    public IDirectoryDialog createDirectoryDialog( Frame parent, FileSystemView fsv, String title) {
        return new SmbPremiumDirectoryDialog(parent, fsv, title);
    }

    

	@Override
	protected KotakjiServer createKotakjiServer(boolean daemon) {
        return new SmbKotakji(daemon);
	}

	@Override
	public String getLocalPath(RemoteDocument document) {
		String syncDirectory = getSyncDirectory();
		// The document must be an SmbLoginInfo. Example: sync folder "/home/u/Sync", id "u1" and
		// domain "d1" give "/home/u/Sync/u1/d1" where the separator is '/'.
		SmbLoginInfo loginInfo = (SmbLoginInfo) document;

		String id = loginInfo.getId(); //id or user
		String domain = loginInfo.getDomain(); //domain

		return syncDirectory + File.separator + id + File.separator + domain;
	}
}
