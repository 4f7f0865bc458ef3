/*
 * Combo box model that keeps its items sorted by inserting each one before the first existing item
 * that LocaleComparator ranks above it.
 */
package com.tf.webtop.pref;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class SortedComboBoxModel extends DefaultComboBoxModel
{
	Comparator comparator;
	final LanguagePanel owner;
	
	public SortedComboBoxModel(LanguagePanel owner, Vector items)
	{
		super();
		this.owner = owner;
		comparator = new LocaleComparator(this);
		// Passing i, which equals the current size, means an item with nothing ranked above it
		// goes to the end.
		for (int i = 0; i < items.size(); i++) {
			insertElementAt(items.get(i), i);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.DefaultComboBoxModel#insertElementAt(java.lang.Object, int)
	 */
	@Override
	public void insertElementAt(Object obj, int index) {
		int size = getSize();
		
		// Determine where to insert element to keep model in sorted order
		for(int i = 0; i < size; i++) {
			Object o = getElementAt(i);
			if (comparator.compare(o, obj) > 0) {
				index = i;
				break;
			}
		}
		
		super.insertElementAt(obj, index);
	}
	
}
