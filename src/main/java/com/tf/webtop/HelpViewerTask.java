/*
 * Runnable that starts the help viewer module, then asks HelpManager to show a help topic for a
 * component, but only if that module reports itself loaded. The two constructors choose the
 * showHelp overload: the three-argument one passes the flags, and the two-argument one clears
 * hasFlags.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.help.HelpManager;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.ModuleManager;

import java.awt.Component;

class HelpViewerTask implements Runnable {
    private Component component;

    private int helpId;

    private int helpFlags;

    private boolean hasFlags = true;

    HelpViewerTask(Component component, int helpId, int flags) {
        this.component = component;
        this.helpId = helpId;
        this.helpFlags = flags;
    }

    HelpViewerTask(Component component, int helpId) {
        hasFlags = false;
        this.component = component;
        this.helpId = helpId;
    }

    public void run() {
        ((WebtopApplicationManager) ApplicationManager.getInstance()).startHelpViewer("HELP_VIEWER");
        try {
            // If starting the viewer did not load the module, no help is shown.
            if (!ModuleManager.getInstance().isLoaded("HELP_VIEWER"))
                return;
            if (hasFlags)
                HelpManager.getInstance()
                        .showHelp(component, helpId, helpFlags);
            else
                HelpManager.getInstance().showHelp(component, helpId);
        } catch (Exception e) {
            // Any failure from the help calls is swallowed, and its stack trace prints only in
            // debug mode.
            if (Debug.enabled)
                e.printStackTrace();
        }
    }
}
