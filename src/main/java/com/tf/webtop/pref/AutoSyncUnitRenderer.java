/*
 * Renders each auto-sync interval in a list as the number followed by a localized unit string from
 * the dialog resources.
 */
package com.tf.webtop.pref;

import com.tf.webtop.WebtopResources;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class AutoSyncUnitRenderer extends DefaultListCellRenderer 
{
	final PremiumPanel owner;
	
	AutoSyncUnitRenderer(PremiumPanel owner) {
		this.owner = owner;
	}

	/*
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call still sets colours, border and focus state; only the text is
		// replaced afterwards.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Every list value must be an Integer; for example 5 shows as "5 " plus the
		// IDS_AUTO_SYNC_UNIT string.
		Integer integer = (Integer)value;
		String text = Integer.toString(integer.intValue());
		text += " ";
		text += WebtopResources.getInstance().getDialogResources().getString("IDS_AUTO_SYNC_UNIT");
		setText(text);
		
		return this;
	}
}
