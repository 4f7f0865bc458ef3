/*
 * Reacts to login results for SmbLoginSupport through that class's package-private loginSession
 * field. On success it builds an SmbLoginSession from the client's authentication result, stores
 * it on the support object and starts it. On failure it resets and reshows the current
 * SmbLoginHandler, unless the failure reason is 5 or no handler exists. Logout closes and clears
 * the stored session, and the register and start hooks do nothing.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.smb.SmbAuthenticationResult;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.common.net.login.smb.SmbLoginHandler;
import com.tf.common.net.login.smb.SmbLoginSession;

/**
 * 로그인 결과에 따라 Smb login session을 시작하거나 종료한다.
 */
class SmbLoginListener implements LoginStatusListener {
	
    final SmbLoginSupport loginSupport;
    final LoginModel client;
        
    SmbLoginListener( SmbLoginSupport loginSupport, LoginModel client){
        this.loginSupport = loginSupport;
        this.client = client;
    }
    /**
     * {@inheritDoc}
     */
    public void handleLoginEvent(LoginEvent event) {
        // The client given at construction must be an SmbLoginClient, or this cast throws.
        SmbLoginClient smbLogin = (SmbLoginClient) client;
        
        if(event.isSuccess() == true){
            SmbAuthenticationResult authenticationResult = smbLogin.getAuthenticationResult();
            
            // Stored on the support object so that handleLogoutEvent can find and close it later.
            loginSupport.loginSession = new SmbLoginSession(authenticationResult);
            loginSupport.loginSession.start();
        } else {
	        SmbLoginHandler loginDialog = (SmbLoginHandler) loginSupport.currentLoginHandler();
	        
	        // Unboxing assumes the failure event carries an Integer under "FAIL_RESULT"; if the
	        // property is missing, this throws NullPointerException.
	        int fail_reason = (Integer) event.getProperty("FAIL_RESULT");
	        // no handler when the login came from the browser bridge
	        if (5 != fail_reason && loginDialog != null) {	            
	            loginDialog.reset();
	            loginDialog.showDialog();
	        }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void handleLogoutEvent(LoginEvent event) {
        // The null check turns a logout with no earlier successful login, or a repeated logout,
        // into a no-op.
        if( loginSupport.loginSession != null ){
            loginSupport.loginSession.close();
            loginSupport.loginSession = null;
        }
    }  
        
    /**
     * {@inheritDoc}
     */
    public void registerLogin(LoginModel client) throws LoginException {
    }
    /**
     * {@inheritDoc}
     */
    public void startLogin(LoginModel client) throws LoginException {
    }
    
}
