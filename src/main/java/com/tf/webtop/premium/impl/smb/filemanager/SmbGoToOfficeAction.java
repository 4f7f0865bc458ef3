/*
 * A Swing action with a localized name and an office icon. It asks OfficeUrlResolver for the URL
 * of the current SMB login and opens that URL in the system browser. When no URL is resolved,
 * nothing happens.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.smb.OfficeUrlResolver;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.WebtopResources;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * 자신의 등록된 온라인 서버로 이동시킵니다.
 */
public class SmbGoToOfficeAction extends AbstractAction {
    private static final long serialVersionUID = 547301752396184231L;

    public SmbGoToOfficeAction() {
        this.putValue(NAME, WebtopResources.getString("SID_GOTO_OFFICE"));
        ClassLoader loader = getClass().getClassLoader();
        URL url = null;
        // getResource returns null when the image is not on the class path, and new ImageIcon(null
        // URL) then throws NullPointerException, so the image must ship with this class.
        url = loader.getResource("com/tf/webtop/images/icon_my_office.png");
        putValue(SMALL_ICON, new ImageIcon(url));
    }

    public void actionPerformed(ActionEvent e) {
        LoginModel loginClient = ApplicationManager.getInstance().getLoginModel();
        
        // The cast requires the application's login model to be an SmbLoginClient.
        String rentServiceURLString = OfficeUrlResolver.getOfficeUrl((SmbLoginClient) loginClient);
        if( rentServiceURLString != null ){
            // Browser failures are only printed, and the user sees no message.
            try {
                TFSystemUtil.openBrowser(rentServiceURLString);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
