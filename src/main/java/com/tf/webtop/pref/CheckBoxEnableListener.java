/*
 * Enables the upgrade period combo box only while the upgrade checkbox is ticked.
 */
package com.tf.webtop.pref;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxEnableListener implements ActionListener
{
	final UpgradePanel owner;
	
	CheckBoxEnableListener(UpgradePanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		UpgradePanel.getPeriodCombo(owner).setEnabled(UpgradePanel.getUpgradeCheckBox(owner).isSelected());
	}
}
