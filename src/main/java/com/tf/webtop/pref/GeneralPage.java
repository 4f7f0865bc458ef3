/*
 * General settings page for the download option and anti-aliasing. Its controls are filled from
 * the user profile and AntiAliasSetting. On apply, a changed download option is saved and a
 * relaunch is requested through an exception after all settings are saved. Anti-aliasing is
 * applied at once without a relaunch.
 */
package com.tf.webtop.pref;

import com.tf.common.awt.AntiAliasSetting;
import com.tf.common.debug.Debug;
import com.tf.webtop.UserProfiles;

import java.util.Locale;

import javax.swing.JCheckBox;

public class GeneralPage extends PrefPage {
 
    private JCheckBox autoCheckBox = null;
    private JCheckBox downloadCheckBox = null;
    private JCheckBox antiAliasCheckBox = null;
    
    public GeneralPage(AdvSettingsDialog dialog_) {
        super(dialog_);
    }

    @Override
    public void initControls() {
        // Only logs whether the OS name contains "mac"; it changes no behaviour.
        if (System.getProperty("os.name").toLowerCase(Locale.US).indexOf("mac") > -1) {//Mac
        	Debug.log("############Settings::Mac!!!");
        }else{
        	Debug.log("############Settings::NOT Mac!!!");
        }
        
        downloadCheckBox = ((JCheckBox)dialog.getControl("IDC_DL_CHECK"));
        downloadCheckBox.setSelected(UserProfiles.getInstance().isDownloadEnabled());
        
        antiAliasCheckBox = ((JCheckBox)dialog.getControl("IDC_AA_CHECK"));
        
        // The anti-alias control may be missing from the layout, so it is used only when found.
        if( antiAliasCheckBox != null )
        	antiAliasCheckBox.setSelected(AntiAliasSetting.isEnabled());
    }
    
    @Override
    public void applyChanges() throws RelaunchRequiredException {
        // Collects whether any saved change needs a relaunch, so all settings are written before
        // the exception is thrown.
        boolean reLaunch = false;
        if (autoCheckBox!=null && UserProfiles.getInstance().isAutoEnabled()!=autoCheckBox.isSelected()) {
        	UserProfiles.getInstance().setAutoEnabled(autoCheckBox.isSelected());
            reLaunch = true;
        }
        
        // Compares with the profile so re-applying an unchanged value does not ask for a relaunch.
        if (UserProfiles.getInstance().isDownloadEnabled()!=downloadCheckBox.isSelected()) {
        	UserProfiles.getInstance().setDownloadEnabled(downloadCheckBox.isSelected());
            reLaunch = true;
        }
        
        // Anti-aliasing is applied and saved on every apply, changed or not.
        if(antiAliasCheckBox != null ) {
        	AntiAliasSetting.setEnabled(antiAliasCheckBox.isSelected());
        	UserProfiles.getInstance().setAntiAliasEnabled(antiAliasCheckBox.isSelected());
        }
        
        // Thrown last, so the caller, AdvSettingsDialog.applyChanges, sees the request only after
        // every value has been saved.
        if (reLaunch) throw new RelaunchRequiredException();
    }
}
