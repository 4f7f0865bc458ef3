/*
 * Table cell editor that shows the ProgressPanel held as the cell value instead of the checkbox
 * given to the superclass.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class ProgressPanelCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 3194133463916354433L;
	private ProgressPanel progressPanel;
	
	public ProgressPanelCellEditor() {
		super(new JCheckBox());
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object progressPanelObject,
			boolean isSelected, int row, int column) {
		// The value must be a ProgressPanel; it is kept so the value and component getters hand
		// back the same panel.
		this.progressPanel = (ProgressPanel) progressPanelObject;
		return progressPanel;
	}
	
	@Override
	public Object getCellEditorValue() {
		return progressPanel;
	}
	
	@Override
	public Component getComponent() {
		return progressPanel;
	}
	
	@Override
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

}
