package com.tf.webtop.premium;

import com.tf.common.control.notifier.DefaultNotifier;
import com.tf.common.control.notifier.Notifier;
import com.tf.common.manager.ApplicationManager;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;
import com.tf.webtop.premium.impl.nos.filemanager.NosSyncManager;
import com.tf.webtop.premium.impl.smb.filemanager.SmbSyncManager;

public class FileManagerFactory {
	
	/**
	 * Factory method of FileManagerConfig
	 * 
	 * @return the instance of sub class of {@link FileManagerConfig}.
	 */
	public static FileManagerConfig createFileManager() {
		FileManagerConfig fileManager = null;
		
		// When the remote file manager is disabled, no manager is built and null is returned, so
		// callers must handle null.
		if (ApplicationManager.isRemoteFileManagerEnabled() == true) {
			int mode = FileManagerConfig.getMode();
			switch (mode) {
				case FileManagerConfig.MODE_NOS:
					fileManager = new NosSyncManager();
					break;
				case FileManagerConfig.MODE_SMB:
					fileManager = new SmbSyncManager();
					break;
				default:
					// A mode other than 0 or 1 is a configuration error and throws here instead of
					// returning null.
					throw new IllegalArgumentException("Unknown mode : " + mode);
			}
		}
		
		return fileManager;
	}
	
	/**
	 * Factory method of Notifier
	 * 
	 * @return sub class of {@link Notifier}.
	 */
	public static Notifier createNotifier() {
		return new DefaultNotifier();
	}
	
}
