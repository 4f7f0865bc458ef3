/*
 * Renders a cell by returning its value itself, which must be a ProgressPanel; the field keeps the
 * last panel.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ProgressCellRenderer implements TableCellRenderer {
    private ProgressPanel panel;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        panel = (ProgressPanel) value;
        return panel;
    }
 
}
