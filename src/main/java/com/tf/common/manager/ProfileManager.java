package com.tf.common.manager;

import com.tf.common.debug.Debug;
import com.tf.webtop.UserProfiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The profile owner: the user the profile belongs to, with name and e-mail, stored in
 * {@code <userHome>/users/<user>.properties}.
 */
public class ProfileManager {

    /** The user whose profile is loaded when nobody is identified. */
    public static String guestUser = "guest";

    private static final ProfileManager instance = new ProfileManager();

    private String user = guestUser;

    private boolean notIdentified = true;

    private Properties props = new Properties();

    public static ProfileManager getInstance() {
        return instance;
    }

    public synchronized void setUser(String user, boolean notIdentified) {
        if (!user.equals(this.user)) {
            props = new Properties();
        }
        this.user = user;
        this.notIdentified = notIdentified;
    }

    public synchronized String getUser() {
        return user;
    }

    public synchronized void setUserName(String name) {
        set("name", name);
    }

    public synchronized void setEmail(String email) {
        set("email", email);
    }

    /** True unless the program was started offline. */
    public boolean isOnline() {
        return !UserProfiles.isOffline();
    }

    /**
     * Reads the owner's stored values; values set in this session are kept. An unreadable file
     * is logged and ignored.
     */
    public synchronized void load() {
        File f = file();
        if (f.isFile()) {
            Properties stored = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                stored.load(in);
            } catch (IOException e) {
                if (Debug.enabled) Debug.log("ProfileManager", "cannot read " + f + ": " + e);
            }
            for (String key : stored.stringPropertyNames()) {
                if (!props.containsKey(key)) {
                    props.setProperty(key, stored.getProperty(key));
                }
            }
        }
    }

    public synchronized void save() throws IOException {
        File f = file();
        f.getParentFile().mkdirs();
        props.setProperty("identified", String.valueOf(!notIdentified));
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, null);
        }
    }

    private void set(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    private File file() {
        return new File(new File(SystemEnv.getCurrent().getUserHome(), "users"), user + ".properties");
    }
}
