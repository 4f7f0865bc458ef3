/*
 * Edits whether automatic upgrade checks run and on which UpdateSchedule. buildUi fills and wires
 * the controls, and CheckBoxEnableListener and UpdateActionListener reach the private fields
 * through the static getters. applyChanges saves only the values that differ from UserProfiles. On
 * Windows, when AdvSettingsDialog.relaunchRequired is set, it calls Win32AdminWorker.runAsAdmin
 * after each such change.
 */
package com.tf.webtop.pref;

import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class UpgradePanel extends PrefPage {

	private JComboBox periodCombo = null;
	private JButton upgradeNowButton = null;
	private JCheckBox upgradeCheckBox = null;
	
	
	public UpgradePanel(AdvSettingsDialog parent) {
		super(parent);
	}
	
	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.PrefPage#initControls()
	 */
	@Override
	public void initControls() {
		buildUi();
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.PrefPage#applyChanges()
	 */
	@Override
	public void applyChanges() throws RelaunchRequiredException {
		UserProfiles prefs = UserProfiles.getInstance();
		
		if (prefs.isUpgradeCheckEnabled() != upgradeCheckBox.isSelected()) {
			prefs.setUpgradeCheckEnabled(upgradeCheckBox.isSelected());
			
			if (AdvSettingsDialog.relaunchRequired && PlatformUtil.isWindows()) {
				com.tf.webtop.uac.Win32AdminWorker.runAsAdmin();
			}
		}

		UpdateSchedule selectedSchedule = (UpdateSchedule) periodCombo.getSelectedItem();

		// Compared by reference, so the schedule counts as changed only when the selection is a
		// different UpdateSchedule instance from the stored one.
		if (prefs.getUpgradeSchedule() != selectedSchedule) { 
			prefs.setUpgradeSchedule(selectedSchedule);
			
			if (AdvSettingsDialog.relaunchRequired && PlatformUtil.isWindows()) {
				com.tf.webtop.uac.Win32AdminWorker.runAsAdmin();
			}
		}
	}

	void buildUi() {
		periodCombo = (JComboBox) dialog.getControl("IDC_UPGRADE_PERIOD_COMBO");
		upgradeNowButton = (JButton) dialog.getControl("IDC_UPGRADE_NOW");
		upgradeCheckBox = (JCheckBox) dialog.getControl("IDC_UPGRADE_CHECK");
		
		UpdateSchedule.loadResources(dialog.getResources());
		
		for (UpdateSchedule schedule : UpdateSchedule.values()) {
			periodCombo.addItem(schedule);
		}
		
		UserProfiles prefs = UserProfiles.getInstance();
		// AT_BOOTING is offered only for a local installation that is not on the Mac.
		if (!prefs.isLocalInstallation() || PlatformUtil.isMac())
			periodCombo.removeItem(UpdateSchedule.AT_BOOTING);
		
		// If the saved schedule was just removed, a non-editable combo keeps its current
		// selection, and applyChanges then saves that item as a change.
		periodCombo.setSelectedItem(prefs.getUpgradeSchedule());
		
		if(prefs.isUpgradeCheckEnabled()) {
			upgradeCheckBox.setSelected(true);
			periodCombo.setEnabled(true);
		}
		else {
			// With checks off, the period combo starts disabled.
			periodCombo.setEnabled(false);
		}
		
		upgradeCheckBox.addActionListener(new CheckBoxEnableListener(this));
		upgradeNowButton.addActionListener(new UpdateActionListener(this));
	}

	static JCheckBox getUpgradeCheckBox(UpgradePanel panel) {
		return panel.upgradeCheckBox;
	}

	static JComboBox getPeriodCombo(UpgradePanel panel) {
		return panel.periodCombo;
	}
}
