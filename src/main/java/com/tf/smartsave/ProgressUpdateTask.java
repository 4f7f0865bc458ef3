package com.tf.smartsave;

import java.util.TimerTask;

/**
 * Background update task for the Dialog's {@code ProgressPanel} instances.
 * 
 * 
 */
class ProgressUpdateTask extends TimerTask {

	private ProgressSource model;
	
	final ProgressPanel panel;
	
	/**
	 * Constructor
	 * @param panel the panel to update
	 * @param model the progress object to sync with
	 */
	ProgressUpdateTask(ProgressPanel panel, ProgressSource model) {
		this.panel = panel;
		this.model = model;
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		
		// Ticks where the chunk index is unchanged return early, so the UI is not repainted
		// needlessly.
		int progress = model.getChunkIndex();

		if(progress == panel.getProgressBar().getValue()) {
			return;
		}
		
		panel.getProgressBar().setValue(progress);
		
		// stop this task after we are done
		if(!model.isFailed()){
			if(progress == model.getChunkTotal()) {
				panel.stopTracking();
				return;
			// refresh UI each loop to reflect progress we made...
			} else {
				panel.refreshPanel();
			}
		}
	}
	
}
