package com.tf.smartsave;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginInfo;
import com.tf.common.net.login.LoginStateListener;
import com.tf.io.FileManager;
import com.tf.io.FileManagerFactory;

public class LoginListener implements LoginStateListener {

    private SmartSaveManager manager;

    public LoginListener(SmartSaveManager manager) {
        this.manager = manager;
    }

    /**
     * The cache is cleaned only after a successful login.
     */
    public void loginPerformed(LoginEvent le) {
        if (le.isSucceeded()) {
            manager.cleanupCache();
        }
    }

    public void logoutPerformed(LoginEvent le) {
    }

    @Override
    public void beforeLogin(LoginInfo detail) throws LoginException {

    }

    /**
     * When the cache can't be cleared, this opens the save window and throws LoginException with
     * the warning text. Managers other than SmartSaveManager pass through.
     */
    @Override
    public void beforeLogout(LoginInfo detail) throws LoginException {
        // 매니저가 SmartSaveManager 이면 tryClearCache 실행
        FileManager manager = FileManagerFactory.getManager();
        if (manager instanceof SmartSaveManager){
            if(!((SmartSaveManager)manager).tryClearCache()){
                SaveManager.getInstance().showWindow();
                throw new LoginException(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_WARNING_MSG"));
            }
        }


    }

}
