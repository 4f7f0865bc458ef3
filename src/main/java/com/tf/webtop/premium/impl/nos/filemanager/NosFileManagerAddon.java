/*
 * Supplies the file-manager base with the package's two actions. Each factory hook returns a new
 * instance: the file-manager menu item, and a secondary action that opens the office site.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.webtop.premium.abs.filemanager.FileManagerAction;
import com.tf.webtop.premium.abs.filemanager.FileManagerBase;

import javax.swing.Action;

public class NosFileManagerAddon extends FileManagerBase {

	/** {@inheritDoc} */
	@Override
	protected FileManagerAction createFileManagerAction() {
		return new NosFileManagerMenuItem();
	}

	/** {@inheritDoc} */
	@Override
	protected Action createSecondaryAction() {
		return new NosGoToOfficeAction();
	}
}
