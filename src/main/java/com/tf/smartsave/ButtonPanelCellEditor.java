/*
 * Table cell editor that returns the ButtonPanel held as the cell value, so clicks in that cell
 * reach the panel's buttons.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class ButtonPanelCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -8918639509619870759L;
	private ButtonPanel buttonPanel;
	
	public ButtonPanelCellEditor() {
		super(new JCheckBox());
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object buttonPanelObject,
			boolean isSelected, int row, int column) {
		// Any other value type fails the cast; the panel is kept so getCellEditorValue and
		// getComponent return it.
		this.buttonPanel = (ButtonPanel) buttonPanelObject;
		return buttonPanel;
	}
	
	@Override
	public Object getCellEditorValue() {
		return buttonPanel;
	}
	
	@Override
	public Component getComponent() {
		return buttonPanel;
	}
	
	@Override
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

}
