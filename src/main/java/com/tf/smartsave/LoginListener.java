/*
 * Ties login events to the cache. A successful login cleans the manager's cache. Before a login
 * starts, startLogin asks the registered provider to clear its cache and refuses the login when
 * that fails.
 */
package com.tf.smartsave;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.io.CacheProvider;
import com.tf.io.CacheRegistry;

public class LoginListener implements LoginStatusListener {

    private SmartSaveManager manager;

    public LoginListener(SmartSaveManager manager) {
        this.manager = manager;
    }

    public void handleLoginEvent(LoginEvent le) {
        if (le.isSuccess()) {
            manager.cleanupCache();
        }
    }

    public void handleLogoutEvent(LoginEvent le) {
    }

    @Override
    public void registerLogin(LoginModel detail) throws LoginException {

    }

    @Override
    public void startLogin(LoginModel detail) throws LoginException {
        // 매니저가 SmartSaveManager 이면 tryClearCache 실행
        CacheProvider provider = CacheRegistry.getProvider();
        if (provider instanceof SmartSaveManager){
            // If clearing fails, the save window is shown and a LoginException with a localized
            // warning stops the login; providers of other types are skipped.
            if(!((SmartSaveManager)provider).tryClearCache()){
                SaveManager.getInstance().showWindow();
                throw new LoginException(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_WARNING_MSG"));
            }
        }


    }

}
