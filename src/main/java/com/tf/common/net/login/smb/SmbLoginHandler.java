package com.tf.common.net.login.smb;

import com.tf.common.kong.KongWindow;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.net.login.LoginModel;
import com.tf.webtop.premium.impl.smb.filemanager.SmbLoginDialog;

/**
 * The login dialog of the file-share gateway; the user name is typed as "domain\id" (or the id
 * alone). A refused logout is told in the gateway's message dialog.
 */
public class SmbLoginHandler extends LoginHandler {

    public SmbLoginHandler(LoginModel model, KongWindow owner) {
        super(model, owner);
    }

    public void logout() {
        try {
            model.logout();
        } catch (LoginException e) {
            SmbLoginDialog dialog = new SmbLoginDialog();
            dialog.setMessage(e.getMessage());
            dialog.onShow();
        }
    }
}
