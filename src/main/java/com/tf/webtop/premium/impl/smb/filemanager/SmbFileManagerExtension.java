/*
 * Supplies FileManagerBase with its two SMB actions: the tray file-manager action, and as
 * secondary action one that opens the user's office URL in a browser.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.webtop.premium.abs.filemanager.FileManagerAction;
import com.tf.webtop.premium.abs.filemanager.FileManagerBase;

import javax.swing.Action;

public class SmbFileManagerExtension extends FileManagerBase {

	@Override
	protected FileManagerAction createFileManagerAction() {
		return new SmbFileManagerTrayAction();
	}

	@Override
	protected Action createSecondaryAction() {
		return new SmbGoToOfficeAction();
	}
}
