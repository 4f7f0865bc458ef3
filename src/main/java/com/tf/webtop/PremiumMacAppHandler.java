/*
 * Premium variant of the Mac application listener; register installs one instance and enables the
 * Preferences menu once. Reopen brings the last-listed editor window to the front when there is
 * one, and otherwise triggers the premium file manager. Open file hands the path to
 * CommandExecutor for editing, and preferences runs PreferencesDialog on a new thread. Print,
 * quit, about and open-application events are only logged in debug mode.
 */
package com.tf.webtop;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.tf.common.api.IApplication;
import com.tf.common.debug.Debug;
import com.tf.common.kong.Kong;
import com.tf.common.manager.SessionManager;

public class PremiumMacAppHandler implements ApplicationListener {
    private static boolean registered = false;

    /**
     * Becomes true once an open-file event carries a path; nothing here resets it.
     */
    public static boolean fileOpened = false;

    static void register() {
        if (!registered) {
            if (Debug.enabled)
                Debug.log("PremiumMacAppHandler",
                        "TFO >> Webtop >> MacAppHandler >> Register.");
            PremiumMacAppHandler handler = new PremiumMacAppHandler();
            Application.getApplication().addApplicationListener(handler);
            Application.getApplication().setEnabledPreferencesMenu(true);
            registered = true;
        }
    }

    public void handlePrintFile(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handlePrintFile.");
    }

    public void handleReOpenApplication(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleReOpenApplication.");

        int length = SessionManager.getInstance().getApplicationCount();

        // With one application or none, control falls through to the file manager; with three
        // applications, for example, index 2, the last one, is checked.
        if (length > 1) {
            IApplication app = SessionManager.getInstance().getApplication(length - 1);
            int type = app.getType();

            // bring an open editor to the front instead of the file manager
            if (type == 1
                    || type == 2
                    || type == 3) {
                Kong kong = (Kong) app;
                kong.getKongWindow().toFront();
                return;
            }
        }

        // Reached for any other last-application type, such as 4 or 0. If initPremium created no
        // file manager, getFileManager returns null and this call throws a NullPointerException.
        PremiumController.getInstance().getFileManager().triggerFileManager(
                false);

    }

    public void handleQuit(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleQuit.");
    }

    public void handleAbout(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleAbout.");
    }

    public void handleOpenFile(ApplicationEvent applicationEvent) {
        String filePath = applicationEvent.getFilename();
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleOpenFile. "
                            + filePath);

        // A null file name opens nothing and leaves fileOpened unchanged.
        if (filePath != null) {
            fileOpened = true;
            CommandExecutor.openFileWithApplication(null, "Edit", filePath);
        }
    }

    public void handleOpenApplication(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleOpenApplication. ");
    }

    public void handlePreferences(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("PremiumMacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handlePreferences.");
        PreferencesDialog pd = new PreferencesDialog(this);
        new Thread(pd).start();
    }
}
