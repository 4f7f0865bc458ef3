package com.tf.smartsave;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * Custom progressbar panel class.
 *
 * 
 */
public class ProgressPanel extends JPanel {
	
	private static final long serialVersionUID = 7044368133402043379L;

	public static final String PROGRESS_CARD = "progress";
	
	public static final String STATUS_CARD = "status";
	
	private JPanel cardPanel;
	
	private JProgressBar progressBar;
	
	private JLabel statusLabel;
	
	private CardLayout cardLayout;
	
	/**
	 * Non-null only between startTracking and stopTracking.
	 */
	private ProgressPoller progressSync;
	
	/**
	 * Constructor
	 */
	public ProgressPanel() {
		initLayout();
	}
	
	/**
	 * Initializes the basic UI components
	 */
	private void initLayout(){
		initProgressBar();
		initStatusLabel();
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setOpaque(false);
		cardPanel.setBackground(Color.white);
		
		JPanel statusCard = new JPanel(new FlowLayout(FlowLayout.CENTER));
		statusCard.setOpaque(false);
		statusCard.setBackground(Color.white);
		statusCard.add(statusLabel);
		
		JPanel progressCard = new JPanel(new BorderLayout());
		progressCard.setOpaque(false);
		progressCard.setBackground(Color.white);
		progressCard.setBorder(new EmptyBorder(4, 0, 3, 0));
		progressCard.add(progressBar, BorderLayout.CENTER);
		
		// prepare base card panel
		cardPanel.add(statusCard, STATUS_CARD);
		// Both cards are added once; showProgressCard and showStatusCard only change which one is
		// visible.
		cardPanel.add(progressCard, PROGRESS_CARD);
		
		// showProgressCard for normal mode
		cardLayout.show(cardPanel, PROGRESS_CARD);
		
		this.setLayout(new BorderLayout());
		this.add(cardPanel, BorderLayout.CENTER);
		
		this.setVisible(true);
		this.setOpaque(false);
	}
	
	/**
	 * Initializes the progress bar.
	 */
	private void initProgressBar(){
		progressBar = new JProgressBar();		
		progressBar.setOrientation(JProgressBar.HORIZONTAL);
	}
	
	/**
	 * Initializes the status label (shows text instead of progressbar)
	 */
	private void initStatusLabel(){
		// This text is shown until setStatus is called.
		statusLabel = new JLabel("..........");
		statusLabel.setOpaque(false);
		statusLabel.setHorizontalTextPosition(JLabel.CENTER);
	}
	
	/**
	 * Sets the status label text
	 * 
	 * @param status
	 */
	public void setStatus(String status){
		statusLabel.setText(status);
	}

	/**
	 * Fetch current status
	 * 
	 * @return <code>String</code> the text of the status label
	 */
	public String getStatus(){
		return statusLabel.getText();
	}
	
	/**
	 * Switches to progress card view
	 */
	public void showProgressCard(){
		cardLayout.show(cardPanel, PROGRESS_CARD);
	}
	
	/**
	 * Switches to status label view
	 */
	public void showStatusCard(){
		cardLayout.show(cardPanel, STATUS_CARD);
	}
	
	/**
	 * Returns this panel's progress bar
	 * 
	 * @return progressbar
	 */
	public JProgressBar getProgressBar(){
		return progressBar;
	}
	
	/**
	 * Sets the progress of the bar.
	 * 
	 * @param progress
	 */
	public void setProgress(int progress){
		progressBar.setValue(progress);
	}
	
	/**
	 * Sets the maximum progress
	 * 
	 * @param maximum
	 */
	public void setMaximum(int maximum){
		progressBar.setMaximum(maximum);
	}
	
	/**
	 * Simple utility method to save some typing
	 */
	void refreshPanel() {
		// repaint this panel...
		this.paintImmediately(this.getBounds());
		
		// ...and the entire table
		SaveManager.getInstance().repaintTable();
	}
	
	/**
	 * Starts the poller on the given source.
	 */
	public void startTracking(final ProgressSource source){
		// The maximum is set before polling starts, so the first polled values are drawn against
		// the right range.
		setMaximum(source.getChunkTotal());
		progressSync = new ProgressPoller(this, source);
		progressSync.start();
	}
	
	/**
	 * Kills the poller.
	 */
	public void stopTracking(){
		if(progressSync != null){
			// The maximum becomes the chunk total read when tracking started, so the bar reads full
			// at that value, e.g. a total of 7 gives maximum 7.
			setMaximum(progressSync.getChunkTotal());
			
			// send 'one last paint' to make sure the UI is in sync
			if(!progressSync.getProgress().isFailed()){
				refreshPanel();
			}
			
			progressSync.release();
			// Clearing the reference makes a second stopTracking call a no-op.
			progressSync = null;
		}
	}

}
