package com.tf.common.manager;

import com.tf.common.net.login.LoginModel;

/**
 * The account of the user logged in to the online service, as the profile code sees it; all
 * values are null while nobody is logged in.
 */
public class LoginSession {

    private static final LoginSession instance = new LoginSession();

    public static LoginSession getInstance() {
        return instance;
    }

    private LoginModel model() {
        LoginModel model = ApplicationManager.getInstance().getLoginModel();
        return model != null && model.isLoggedIn() ? model : null;
    }

    public String getUserId() {
        LoginModel model = model();
        return model != null ? model.getUserId() : null;
    }

    public String getUserName() {
        LoginModel model = model();
        return model != null ? model.getUserName() : null;
    }

    /** The e-mail address, for services whose account id is one. */
    public String getEmail() {
        String id = getUserId();
        return id != null && id.indexOf('@') > 0 ? id : null;
    }
}
