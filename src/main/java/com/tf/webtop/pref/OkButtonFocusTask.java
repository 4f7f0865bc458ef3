/*
 * Event-thread task that gives the settings dialog's OK button the keyboard focus.
 */
package com.tf.webtop.pref;

class OkButtonFocusTask implements Runnable
{
	final AdvSettingsDialog owner;
	
	OkButtonFocusTask(AdvSettingsDialog owner) {
		this.owner = owner;
	}
	
	/*
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		AdvSettingsDialog.getOkButton(owner).requestFocus();
	}
	
}
