package com.tf.webtop.pref;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders language codes by their localized names with the default-locale Collator, not by the
 * codes; a code without a localized name stands for itself.
 */
class LocaleComparator 
implements Comparator {
    final SortedComboBoxModel model;

    LocaleComparator(SortedComboBoxModel model) {
        this.model = model;
    }
    
    public int compare(Object obj1, Object obj2) {
        // Items that are not Strings throw ClassCastException.
        String first  = (String)obj1;
        String second = (String)obj2;
        
        String firstName = LocalizedStrings.getLocalizedString(first);
        String secondName = LocalizedStrings.getLocalizedString(second);
        // A code without a name is ordered by the code itself, as LocalizedListCellRenderer shows it.
        if (firstName == null) firstName = first;
        if (secondName == null) secondName = second;
        
        Collator collator = Collator.getInstance();
        return collator.compare(firstName, secondName);
    }
}
