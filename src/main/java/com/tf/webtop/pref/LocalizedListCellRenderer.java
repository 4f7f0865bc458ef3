/*
 * Renders language list entries by locale code, showing the localized display name when one exists
 * and the raw code otherwise. The list's colours and focus border are used.
 */
package com.tf.webtop.pref;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class LocalizedListCellRenderer extends JLabel implements ListCellRenderer
{
    /**
     * A one-pixel empty border stops the text from shifting when a cell gains the focus border.
     */
    private Border emptyBorder;
    final LanguagePanel owner;

    LocalizedListCellRenderer(LanguagePanel owner)
    {
        super();
        this.owner = owner;
        emptyBorder = new EmptyBorder(1, 1, 1, 1);
        // The label must be opaque or the selection background set below would not be painted.
        setOpaque(true);
        setBorder(emptyBorder);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value, 
                                                  int index, 
                                                  boolean isSelected, 
                                                  boolean cellHasFocus)
    {
        // Values must be locale code strings; a code with no bundle entry, for example "xx", shows
        // as "xx".
        String locale = (String) value;
        String localName = LocalizedStrings.getLocalizedString(locale);
        if (null == localName) {
            localName = locale;
        }

        setText(localName);
        setFont(list.getFont());
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);

        // Set the background and foreground to the correct colors
        setBackground((isSelected) ? list.getSelectionBackground() :
                      list.getBackground());

        setForeground((isSelected) ? list.getSelectionForeground() :
                      list.getForeground());

        // One label instance is reused for every cell, so every property is set again on each
        // call.
        return this;
    }
}
