package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.webtop.PremiumController;

import java.io.File;

/**
 * After a successful login, makes the user's folder in the local sync folder
 * (&lt;sync folder&gt;/&lt;id&gt;/&lt;domain&gt;), the tree the local cache shows while logged out.
 */
class SmbLoginStatusHandler implements LoginStatusListener {

    /** The owner. */
    final SmbLoginSupport owner;

    SmbLoginStatusHandler(SmbLoginSupport owner) {
        this.owner = owner;
    }

    public void handleLoginEvent(LoginEvent event) {
        if (event.isSuccess()) {
            SmbLoginClient client = (SmbLoginClient) event.getLoginModel();
            String folder = PremiumController.getInstance().getFileManager().getLocalPath(client.getAuthenticationResult().getUser());
            new File(folder).mkdirs();
        }
    }

    public void handleLogoutEvent(LoginEvent event) {
    }

    public void registerLogin(LoginModel model) throws LoginException {
    }

    public void startLogin(LoginModel model) throws LoginException {
    }
}
