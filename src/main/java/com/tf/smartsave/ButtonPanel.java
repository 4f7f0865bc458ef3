/*
 * Shows one saved item's controls as a row of three buttons and handles their clicks itself. The
 * first button toggles between a stop label and a start label. actionPerformed picks its branch by
 * comparing the clicked button's text to buttonLabels, so the current label decides the action.
 * Stop cancels the item's upload task and re-registers the item with SaveManager, and start hands
 * the file to the cache provider. Delete and save-as drop the item from SaveManager only when they
 * succeed. The second and third buttons are enabled only while the first button shows the start
 * label.
 */
package com.tf.smartsave;

import com.tf.common.layout.Strut;
import com.tf.io.CacheRegistry;
import com.tf.io.XFile;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 3746462744465425582L;

	private JButton[] buttons;
	
	private SaveItem info;
	
	/**
	 * Index 3 has no button of its own; it replaces the first button's label.
	 */
	static String[] buttonLabels = {
									
		SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_BTN1"), 
		SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_BTN2"), 
		SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_BTN3"), 
		SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_BTN4")
	};
	
	/**
	 * Creates the button panel for the given item.
	 */
	public ButtonPanel(SaveItem saveItem) {
		this.setBackground(Color.white);
		this.setVisible(true);
		this.info = saveItem;
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		buttons = new JButton[3];
		for(int i=0; i < buttons.length; i++){
			// A Strut goes before each button and one more follows the loop, so the three buttons
			// sit between four struts.
			this.add(new Strut(10));
			// For a state accepted by isValidState the row starts with the start label, giving
			// labels 3, 1, 2; otherwise it shows labels 0, 1, 2.
			if(isValidState(info.stateCode)&&(i==0)) buttons[i] = new JButton(buttonLabels[3]);
			else buttons[i] = new JButton(buttonLabels[i]);
			buttons[i].setOpaque(true);
			buttons[i].addActionListener(this);
			buttons[i].setFocusPainted(false);
			this.add(buttons[i]);
		}
		this.add(new Strut(10));
		
		// Delete and Save As are only available in the states accepted by isValidState
		if(!isValidState(info.stateCode)) {
			buttons[1].setEnabled(false);
			buttons[2].setEnabled(false);
		}
	}

	private boolean isValidState(int state){
		switch(state){
			case SmartSaveConstants.STATE_NOT_FOUND : return true;
			case SmartSaveConstants.STATE_NETWORK_ERROR : return true;
			case SmartSaveConstants.STATE_DENIED : return true;
			case SmartSaveConstants.STATE_CANCELLED_BY_USER : return true;
			case SmartSaveConstants.STATE_UNKNOWN_ERROR : return true;
			default : return false;
		}
		
	}
	
	public JButton getButton(int position){
		return buttons[position];
	}
	
	public JButton[] getButtons(){
		return buttons;
	}

	@Override
	public void paintComponents(Graphics g) {
		super.paintComponents(g);
		this.paintChildren(g);
	}
	
	public void actionPerformed(ActionEvent evt) {
		String aec = ((JButton)evt.getSource()).getText();
		
		// "Stop" Pushed
		if (aec.equals(buttonLabels[0])){
			// The task is looked up by fileName; if there is none, the click changes nothing.
			UploadTask task = ((SmartSaveManager)CacheRegistry.getProvider()).getEntry(info.fileName);
			if(task != null){
				task.cancel(true);
				// keep cancelling until the task reports state 104
				while(task.getState() != SmartSaveConstants.STATE_CANCELLED_BY_USER){
					task.cancel(true);
				}
				SaveManager.getInstance().addOrUpdate(info.file, (UploadTask)info.progress, info.fileName, false);
				this.buttons[0].setText(buttonLabels[3]);
				this.buttons[1].setEnabled(true);
				this.buttons[2].setEnabled(true);
			}
		}else if (aec.equals(buttonLabels[1])){//"Delete" Pushed
			if(SmartSaveHelper.deleteCacheFile(info.file))
				SaveManager.getInstance().removeItem(info);
		}else if (aec.equals(buttonLabels[2])){//"Save As..." Pushed
			// The item leaves the list only if the file exists and the dialog reports a completed
			// move.
			XFile fileToSave = new XFile(info.file.getAbsolutePath());
			if(fileToSave.exists()){
				if(SmartSaveHelper.showSaveAsDialog(this, fileToSave))
					SaveManager.getInstance().removeItem(info);
			}
		}else if (aec.equals(buttonLabels[3])){//"Start" Pushed
			XFile file = info.file;
			String saveKey = info.fileName;
			// Start acts only on an existing file, then flips the row back to stop mode.
			if(file.exists()){
				((SmartSaveManager)CacheRegistry.getProvider()).storeFile(file, saveKey);
				this.buttons[0].setText(buttonLabels[0]);
				this.buttons[1].setEnabled(false);
				this.buttons[2].setEnabled(false);
			}
		}
	}
}
