/*
 * Toggles the login state from a single Swing action. actionPerformed gets the handler from the
 * file manager's login base and logs in when logged out or logs out when logged in, optionally
 * after an OfflineWarningDialog confirms. updateAppearance swaps the icon and the localized name,
 * which come from a bundle loaded on first lookup.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.awt.ImageLoader;
import com.tf.common.util.LocalizedBundle;
import com.tf.webtop.PremiumController;
import com.tf.webtop.UserProfiles;

import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An AbstractAction class for a login action.
 * 
 * 
 */
public class LoginLogoutAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances and loaded on the first getString; if the bundle is missing the
     * trace is printed, the field stays null, and each later getString tries to load it again.
     */
    private static LocalizedBundle resources = null;

    private static final void loadResources() {
        try {
            resources = LocalizedBundle.getBundle("com.tf.webtop.resources.LoginResource", LocaleManager.getLocale(), LoginLogoutAction.class
                    .getClassLoader());
        } catch (MissingResourceException mrex) {
            mrex.printStackTrace();
        }
    }

    private static final String getString(String key) {
        if (resources == null) {
            loadResources();
        }

        return resources.getString(key);
    }

    public void actionPerformed(ActionEvent ae) {
        boolean isLogin = ApplicationManager.getInstance().getLoginModel().isLoggedIn();

        // Passing a null window returns the auto-login handler when auto-login is on; otherwise a
        // handler for no owner is reused or created.
        LoginHandler handler = PremiumController.getInstance()
                .getFileManager().getLoginBase().getLoginHandler(null);
        if (isLogin) {
            if (UserProfiles.getInstance().isOfflineWarningEnabled()) {
                OfflineWarningDialog dlg = new OfflineWarningDialog();
                dlg.pack();

                dlg.setResizable(false);
                dlg.setLocationRelativeTo(null);
                dlg.setVisible(true);
                // Logout follows only RESULT_OK; cancelling keeps the session.
                if (dlg.getResult() == OfflineWarningDialog.RESULT_OK) {
                    handler.logout();
                }
            } else {
                handler.logout();
            }
        } else {
            handler.login();
        }
    }

    public String getLoginIconPath() {
        return "com/tf/webtop/images/icon_login.png";
    }

    public String getLogoutIconPath() {
        return "com/tf/webtop/images/icon_logout.png";
    }

    public String getLoginName() {
        return getString("IDS_LOGIN");
    }

    public String getLogoutName() {
        return getString("IDS_LOGOUT");
    }

    /**
     * Constructs an <code>AbstractAction</code>.
     */
    public LoginLogoutAction() {
        // A new action always starts with the login icon and name; updateAppearance must be called
        // with the real state to change them.
        updateAppearance(false);
    }

    /**
     * Sets the icon and name for the given login state.
     * 
     * @param isLogined
     *            whether the user is logged in
     */
    public void updateAppearance(boolean isLogined) {
        Icon icon = null;
        String iconPath = null;
        String name = null;

        // The action offers the opposite of the current state: updateAppearance(true) sets
        // icon_logout.png and the IDS_LOGOUT text.
        if (isLogined) {
            iconPath = getLogoutIconPath();
            name = getLogoutName();
        } else {
            iconPath = getLoginIconPath();
            name = getLoginName();
        }

        // The path and name getters are public and non-final, so a subclass that overrides them
        // changes the icon and label, including at construction.
        icon = ImageLoader.getIcon(iconPath, LoginLogoutAction.class);
        putValue(AbstractAction.SMALL_ICON, icon);
        putValue(AbstractAction.NAME, name);
    }
}
