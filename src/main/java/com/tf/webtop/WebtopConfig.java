package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.pref.UpdateSchedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The installation's configuration for this user, stored in
 * {@code <user config directory>/webtop.properties}; a key that is not stored falls back to the
 * system properties (the config file and -D). {@link #getInstance()} picks the platform's kind:
 * {@link UacGuardedSettings} on Windows with user account control, {@link WindowsWebtopConfig}
 * on other Windows, a plain config elsewhere.
 */
public abstract class WebtopConfig {

    private static WebtopConfig instance;

    private final Properties props;

    protected WebtopConfig(Properties defaults) {
        props = new Properties(defaults);
        File f = getFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException e) {
                if (Debug.enabled) Debug.log("WebtopConfig", "cannot read " + f + ": " + e);
            }
        }
    }

    public static synchronized WebtopConfig getInstance() {
        if (instance == null) {
            if (PlatformUtil.isVista()) {
                instance = new UacGuardedSettings(System.getProperties());
            } else if (PlatformUtil.isWindows()) {
                instance = new WindowsWebtopConfig(System.getProperties());
            } else {
                instance = new Plain(System.getProperties());
            }
        }
        return instance;
    }

    /**
     * Every installation checks the licence; no setting turns the check off.
     */
    public static boolean requiresLicenseCheck() {
        return true;
    }

    /** The debug-mode warning is due while debugging. */
    public boolean shouldShowDebugWarning() {
        return Debug.enabled;
    }

    /** Documents no editor has loaded are closed: {@code autoclose.enabled}, default false. */
    public boolean isAutoCloseEnabled() {
        return Boolean.parseBoolean(getProperty("autoclose.enabled", "false"));
    }

    public String getUserConfigDirectory() {
        return SystemEnv.getCurrent().getUserHome();
    }

    /** True once the configuration has been stored. */
    public boolean isConfigured() {
        return getFile().isFile();
    }

    /** Opens the URI in the system browser. */
    public void showDocument(String uri) {
        try {
            TFSystemUtil.openBrowser(uri);
        } catch (IOException e) {
            if (Debug.enabled) Debug.log("WebtopConfig", "showDocument " + uri + ": " + e);
        }
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    public String getProperty(String key, String def) {
        return props.getProperty(key, def);
    }

    /** Sets and stores a value. */
    public void setProperty(String key, String value) {
        put(key, value);
        save();
    }

    /** Sets a value; {@link #save()} stores it. */
    public void put(String key, String value) {
        props.setProperty(key, value);
    }

    public synchronized void save() {
        File f = getFile();
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, null);
        } catch (IOException e) {
            if (Debug.enabled) Debug.log("WebtopConfig", "cannot write " + f + ": " + e);
        }
    }

    /** The command server's port ({@code tfo.port.command}). */
    public void setCommandPort(int commandPort) {
        setProperty("tfo.port.command", String.valueOf(commandPort));
    }

    /** Applies file-association settings (as the file association page keeps them). */
    public void applyProperties(Properties settings) {
        applyProgramSettings(settings);
    }

    public void applyPreference(UpdateSchedule schedule) {
        setProperty("update.schedule", schedule.name());
    }

    /** Turns the update check of the installation on or off. */
    public void setEnabledGuarded(boolean enabled) {
        setProperty("update.enabled", String.valueOf(enabled));
    }

    public abstract String getProgramFilesPath();

    public abstract Properties getProgramSettings();

    public abstract void applyProgramSettings(Properties settings);

    public abstract void setOption(boolean option);

    public abstract void setupEnvironment() throws IOException;

    private File getFile() {
        return new File(getUserConfigDirectory(), "webtop.properties");
    }

    /**
     * The configuration of systems without program registration: association settings are only
     * stored.
     */
    static class Plain extends WebtopConfig {

        private static final String ASSOCIATION = "association.";

        Plain(Properties defaults) {
            super(defaults);
        }

        /** The folder the installation lies in. */
        public String getProgramFilesPath() {
            return new File(SystemEnv.getCurrent().getHomeDirectory()).getAbsoluteFile().getParent();
        }

        public Properties getProgramSettings() {
            Properties settings = new Properties();
            for (String key : props().stringPropertyNames()) {
                if (key.startsWith(ASSOCIATION)) {
                    settings.setProperty(key.substring(ASSOCIATION.length()), props().getProperty(key));
                }
            }
            return settings;
        }

        public void applyProgramSettings(Properties settings) {
            for (String key : settings.stringPropertyNames()) {
                put(ASSOCIATION + key, settings.getProperty(key));
            }
            save();
        }

        public void setOption(boolean option) {
            setProperty("option", String.valueOf(option));
        }

        /** Creates the user config folder and stores the configuration once. */
        public void setupEnvironment() throws IOException {
            File dir = new File(getUserConfigDirectory());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            if (!isConfigured()) {
                save();
            }
        }
    }

    Properties props() {
        return props;
    }
}
