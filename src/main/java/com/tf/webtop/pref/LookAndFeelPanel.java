/*
 * Lists each installed Swing look and feel as a radio button whose action command is its class
 * name, and preselects the one whose name matches the active look and feel. On apply, the selected
 * class is installed through UIManager and then saved in SettingsManager, but only when it differs
 * from the class recorded at init.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.debug.Debug;
import com.tf.common.manager.SettingsManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class LookAndFeelPanel extends PrefPage {
	private String selectedClassName = "";
	
	private JPanel lafListPanel = null;	
	private TFMultiLineLabel descriptionLabel = null;
	
	private ButtonGroup lafButtonGroup = null;

	public LookAndFeelPanel(AdvSettingsDialog parent) {
		super(parent);
	}
	
	@Override
	public void initControls() {
		lafListPanel = (JPanel)dialog.getControl("IDC_LAF_LIST_PANEL");
		descriptionLabel = (TFMultiLineLabel)dialog.getControl("IDC_LAF_DESC_MULTILABEL");
		descriptionLabel.setLabelText(dialog.getControlText("IDS_LAF_DESC_MULTILABEL"));
		
		LookAndFeelInfo [] lookAndFeels = UIManager.getInstalledLookAndFeels();
		if(lookAndFeels == null)
			return;
		
		lafButtonGroup  = new ButtonGroup();
		// One row per look and feel in a single column, with a 5-pixel horizontal gap and a
		// 10-pixel vertical gap.
		lafListPanel.setLayout(new GridLayout(lookAndFeels.length, 1, 5, 10));
		for(int i=0; i<lookAndFeels.length; i++) {
			JRadioButton button = new JRadioButton(lookAndFeels[i].getName()+" " + dialog.getControlText("IDS_LAF_TAIL"));
			button.setActionCommand(lookAndFeels[i].getClassName());
			lafListPanel.add(button) ;
			lafButtonGroup.add(button);
			
			if (UIManager.getLookAndFeel().getName().equals(lookAndFeels[i].getName())) {
				button.setSelected(true);				
				selectedClassName = lookAndFeels[i].getClassName();
			}
		}
	}

	/**
	 * No reaction is needed on a click; applyChanges reads the choice from the button group.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void applyChanges() {
		ButtonModel model = lafButtonGroup.getSelection();
		// No button is selected when the active look and feel matched none and the user chose none.
		if( model != null && !selectedClassName.equals(model.getActionCommand())) {
			try {
				// UIManager goes first, so a class that fails to load throws before the setting is
				// saved, and the previous value stays stored.
				UIManager.setLookAndFeel(model.getActionCommand());
				SettingsManager.getInstance().setLookAndFeel(model.getActionCommand());
			} catch(Exception exception) {
				if(Debug.enabled)
					exception.printStackTrace();
			}
		}
	}
}
