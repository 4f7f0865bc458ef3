/*
 * Receives Mac application events through the eawt ApplicationListener interface and turns some of
 * them into webtop actions. Reopen fires an application-reopened event. Open file, which open
 * application also uses, hands the path to CommandExecutor for editing and sets fileOpened.
 * Preferences runs PreferencesTask on a new thread. register installs one handler and enables the
 * Preferences menu, and a static flag makes later calls do nothing. Print, quit and about events
 * are only logged in debug mode.
 */
package com.tf.webtop;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.tf.common.debug.Debug;
import com.tf.common.event.AppEventDispatcher;

public class MacAppHandler implements ApplicationListener {
    /** whether the application listener is registered */
    private static boolean registered = false;

    /**
     * Becomes true once an open event carries a file path; nothing here resets it.
     */
    public static boolean fileOpened = false;

    private static String editorName = null;

    /**
     * Stores the raw type, then replaces it with an editor name when it is calc, show or write in
     * any case. For example, "Calc" becomes CALC_EDITOR while "note" stays "note". A null type
     * sets editorName to null and then throws at toLowerCase.
     */
    static void setEditorType(String type) {
        editorName = type;
        type = type.toLowerCase();
        if (type.equals("calc")) {
            editorName = "CALC_EDITOR";
        } else if (type.equals("show")) {
            editorName = "SHOW_EDITOR";
        } else if (type.equals("write")) {
            editorName = "WRITE_EDITOR";
        }
    }

    /**
     * it's register Application listeners
     */
    static void register() {
        if (!registered) {
            if (Debug.enabled)
                Debug.log("MacAppHandler",
                        "TFO >> Webtop >> MacAppHandler >> Register.");
            MacAppHandler handler = new MacAppHandler();
            Application.getApplication().addApplicationListener(handler);
            Application.getApplication().setEnabledPreferencesMenu(true);

            registered = true;
        }
    }

    public void handlePrintFile(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("MacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handlePrintFile.");
    }

    public void handleReOpenApplication(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("MacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleReOpenApplication.");
        AppEventDispatcher.getInstance().fireApplicationReopened();
    }

    public void handleQuit(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("MacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleQuit.");

    }

    public void handleAbout(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug.log("MacAppHandler",
                    "TFO >> Webtop >> MacAppHandler >> handleAbout.");
    }

    public void handleOpenFile(ApplicationEvent applicationEvent) {
        String filePath = applicationEvent.getFilename();
        if (Debug.enabled)
            Debug
                    .log("MacAppHandler",
                            "TFO >> Webtop >> MacAppHandler >> handleOpenFile. "
                                    + filePath);

        // A null path, as when reached from handleOpenApplication without a file, opens nothing
        // and leaves fileOpened unchanged.
        if (filePath != null) {
            fileOpened = true;
            CommandExecutor.openFileWithApplication(null, "Edit", filePath);
        }
    }

    public void handleOpenApplication(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug
                    .log("MacAppHandler",
                            "TFO >> Webtop >> MacAppHandler >> handleOpenApplication. ");
        handleOpenFile(applicationEvent);
    }

    public void handlePreferences(ApplicationEvent applicationEvent) {
        if (Debug.enabled)
            Debug
                    .log("MacAppHandler",
                            "TFO >> Webtop >> MacAppHandler >> handlePreferences.");
        PreferencesTask pd = new PreferencesTask(this);
        new Thread(pd).start();
    }
}
