package com.tf.webtop.premium.impl.smb.kotakji;

import com.tf.common.net.login.LoginModel;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.util.Map;

/**
 * The browser bridge in file-share mode: a request of a logged-out user logs in to the gateway
 * with the user ("domain\id" or the id) and password it carries.
 */
public class SmbKotakji extends KotakjiServer {

    public SmbKotakji(boolean daemon) {
        super(daemon);
    }

    @Override
    protected boolean authenticate(LoginModel client, String user, String passwd, Map env) {
        client.setUserName(user);
        client.setPassword(passwd);
        return client.login();
    }

    @Override
    protected String getThreadName() {
        return "SmbKotakji";
    }

    @Override
    protected String getStatusHtml() {
        return "Server: Kotakji - Smb" + "\n";
    }
}
