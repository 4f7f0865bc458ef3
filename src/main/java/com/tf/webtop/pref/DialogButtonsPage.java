/*
 * Acts as the preference page that owns the OK and Cancel buttons. It applies or cancels every
 * page of the dialog and then closes it.
 */
package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

class DialogButtonsPage extends PrefPage 
{
	final AdvSettingsDialog owner;
	
	DialogButtonsPage(AdvSettingsDialog owner, AdvSettingsDialog dialog) {
		super(dialog);
		this.owner = owner;
	}

	@Override
	public void initControls() {
		AdvSettingsDialog.getOkButton(owner).addActionListener(this);
		AdvSettingsDialog.getCancelButton(owner).addActionListener(this);
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		// Ok button is pressed
		if (src==AdvSettingsDialog.getOkButton(owner)) 
		{
			ApplyResult result = owner.applyChanges();
			// The dialog stays open when some page threw DoNotDisposeException.
			if(result.succeeded)
				owner.dispose();

			// The relaunch prompt appears only when a page asked for it, and the application exits
			// only on Yes. The prompt can appear even when the dialog stays open.
			if(result.needsRelaunch && AdvSettingsDialog.askRelaunch(owner))
			{
				ThinkfreeOffice.exit();
			}
		}
		// Cancel button is pressed
		else if (src==AdvSettingsDialog.getCancelButton(owner)) 
		{
			// Cancel always reverts and closes; no page can keep the dialog open here.
			owner.cancelChanges();
			owner.dispose();
		}
	}
	
}
