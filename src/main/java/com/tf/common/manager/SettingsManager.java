package com.tf.common.manager;

import com.tf.webtop.UserProfiles;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * User settings that act on the running program: the look and feel and the connection state.
 */
public class SettingsManager {
    /** Profile key of the chosen look-and-feel class. */
    public static final String LOOK_AND_FEEL_KEY = "lookandfeel";

    /** Whether this session runs online or offline (chosen at launch). */
    public enum ConnectionState {
        ONLINE, OFFLINE;

        public boolean isOnline() {
            return this == ONLINE;
        }
    }

    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    public ConnectionState getConnectionState() {
        return UserProfiles.isOffline() ? ConnectionState.OFFLINE : ConnectionState.ONLINE;
    }

    /**
     * Stores the look-and-feel class, already set in UIManager, and redraws the open windows with it.
     */
    public void setLookAndFeel(String className) {
        UserProfiles.getInstance().put(LOOK_AND_FEEL_KEY, className);
        UserProfiles.getInstance().save();
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }
}
