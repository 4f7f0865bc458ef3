package com.tf.webtop.launcher;

import com.tf.common.debug.Debug;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.launcher.updater.UpdateChecker;

import java.awt.Component;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Looks for a newer version at the setting tfo.updater.url and starts its update package.
 * An update found by one check stays known to this process, so it is ready to start later.
 */
public class Updater {
    private static UpdateChecker found;

    /** The automatic check: false while the user has turned update checks off. */
    public boolean isUpdateAvailable() throws IOException {
        return UserProfiles.getInstance().isUpgradeCheckEnabled() && check() != null;
    }

    /** True once a check in this process has found a newer version. */
    public boolean isUpdateReady() {
        return found != null;
    }

    /**
     * Checks now and tells the user the result; on a newer version, asks to update, which closes
     * the office windows and starts the update.
     */
    public void checkForUpdate(Component parent) throws IOException {
        UpdateChecker checker = check();
        String title = WebtopResources.getString("FrameTitleKey");
        if (checker == null) {
            JOptionPane.showMessageDialog(parent, WebtopResources.getString("Update_Latest"), title,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String message = MessageFormat.format(WebtopResources.getString("Update_Available"),
                checker.getVersion(), checker.getReleaseNote());
        if (JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION && ThinkfreeOffice.exit()) {
            startUpdate();
        }
    }

    public void checkForUpdateLegacy() throws IOException {
        checkForUpdate(null);
    }

    public void handleUpdateError(Component parent) {
        JOptionPane.showMessageDialog(parent, WebtopResources.getString("Update_Error"),
                WebtopResources.getString("FrameTitleKey"), JOptionPane.ERROR_MESSAGE);
    }

    public void handleUpdateErrorLegacy() {
        handleUpdateError(null);
    }

    public static void launchUpdate() {
        startUpdate();
    }

    /** Opens the update package of the newer version (checking first if none is known yet). */
    public static void startUpdate() {
        try {
            if (found == null) {
                check();
            }
            if (found != null && found.getUpdateUrl() != null) {
                TFSystemUtil.openBrowser(found.getUpdateUrl());
            }
        } catch (IOException e) {
            if (Debug.enabled) {
                e.printStackTrace();
            }
        }
    }

    /** Returns the checker when tfo.updater.url offers a newer version, else null. */
    private static UpdateChecker check() throws IOException {
        UpdateChecker checker = new UpdateChecker();
        checker.setUrl(System.getProperty("tfo.updater.url", ""));
        if (!checker.hasNewUpdate()) {
            return null;
        }
        found = checker;
        return checker;
    }
}
