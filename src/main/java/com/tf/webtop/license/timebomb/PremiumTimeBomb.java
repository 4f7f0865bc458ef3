/*
 * Handles premium time-limit events: the inform and expire events each show a
 * PremiumTimeBombDialog with their localized message and open the download page when the user
 * picks download. The expire event also sets the user profile state to 0 whatever was chosen. Any
 * other event value falls through the switch and does nothing.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.GuiUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.license.LicenseResources;

import java.awt.Component;

import javax.swing.JOptionPane;

public class PremiumTimeBomb {
    
    private static final String TITLE_KEY = "PremiumTimeBombTitle";
    private static final String YES_BUTTON_KEY = "PremiumTimeBombYesButton";
    private static final String NO_BUTTON_KEY = "PremiumTimeBombNoButton";
    private static final String INFORM_MESSAGE_KEY = "PremiumTimeBombInformMessage";
    private static final String EXPIRE_MESSAGE_KEY = "PremiumTimeBombExpireMessage";
    private static final String IMAGE_PATH = "com/tf/webtop/images/premium_timebomb.gif";
    
    private static final int ACTION_INFORM = 0;
    private static final int ACTION_EXPIRE = 1;
    
    /**
     * Handles the TimeBomb event.
     * @param event time bomb event type.
     * @param message time bomb date code.
     */
    public static void handleEvent(int event, String message) {
        switch(event) {
            case ACTION_INFORM:{
                if (showInformDialog() == JOptionPane.OK_OPTION) {
                    openDownloadPage();
                }
                break;
            }
            case ACTION_EXPIRE:{
                if (showExpireDialog() == JOptionPane.OK_OPTION) {
                    openDownloadPage();
                }
                UserProfiles.getInstance().setState(0);
                break;
            }
        }
    }

    /**
     * Show expire dialog.
     * 
     * @return selected option.
     */
    private static int showExpireDialog() {
        // pack runs before centering so the size is known; the dialog is modal, so setVisible
        // blocks until a button or the close box disposes it, and getResult then reads the choice.
        String expireMessage = LicenseResources.getString(EXPIRE_MESSAGE_KEY);
        PremiumTimeBombDialog dialog = new PremiumTimeBombDialog(expireMessage);
        dialog.pack();
        GuiUtil.centerWindow(dialog, (Component) null);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Show inform dialog.
     * 
     * @return selected option.
     */
    private static int showInformDialog() {
        String informMessage = LicenseResources.getString(INFORM_MESSAGE_KEY);
        PremiumTimeBombDialog dialog = new PremiumTimeBombDialog(informMessage);
        dialog.pack();
        GuiUtil.centerWindow(dialog, (Component) null);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Open download page. 
     */
    private static void openDownloadPage() {
        try {
            // Nothing opens without tfo.premium.download.page; any failure, including one from
            // openBrowser, is printed and swallowed.
            String downloadUrl = System.getProperty("tfo.premium.download.page");
            if (downloadUrl == null) {
                return;
            }
            
            TFSystemUtil.openBrowser(downloadUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
