package com.tf.common.net.login.nos;

import com.tf.common.kong.KongWindow;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginSettings;
import com.tf.common.util.DigestUtil;

import java.nio.charset.StandardCharsets;

/**
 * The login dialog of the online storage account: the typed password is handed on digested, as
 * the server expects it.
 */
public class NosLoginHandler extends LoginHandler {

    public NosLoginHandler(LoginModel model, KongWindow owner, LoginSettings settings) {
        super(model, owner, settings);
    }

    protected void applyCredentials(String user, char[] password) {
        model.setUserName(user);
        model.setPassword(DigestUtil.digest(new String(password).getBytes(StandardCharsets.UTF_8)));
    }
}
