package com.tf.webtop.toolbar;

import com.tf.webtop.UserProfiles;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Keeps the quick-launch window up to date: shown when the profile supports quick launch,
 * refreshed after login changes, and carrying a status icon (clicking it opens the SmartSave
 * window).
 */
public class ToolbarManager {

    private static final ToolbarManager instance = new ToolbarManager();

    public static ToolbarManager getInstance() {
        return instance;
    }

    public void refresh() {
        if (UserProfiles.getInstance().isSupportQuickLaunch()) {
            QuickLaunchToolbar.getInstance().refresh();
            QuickLaunchToolbar.getInstance().updateLayout();
        }
    }

    /**
     * @param resourcePath class path of the icon image, e.g. "/com/x/icon.gif"
     */
    public void showStatusIcon(String resourcePath) {
        URL url = ToolbarManager.class.getResource(resourcePath);
        QuickLaunchToolbar.getInstance().setStatusIcon(url == null ? null : new ImageIcon(url));
    }

    public void hideStatusIcon() {
        QuickLaunchToolbar.getInstance().setStatusIcon(null);
    }
}
