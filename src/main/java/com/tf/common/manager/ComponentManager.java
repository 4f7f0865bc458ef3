package com.tf.common.manager;

import com.tf.common.net.login.LoginListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the components of a session (notifier, ad factory, login listener ...), looked up
 * by name, and the edition flags read from system properties.
 */
public class ComponentManager {

    private static ComponentManager instance = new ComponentManager();

    private final Map<String, Object> components = new HashMap<String, Object>();

    public static synchronized ComponentManager getInstance() {
        return instance;
    }

    /**
     * Starts the component registry of a session: a new, empty one.
     */
    public static synchronized void initialize() {
        instance = new ComponentManager();
    }

    /** Premium edition: {@code tfo.premium.edition}. */
    public static boolean isPremium() {
        return Boolean.getBoolean("tfo.premium.edition");
    }

    /** Editors in Kong windows only, no quick-launch toolbar: {@code tfo.kong.mode}. */
    public static boolean isKongMode() {
        return Boolean.getBoolean("tfo.kong.mode");
    }

    /** An open welcome window is shown again instead of a new one: {@code tfo.welcome.reuse}. */
    public static boolean isWelcomeReused() {
        return Boolean.getBoolean("tfo.welcome.reuse");
    }

    public synchronized void register(String name, Object component) {
        components.put(name, component);
    }

    public synchronized Object lookup(String name) {
        return components.get(name);
    }

    /** The login listener registered as "login.listener", or null. */
    public LoginListener getLoginListener() {
        return (LoginListener) lookup("login.listener");
    }

    /** The installation's lib folder (SWT, window framework jars). */
    public String getLibDirectory() {
        return new File(SystemEnv.getCurrent().getHomeDirectory(), "lib").getPath();
    }
}
