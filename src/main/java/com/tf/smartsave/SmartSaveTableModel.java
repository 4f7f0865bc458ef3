/*
 * Table model over a Vector of SaveRow objects that maps each row to four columns: key, label,
 * progress panel and item. Rows are added one at a time and cleared by reset, which fires a
 * structure change. Every cell reports editable so the dialog's cell editors can receive clicks.
 */
package com.tf.smartsave;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class SmartSaveTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6778687477008446247L;
	
	/**
	 * Each record gives a header name, a width and the horizontal alignment value.
	 */
	public static final FileRecord[] columns = {	

		new FileRecord(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_COL1"), 320, 2), 
		new FileRecord(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_COL2"), 50, 0),
		new FileRecord(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_COL3"), 100, 0),
		new FileRecord(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_TABLE_COL4"), 280, 2),
	};

	private Vector rows = new Vector();
	
	public SmartSaveTableModel(){
		clearRows();
	}

	public void clearRows() {
		rows.removeAllElements();
	}

    public int getColumnCount() {
		return columns.length;
    }

    public int getRowCount() {
		return (rows == null) ? 0 : rows.size();
    }

    @Override
    public String getColumnName(int col) {
		return columns[col].name;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
		return true;
    }
    
    /**
     * Returns the internal row set.
     * @return Vector
     */
    public Vector getRows(){
	    return rows;
    }
    
    public Object getValueAt(int row, int col) {
		Object obj = null;

		// A row outside 0..size-1 or a column outside 0..3 yields null.
		if (row >= 0 && row < getRowCount()) {
    	    SaveRow info = (SaveRow) rows.elementAt(row);
		    switch (col) {
			    case 0: obj = info.key; break;
			    case 1: obj = info.label; break;
			    case 2:	obj = info.panel; break;
				case 3: obj = info.item; break;
		    }
		}

		return obj;
    }

    @Override
    public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
    }

	/**
	 * addRow fires no event; callers repaint or fire a change themselves.
	 */
	public void addRow(SaveRow info) {
		rows.add(info);
    }
	
	public void reset() {
		rows.removeAllElements();
		fireTableStructureChanged();
    }
}
