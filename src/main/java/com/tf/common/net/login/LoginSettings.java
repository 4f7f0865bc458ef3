package com.tf.common.net.login;

import com.tf.webtop.UserProfiles;

/**
 * The account the login dialog remembers in the user profile: the last user name, and the
 * password while automatic login is on. Entries are kept per kind of login model.
 */
public class LoginSettings {

    private static String key(LoginModel model, String name) {
        return "login." + model.getClass().getSimpleName() + "." + name;
    }

    public String getUserName(LoginModel model) {
        return UserProfiles.getInstance().getProperty(key(model, "user"));
    }

    /** The stored password in the form the model takes it, or null. */
    public String getPassword(LoginModel model) {
        return UserProfiles.getInstance().getProperty(key(model, "password"));
    }

    /** Remembers the user name, and the password too when automatic login is on. */
    public void store(LoginModel model) {
        UserProfiles profiles = UserProfiles.getInstance();
        profiles.put(key(model, "user"), model.getUserName());
        profiles.put(key(model, "password"), profiles.isAutoLogin() ? model.getPassword() : "");
        profiles.save();
    }
}
