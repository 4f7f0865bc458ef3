/*
 * Handles the update button. If an update is already downloaded, it exits the application and
 * launches the update; otherwise it starts an update check. Newer Updater methods are tried first,
 * and the legacy ones are used when they are not linked.
 */
package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.Updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateActionListener implements ActionListener
{
	final UpgradePanel owner;
	
	UpdateActionListener(UpgradePanel owner) {
		this.owner = owner;
	}
	
	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Updater updater = new Updater();
		
		try {
			if(updater.isUpdateReady()){
				// The update launches only if the application actually exited.
				if(ThinkfreeOffice.exit()){
					Updater.launchUpdate();
				}
			} else{
			 	try {
					updater.checkForUpdate(null);
				} catch ( NoSuchMethodError nsme ) {
					updater.checkForUpdateLegacy();
				}
			}
		} catch(Exception e) {
			try
			{
			    updater.handleUpdateError(null);
			}
			catch ( NoSuchMethodError nsme )
			{
			    updater.handleUpdateErrorLegacy();
			}
		}
	}
}
