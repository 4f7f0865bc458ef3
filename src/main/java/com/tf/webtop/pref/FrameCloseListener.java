/*
 * Window listener that reverts all settings pages when the settings dialog is closed from its
 * frame.
 */
package com.tf.webtop.pref;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter
{
	final AdvSettingsDialog owner;
	
	FrameCloseListener(AdvSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void windowClosing(WindowEvent evt)
	{
		// Only cancels the pages; closing the window is left to the dialog's own close handling.
		owner.cancelChanges();
	}
	
}
