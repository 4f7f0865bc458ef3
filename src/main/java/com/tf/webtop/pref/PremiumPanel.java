/*
 * Edits the premium file manager's sync directory, the auto-sync on/off switch and the sync
 * interval. initControls fills the controls from the file manager and UserProfiles, and it
 * registers this panel as listener on both buttons, both radios and the combo. actionPerformed
 * updates the read-only directory field and remembers whether the directory changed. applyChanges
 * pushes the directory and auto-sync settings at once, then throws RelaunchRequiredException if
 * the directory changed.
 */
package com.tf.webtop.pref;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.i18n.UnicodeNormalizer;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.PremiumController;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PremiumPanel extends PrefPage {

	private JTextField directoryField;
	private JButton directoryButton;
	private JButton initButton;
	
	private JRadioButton autoSyncOnRadio;
	private JRadioButton autoSyncOffRadio;
	private JComboBox syncTimeCombo;
	
	private boolean directoryChanged = false;

	public PremiumPanel(AdvSettingsDialog parent) {
		super(parent);
	}
	
	@Override
	public void initControls() {
		String directory = PremiumController.getInstance().getFileManager().getSyncDirectory();
		directoryField = (JTextField) dialog.getControl("IDC_PREMIUM_DIR_TF");
		directoryField.setEditable(false);
		directoryField.setText(directory);
		
		directoryButton = (JButton) dialog.getControl("IDC_PREMIUM_DIR_BTN");
		initButton = (JButton) dialog.getControl("IDC_PREMIUM_INIT_BTN");
		
		directoryButton.addActionListener(this);
		initButton.addActionListener(this);
		
		ButtonGroup autoSyncBtnGrp = new ButtonGroup();
		autoSyncOnRadio = (JRadioButton)dialog.getControl("IDC_AUTO_SYNC_USE_RADIO");
		autoSyncOffRadio = (JRadioButton)dialog.getControl("IDC_AUTO_SYNC_NOTUSE_RADIO");
		syncTimeCombo = (JComboBox)dialog.getControl("IDC_AUTO_SYNC_TIME_COMBO");

		autoSyncBtnGrp.add(autoSyncOnRadio);
		autoSyncBtnGrp.add(autoSyncOffRadio);
		
		autoSyncOnRadio.addActionListener(this);
		autoSyncOffRadio.addActionListener(this);
		syncTimeCombo.addActionListener(this);

		// Each interval from FileManagerConfig is boxed as an Integer item, and
		// AutoSyncUnitRenderer draws the items.
		int[] intervals = FileManagerConfig.getIntervals();
		Vector items = new Vector();
		
		for(int i=0; i<intervals.length; i++){
			items.add(new Integer(intervals[i]));
		}
		
		DefaultComboBoxModel cbm = new DefaultComboBoxModel(items);
		syncTimeCombo.setModel(cbm);
		syncTimeCombo.setRenderer(new AutoSyncUnitRenderer(this));
		
		if (UserProfiles.getInstance().isAutoSyncEnabled()) {
			autoSyncOnRadio.setSelected(true);
		} else {
			autoSyncOffRadio.setSelected(true);
		}
		
		int syncTime = UserProfiles.getInstance().getAutoSyncInterval();
		int defaultIndex = 0;
		
		// Picks the index of the saved interval; with no match the first interval stays selected.
		// Example: with intervals 5, 10 and 30, a saved 10 gives index 1 and a saved 7 gives index
		// 0.
		for(int i=0; i<items.size(); i++){
			if(((Integer)items.get(i)).intValue() == syncTime){
				defaultIndex = i;
				break;
			}
		}
		
		syncTimeCombo.setSelectedIndex(defaultIndex);
		System.out.println("dd");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This runs on every event, including the radio and combo events. Only a directory change
		// sets the flag, and no later event clears it before apply.
		Object source = e.getSource();
		String oldDirectory = directoryField.getText();
		String newDirectory = null; 
		if (source == directoryButton) {
			String currentDirectory = directoryField.getText();
			// With no text, the dialog starts at the file manager's default sync directory.
			if (currentDirectory == null) {
				currentDirectory = PremiumController.getInstance().getFileManager().getDefaultSyncDirectory();
			}
			IDirectoryDialog directoryDialog = FileDialogFactory.createDirectoryDialog(dialog, "Open", true, 11); 
			directoryDialog.setDirectory(currentDirectory);
			directoryDialog.setVisible(true);
			// save the final result
			newDirectory = directoryDialog.getDirectory();
			
			try{
				File file = new File(newDirectory);
				// The canonical form resolves relative parts such as .. so that equal paths
				// compare equal; if it fails, the uncanonical path is kept.
				newDirectory = file.getCanonicalPath();
			}catch(IOException e1) {
				e1.printStackTrace();
			}
			if(PlatformUtil.isMac()){
				newDirectory = UnicodeNormalizer.normalize(newDirectory);
			}
		} else if (source == initButton) {
			// The init button resets the directory to the file manager's default sync directory.
			newDirectory = PremiumController.getInstance().getFileManager().getDefaultSyncDirectory();
		}
		
		if(newDirectory != null && !newDirectory.equalsIgnoreCase("")) { 
			// The compare ignores case, so going from C:\Sync to c:\sync does not count as a
			// change, though the field still shows the new spelling.
			if (!oldDirectory.equalsIgnoreCase(newDirectory)) {
				directoryChanged = true;
			}
			directoryField.setText(newDirectory);
		} else {
			directoryField.setText(oldDirectory);
		}	
	}
	
	@Override
	public void applyChanges() throws RelaunchRequiredException {
		// live update
		String localDirectory = directoryField.getText();
		// The directory is handed to the file manager on every apply, whether or not it changed.
		PremiumController.getInstance().getFileManager().setSyncDirectory(localDirectory);

		if(autoSyncOnRadio.isSelected()){
			UserProfiles.getInstance().setAutoSyncEnabled("true");
		
			// The interval is saved only when auto-sync is on; switching auto-sync off keeps the
			// previous interval stored.
			Integer unit = (Integer) syncTimeCombo.getSelectedItem();
			UserProfiles.getInstance().setAutoSyncInterval(unit.intValue());
		}else{
			UserProfiles.getInstance().setAutoSyncEnabled("false");
		}
		
		// relaunch required update
		if (directoryChanged) {
			// Thrown last, so every setting above is already stored when the caller sees it.
			throw new RelaunchRequiredException();
		}
	}

}
