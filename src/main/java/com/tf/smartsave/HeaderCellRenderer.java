/*
 * Renders table header cells by taking the component from the header's default renderer and
 * restyling it by column. Columns 0 and 3 are left-aligned with a three-space indent, and columns
 * 1 and 2 are centered. Every column gets the theme background and a raised bevel border.
 */
package com.tf.smartsave;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HeaderCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -2779619281170506602L;

	public HeaderCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int col) {

            // The casts below assume the header's renderer returns a JLabel.
            Component comp = table.getTableHeader().getDefaultRenderer()
                            .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            switch( col ) {
            case 0 :
            case 3 : {
                ((JLabel)comp).setHorizontalAlignment( JLabel.LEFT );
                String text = ((JLabel)comp).getText();
                ((JLabel)comp).setText( "   " + text );
                break;
            }
            case 1 :
            case 2 :
                ((JLabel)comp).setHorizontalAlignment( JLabel.CENTER );
                break;
            }

            ((JLabel)comp).setBackground(SmartSaveConstants.getThemeColor());
            ((JLabel)comp).setBorder(BorderFactory.createRaisedBevelBorder());
            return comp;
    }

}
