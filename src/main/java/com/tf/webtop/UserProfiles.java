package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.SystemEnv;
import com.tf.webtop.launcher.LauncherChecker;
import com.tf.webtop.pref.FileAssociationPage;
import com.tf.webtop.pref.UpdateSchedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's profile: settings and state kept in {@code <user home>/profile.properties}, where
 * the user home is the per-user folder {@link SystemEnv} names. The named setters store the
 * profile at once; {@link #put}/{@link #setProperty} need {@link #save()}. The file association
 * and update setters also hand their value on to the installation's {@link WebtopConfig}.
 */
public class UserProfiles {

    private static final UserProfiles instance = new UserProfiles();

    private static boolean offline;

    private final Properties props = new Properties();

    /** Given at this start only, not stored. */
    private String userName;

    private boolean useVmSharing = true;

    private boolean officeMode;

    public static UserProfiles getInstance() {
        return instance;
    }

    /** Started with OFFLINE as first argument. */
    public static void setOffline(boolean value) {
        offline = value;
    }

    public static boolean isOffline() {
        return offline;
    }

    // ---- loading and storing

    /** Reads the stored profile; values not saved are dropped. */
    public synchronized void loadProfile() {
        props.clear();
        File f = getFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException e) {
                if (Debug.enabled) Debug.log("UserProfiles", "cannot read " + f + ": " + e);
            }
        }
    }

    /** Reads the profile again at launch, with what other starts stored meanwhile. */
    public void loadSettings() {
        loadProfile();
    }

    /** Reads the profile again, as a new owner's profile is taken. */
    public void reset() {
        loadProfile();
    }

    /** Reads the profile again and sets its state. */
    public void load(int state) {
        loadProfile();
        setState(state);
    }

    public synchronized void save() {
        File f = getFile();
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, null);
        } catch (IOException e) {
            if (Debug.enabled) Debug.log("UserProfiles", "cannot write " + f + ": " + e);
        }
    }

    /** Stores the profile at the end of a session. */
    public void cleanup() {
        save();
    }

    /** Stores the profile and lets go of it until the next load. */
    public synchronized void release() {
        save();
        props.clear();
    }

    /**
     * True when the end of a session ends the program, i.e. no SWT tray keeps the process for
     * the next session.
     */
    public boolean isShutdownPending() {
        return !ThinkfreeOffice.useSwtTray;
    }

    /** Stores the profile and ends the program. */
    public void shutdown() {
        save();
        System.exit(0);
    }

    private File getFile() {
        return new File(SystemEnv.getCurrent().getUserHome(), "profile.properties");
    }

    // ---- generic values

    public synchronized String getProperty(String key) {
        return props.getProperty(key);
    }

    public synchronized String getProperty(String key, String def) {
        return props.getProperty(key, def);
    }

    public synchronized void put(String key, String value) {
        props.setProperty(key, value);
    }

    public void setProperty(String key, String value) {
        put(key, value);
    }

    private boolean getFlag(String key, boolean def) {
        return Boolean.parseBoolean(getProperty(key, String.valueOf(def)));
    }

    private void store(String key, String value) {
        put(key, value);
        save();
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- session

    public void setUserName(String name) {
        userName = name;
    }

    public void setUseVmSharing(boolean value) {
        useVmSharing = value;
    }

    public void setOfficeMode(boolean value) {
        officeMode = value;
    }

    /** 1 while a command-line launch is recorded, 0 otherwise. */
    public void setLaunchState(int state) {
        store("LaunchState", String.valueOf(state));
    }

    public void setState(int state) {
        store("State", String.valueOf(state));
    }

    public boolean isDebugMode() {
        return getFlag("DebugMode", false);
    }

    /** The quick-launch window; default the setting {@code tfo.quicklaunch} (true). */
    public boolean isSupportQuickLaunch() {
        return getFlag("QuickLaunch", Boolean.parseBoolean(System.getProperty("tfo.quicklaunch", "true")));
    }

    /** The session lives on without open documents while the quick-launch window is there. */
    public boolean isKeepAlive() {
        return isSupportQuickLaunch();
    }

    public boolean isLocalInstallation() {
        return LauncherChecker.isInstalled();
    }

    // ---- locales

    public String getAppLocale() {
        return getProperty("AppLocale");
    }

    public void setAppLocale(String locale) {
        store("AppLocale", locale);
    }

    public String getUiLocale() {
        return getProperty("UiLocale");
    }

    public void setUiLocale(String locale) {
        store("UiLocale", locale);
    }

    public String getEditLanguage() {
        return getAppLocale();
    }

    public void setEditLanguage(String locale) {
        setAppLocale(locale);
    }

    public String getDisplayLanguage() {
        return getUiLocale();
    }

    public void setDisplayLanguage(String locale) {
        setUiLocale(locale);
    }

    // ---- display

    /** @return null when never chosen */
    public Boolean getHighResolution() {
        String value = getProperty("HighResolution");
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setHighResolution(boolean value) {
        store("HighResolution", String.valueOf(value));
    }

    public boolean isAntiAliasEnabled() {
        return getFlag("AntiAlias", true);
    }

    public void setAntiAliasEnabled(boolean value) {
        store("AntiAlias", String.valueOf(value));
    }

    public boolean isAllFontsEnabled() {
        return getFlag("AllFonts", false);
    }

    public void setAllFontsEnabled(boolean value) {
        store("AllFonts", String.valueOf(value));
    }

    // ---- tray notices

    public boolean isTrayUpdateEnabled() {
        return getFlag("TrayUpdate", true);
    }

    public boolean isTrayExpirationEnabled() {
        return getFlag("TrayExpiration", true);
    }

    public boolean isTrayNotifyEnabled() {
        return getFlag("TrayNotify", true);
    }

    // ---- general page and upgrades

    public boolean isDownloadEnabled() {
        return getFlag("DownloadEnabled", true);
    }

    public void setDownloadEnabled(boolean value) {
        store("DownloadEnabled", String.valueOf(value));
    }

    public boolean isAutoEnabled() {
        return getFlag("AutoEnabled", false);
    }

    public void setAutoEnabled(boolean value) {
        store("AutoEnabled", String.valueOf(value));
    }

    public boolean isUpgradeEnabled() {
        return getFlag("UpgradeEnabled", true);
    }

    public void setUpgradeEnabled(boolean value) {
        store("UpgradeEnabled", String.valueOf(value));
    }

    public boolean isUpgradeCheckEnabled() {
        return getFlag("UpgradeCheck", true);
    }

    public void setUpgradeCheckEnabled(boolean value) {
        store("UpgradeCheck", String.valueOf(value));
        WebtopConfig.getInstance().setEnabledGuarded(value);
    }

    public UpdateSchedule getUpgradeSchedule() {
        try {
            return UpdateSchedule.valueOf(getProperty("UpgradeSchedule", UpdateSchedule.WEEKLY.name()));
        } catch (IllegalArgumentException e) {
            return UpdateSchedule.WEEKLY;
        }
    }

    public void setUpgradeSchedule(UpdateSchedule schedule) {
        store("UpgradeSchedule", schedule.name());
        WebtopConfig.getInstance().applyPreference(schedule);
    }

    /** The association flags under the keys of the file association page. */
    public synchronized Properties getFileAssociations() {
        Properties p = new Properties();
        String[] keys = { FileAssociationPage.WRITE_PROPERTY, FileAssociationPage.CALC_PROPERTY,
                FileAssociationPage.SHOW_PROPERTY };
        for (int i = 0; i < keys.length; i++) {
            String value = getProperty(keys[i]);
            if (value != null) {
                p.setProperty(keys[i], value);
            }
        }
        return p;
    }

    public synchronized void setFileAssociations(Properties associations) {
        for (String key : associations.stringPropertyNames()) {
            put(key, associations.getProperty(key));
        }
        save();
        WebtopConfig.getInstance().applyProperties(associations);
    }

    // ---- premium

    public boolean isAutoLogin() {
        return getFlag("AutoLogin", false);
    }

    public boolean isOfflineDirectoryEnabled() {
        return getFlag("OfflineDirectory", true);
    }

    public int getLogoutTimeout() {
        return getInt("LogoutTimeout", 1800);
    }

    public boolean isOfflineWarningEnabled() {
        return getFlag("OfflineWarning", true);
    }

    public void setOfflineWarning(String value) {
        store("OfflineWarning", value);
    }

    public boolean isAutoSyncEnabled() {
        return getFlag("AutoSync", false);
    }

    public void setAutoSyncEnabled(String value) {
        store("AutoSync", value);
    }

    public int getAutoSyncInterval() {
        return getInt("AutoSyncInterval", 10);
    }

    public void setAutoSyncInterval(int minutes) {
        store("AutoSyncInterval", String.valueOf(minutes));
    }
}
