/*
 * Runs on the event thread to size, centre, show and raise the settings dialog.
 */
package com.tf.webtop.pref;

class DialogShowTask implements Runnable 
{
	final AdvSettingsDialog owner;
	
	DialogShowTask(AdvSettingsDialog owner) {
		this.owner = owner;
	}

    public void run() {
        owner.pack();
        owner.setLocationRelativeTo(null);
        owner.setVisible(true);
        owner.toFront();
    }
    
}
