/*
 * Pops up a one-time hint over the owning dialog as soon as the dialog gains an ancestor, then
 * hands keyboard focus back to the dialog.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.MessageDialogs;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class CacheFolderHintListener implements AncestorListener {
	
	final PremiumSwingFileDialog dialog;
	
	CacheFolderHintListener(PremiumSwingFileDialog owner) {
		dialog =owner;
	}

	public void ancestorAdded(AncestorEvent event) {
		// tell the user that the cache folder is shown while not logged in
		MessageDialogs.showMessage(dialog, PremiumSwingFileDialog.localize("IDS_NOT_LOGGEDIN_SHOW_CACHE_FOLDER")); 
		dialog.requestFocusInWindow();
		// Unregistering here keeps later ancestor changes from showing the hint again.
		dialog.removeAncestorListener(this);
	}

	public void ancestorMoved(AncestorEvent event) {}

	public void ancestorRemoved(AncestorEvent event) {}
}
