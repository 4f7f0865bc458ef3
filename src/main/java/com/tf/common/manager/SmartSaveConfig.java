package com.tf.common.manager;

import com.tf.common.net.login.LoginModel;

/**
 * SmartSave settings: whether the service is on, the server host and the user's folder on it (from
 * the login model, or the settings when there is none).
 */
public class SmartSaveConfig {

    private final LoginModel login;

    SmartSaveConfig(LoginModel login) {
        this.login = login;
    }

    /** Setting "tfo.smartsave.enabled", default true. */
    public boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("tfo.smartsave.enabled", "true"));
    }

    /** Host of the login's server, else the setting "tfo.nos.server". */
    public String getServerHost() {
        return login != null ? login.getServerAddress() : setting("tfo.nos.server");
    }

    /** The user's folder on the server (the login's user), else the setting "tfo.online.user". */
    public String getUserFolder() {
        return login != null ? login.getUserId() : setting("tfo.online.user");
    }

    private static String setting(String key) {
        String value = System.getProperty(key);
        return value == null || value.length() == 0 ? null : value;
    }
}
