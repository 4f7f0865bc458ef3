/*
 * Renders a cell by returning the cell's value itself, which must be a ButtonPanel; the field
 * keeps the last one.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ItemCellRenderer implements TableCellRenderer {
    private ButtonPanel item;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        item = (ButtonPanel) value;
        return item;
    }

}
