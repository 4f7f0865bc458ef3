/*
 * Builds the action list for the quick-launch window and owns the single preferences dialog. Every
 * way of opening the preferences ends in openDialog, which runs on the event thread, reuses a
 * showing dialog and replaces a hidden one. exit runs the program's shutdown on a separate thread.
 * getActions builds new action objects on each call, so QuickLaunchToolbar.refresh picks up the
 * file manager's current actions each time.
 */
package com.tf.webtop.toolbar;

import com.tf.webtop.CommandExecutor;
import com.tf.webtop.PremiumController;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.WebtopImages;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.pref.AdvSettingsDialog;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The quick-launch actions: start an editor, open the preferences (the one
 * {@link AdvSettingsDialog}, under every name callers use) and exit.
 */
public class ToolbarLauncher {

    private static ToolbarLauncher instance;

    /**
     * Read and written only inside the event-thread task of openDialog, so it needs no lock; it
     * stays null until the preferences are first opened.
     */
    private AdvSettingsDialog dialog;

    public static synchronized ToolbarLauncher getInstance() {
        if (instance == null) {
            instance = new ToolbarLauncher();
        }
        return instance;
    }

    public void showPreferences() {
        openDialog(false);
    }

    /**
     * Both aliases open the same dialog through showPreferences, never exiting when it closes.
     */
    public void showConfigDialog() {
        showPreferences();
    }

    public void showConfiguration() {
        showPreferences();
    }

    /**
     * Opens the preferences; with exitOnClose the program exits when they are closed (a start
     * that only shows the preferences).
     */
    public void launchConfig(boolean exitOnClose) {
        openDialog(exitOnClose);
    }

    /**
     * Posts the work to the event thread, as Swing requires, so callers on any thread return at
     * once.
     */
    private void openDialog(final boolean exitOnClose) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A visible dialog is reused and shown again; a hidden one is disposed and
                // replaced, so it starts from a fresh AdvSettingsDialog.
                if (dialog == null || !dialog.isVisible()) {
                    if (dialog != null) {
                        dialog.dispose();
                    }
                    dialog = new AdvSettingsDialog();
                }
                // The listener fires when the dialog is hidden on close and calls exit; it stays
                // attached, so any later hide of this same dialog also exits.
                if (exitOnClose) {
                    dialog.addComponentListener(new ComponentAdapter() {
                        public void componentHidden(ComponentEvent e) {
                            exit();
                        }
                    });
                }
                dialog.showDialog();
            }
        });
    }

    /** Exits on a thread of its own: closing the editors may need the event thread. */
    void exit() {
        new Thread("exit") {
            public void run() {
                ThinkfreeOffice.exit();
            }
        }.start();
    }

    /**
     * The actions of the quick-launch window, in order: editors, premium actions (when the file
     * manager runs), preferences, exit.
     */
    List<Action> getActions() {
        // Builds a new list with new action objects on each call; the order of the list is the
        // button order in the toolbar.
        List<Action> actions = new ArrayList<Action>();
        actions.add(new Launch("Write", WebtopImages.WRITE_ICON));
        actions.add(new Launch("Calc", WebtopImages.CALC_ICON));
        actions.add(new Launch("Show", WebtopImages.SHOW_ICON));
        // The premium actions are added only when PremiumController has a file manager; without
        // one, the list holds five actions: three editors, preferences and exit.
        FileManagerConfig fileManager = PremiumController.getInstance().getFileManager();
        if (fileManager != null) {
            actions.add(fileManager.getBaseManager().getFileManagerAction());
            // The base manager's extra action is optional and skipped when null, so the premium
            // group holds two or three actions.
            if (fileManager.getBaseManager().getAction() != null) {
                actions.add(fileManager.getBaseManager().getAction());
            }
            actions.add(fileManager.getLoginBase().getLoginAction());
        }
        actions.add(new AbstractAction(WebtopResources.getString("QuickLaunch_Config"), icon(WebtopImages.CONFIG_ICON)) {
            public void actionPerformed(ActionEvent e) {
                showPreferences();
            }
        });
        actions.add(new AbstractAction(WebtopResources.getString("QuickLaunch_Exit"), icon(WebtopImages.EXIT_ICON)) {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        return actions;
    }

    /**
     * A missing image gives a null icon, which leaves the button showing only its text instead of
     * failing.
     */
    private static ImageIcon icon(String path) {
        Image image = WebtopResources.getInstance().loadImage(path);
        return image == null ? null : new ImageIcon(image);
    }

    /** Starts an empty editor, as the command {@code <app>|Run|} does. */
    private static class Launch extends AbstractAction {

        /**
         * Passed unchanged to CommandExecutor.launchApplication as the application name.
         */
        final String app;

        Launch(String app, String iconPath) {
            // The label key is QuickLaunch_ plus the app name; for example, Write reads
            // QuickLaunch_Write.
            super(WebtopResources.getString("QuickLaunch_" + app), icon(iconPath));
            this.app = app;
        }

        public void actionPerformed(ActionEvent e) {
            CommandExecutor.launchApplication(app, CommandExecutor.OP_RUN);
        }
    }
}
