package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

/**
 * Registered as a page so the dialog's init loop wires up the OK and Cancel buttons.
 */
class DialogButtonsPage extends PrefPage 
{
	final AdvSettingsDialog dialog2;
	
	/**
	 * AdvSettingsDialog passes itself as both arguments.
	 */
	DialogButtonsPage(AdvSettingsDialog owner, AdvSettingsDialog dialog) {
		super(dialog);
		dialog2 = owner;
	}

	@Override
	public void initControls() {
		dialog2.getOkButton(dialog2).addActionListener(this);
		dialog2.getCancelButton(dialog2).addActionListener(this);
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		// Ok button is pressed
		if (src==dialog2.getOkButton(dialog2)) 
		{
			ApplyResult result = dialog2.applyChanges();
			// Disposal comes before the relaunch prompt. The prompt appears whenever any page
			// asked for a relaunch, whether or not the dialog was closed.
			if(result.succeeded)
				dialog2.dispose();

			if(result.needsRelaunch && dialog2.askRelaunch(dialog2))
			{
				ThinkfreeOffice.exit();
			}
		}
		// Cancel button is pressed
		else if (src==dialog2.getCancelButton(dialog2)) 
		{
			dialog2.cancelChanges();
			dialog2.dispose();
		}
	}
	
}
