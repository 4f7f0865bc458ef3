/*
 * Lets the user pick a display language and an editing language from LanguageManager's lists, each
 * shown in a combo box that is sorted and rendered by localized name. initControls fills each
 * combo only when its list is non-null, and it turns a missing or "auto" saved value into the
 * default locale, saving that at once. applyChanges writes back only the combos that were built.
 * If either value changed, it throws RelaunchRequiredException after saving, so the caller learns
 * a restart is needed.
 */
package com.tf.webtop.pref;

import com.tf.common.manager.LanguageManager;
import com.tf.webtop.UserProfiles;

import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;

public class LanguagePanel extends PrefPage {
	private JComboBox displayCombo = null;		/** The Language control */
	private JComboBox editCombo = null;		/** The Document control */
	
	public LanguagePanel(AdvSettingsDialog parent) {
		super(parent);
	}
	
	@Override
	public void initControls() {
		Vector languages = LanguageManager.getInstance().getDisplayLanguages();
		
		if(languages != null){
			this.displayCombo = (JComboBox) this.dialog.getControl("IDC_LANG_DISPLAY_COMBO");
			
		    this.displayCombo.setModel(new SortedComboBoxModel(this, languages)); 
		    this.displayCombo.setRenderer(new LocalizedListCellRenderer(this));
		    
		    String language = UserProfiles.getInstance().getDisplayLanguage();
		    if (language != null) {
		        // A stored "auto" is replaced by the default locale's string, for example en_US,
		        // and written back during init, so the compares in applyChanges see a concrete
		        // code.
		        if(language.equals("auto")) {
		            language = Locale.getDefault().toString();
		            UserProfiles.getInstance().setDisplayLanguage(language);
		        }
		    } else {
		        language = Locale.getDefault().toString();
		        UserProfiles.getInstance().setDisplayLanguage(language);
		    }
		    // If the code is not among the listed languages, a non-editable combo keeps its
		    // current selection.
		    this.displayCombo.setSelectedItem(language);
		}
		
		languages = LanguageManager.getInstance().getEditLanguages();
		
		if(languages != null){
			this.editCombo = (JComboBox) this.dialog.getControl("IDC_LANG_EDIT_COMBO");
		    this.editCombo.setModel(new SortedComboBoxModel(this, languages)); 
		    this.editCombo.setRenderer(new LocalizedListCellRenderer(this));
		    
		    String language = UserProfiles.getInstance().getEditLanguage();
		    if (language != null) {
		        if(language.equals("auto")) {
		            language = Locale.getDefault().toString();
		            UserProfiles.getInstance().setEditLanguage(language);
		        }
		    } else {
		        language = Locale.getDefault().toString();
		        UserProfiles.getInstance().setEditLanguage(language);
		    }
		    this.editCombo.setSelectedItem(language);
			
		}
	}
	
	@Override
	public void applyChanges() throws RelaunchRequiredException {
		boolean isRelaunchRequired = false;
		
		if(this.displayCombo != null){
			String currDisplayLanguage = UserProfiles.getInstance().getDisplayLanguage();
			
			// With no stored value there is nothing to compare against, so the selection is not
			// saved and no relaunch is requested.
			if(currDisplayLanguage != null){
		        if(!currDisplayLanguage.equals(this.displayCombo.getSelectedItem())){
		            UserProfiles.getInstance().setDisplayLanguage((String) this.displayCombo.getSelectedItem());
		            isRelaunchRequired = true;
		        }
			}
		}
		
		if(this.editCombo != null){
			String currEditLanguage = UserProfiles.getInstance().getEditLanguage();
			
			if(currEditLanguage != null){
		        if(!currEditLanguage.equals(this.editCombo.getSelectedItem())){
		            UserProfiles.getInstance().setEditLanguage((String) this.editCombo.getSelectedItem());
		            isRelaunchRequired = true;
		        }
			}
		}
		
		if (isRelaunchRequired) {
			throw new RelaunchRequiredException();
		}
	}

}
