package com.tf.common.help;

import com.tf.common.manager.ApplicationAttributes;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.ApplicationRegistry;

import java.awt.Component;

/**
 * Shows the suite's help in the help viewer application (registry entry HELP_VIEWER). The licence
 * check turns help off for licences that do not include it.
 */
public class HelpManager {

    static final String HELP_VIEWER = "HELP_VIEWER";

    private static HelpManager instance;
    private static volatile boolean enabled = true;

    public static synchronized HelpManager getInstance() {
        if (instance == null)
            instance = new HelpManager();
        return instance;
    }

    public static void setEnabled(boolean enabled) {
        HelpManager.enabled = enabled;
    }

    public void showHelp(Component parent, int helpId) {
        showHelp(parent, helpId, 0);
    }

    /**
     * Opens the help viewer; nothing when help is off or no viewer is registered. Topics are the
     * viewer's own, so it opens at its start page.
     */
    public void showHelp(Component parent, int helpId, int flags) {
        if (!enabled)
            return;
        ApplicationAttributes viewer = ApplicationRegistry.getInstance().getAttributes(HELP_VIEWER);
        if (viewer != null)
            ApplicationManager.getInstance().launch(viewer.getMainClass(), null);
    }
}
