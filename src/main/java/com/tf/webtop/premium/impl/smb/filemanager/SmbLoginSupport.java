/*
 * Wires SMB login into FileManagerLoginBase: it supplies the SMB login model, handler, listeners
 * and action, and holds the session that SmbLoginListener creates. When premium features are on,
 * configureLogin records the custom protocol types and handler packages in system properties, adds
 * the local cache file system and hooks a SmartSaveManager into the login model. A successful
 * login publishes the user, ticket and connection as system properties and replaces the local
 * cache root in file dialogs with an online WebDAV root for the server. Logout clears these
 * through prepareLogin and shows the local cache root again.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.common.net.login.smb.SmbLoginHandler;
import com.tf.common.net.login.smb.SmbLoginSession;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.LocalizedBundle;
import com.tf.io.CacheRegistry;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.smartsave.LoginListener;
import com.tf.smartsave.SmartSaveManager;
import com.tf.webtop.ResourceBundleHelper;
import com.tf.webtop.premium.abs.filemanager.FileManagerLoginBase;
import com.tf.webtop.premium.abs.filemanager.LoginLogoutAction;
import com.tf.webtop.premium.cph.smblocalcache.SmblocalcacheFileObject;
import com.tf.webtop.toolbar.ToolbarManager;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>
 * Smb Login 을 담당하는 class
 * </p>
 */
public class SmbLoginSupport extends FileManagerLoginBase {

    /**
     * Display name of the online root, which the tfo.premium.onlinefolder.name system property can
     * override.
     */
    private static final String onlineFolderName = System.getProperty("tfo.premium.onlinefolder.name", "Acme Storage ( Online )");
    private static final String localCacheRootName = SmblocalcacheFileObject.cacheFolderName;

    private static final String localCacheUri = "smblocalcache" + "://" + "/";
    private static final String webdavPath = "/webdav/";

    /**
     * ResourceBundle
     */
    private LocalizedBundle loginResources = ResourceBundleHelper.getBundle("com.tf.webtop.resources.LoginResource");

    /**
     * 로그인 관련 클라이언트에서 유지해야 하는 객체
     */
    SmbLoginSession loginSession;

    /**
     * {@inheritDoc}
     */
    @Override
    protected LoginLogoutAction createLoginAction() {
        return new LoginLogoutAction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LoginModel createLoginModel() {
        return new SmbLoginClient();
    }

    @Override
    protected LoginStatusListener createLoginListener() {
        return new SmbLoginStatusHandler(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LoginStatusListener createLoginCallback(LoginModel loginClient) {
        // Receives this object so it can read currentLoginHandler and set loginSession.
        return new SmbLoginListener(this, loginClient);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LoginHandler createLoginHandler(LoginModel loginClient, KongWindow window) {
        return new SmbLoginHandler(loginClient, window);
    }

    /**
     * 현재 login handler를 돌려준다.
     */
    LoginHandler currentLoginHandler() {
        // Package-level access to the inherited loginHandler for SmbLoginListener, which checks it
        // for null before use.
        return loginHandler;
    }

    @Override
    protected void initializeLoginUi() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureLogin(LoginModel loginClient) {

        // With premium features off, no protocol types, packages, local cache entry or SmartSave
        // hook are added.
        if (ApplicationManager.isPremiumEnabled()) {
            String customFileSystemTypeList = System.getProperty("tf.custom.protocols.typelist");

            String defaultTypeList = "smblocalcache";

            String additionalCustomTypeList = defaultTypeList + "|" + "smb";

            if (customFileSystemTypeList == null) {
                customFileSystemTypeList = "";
            }

            // Appends "smblocalcache|smb" to tf.custom.protocols.typelist unless "smblocalcache"
            // already occurs in it. For example, unset becomes "" and then "|smblocalcache|smb",
            // and the leading '|' is stripped to give "smblocalcache|smb"; "ftp" and "ftp|" both
            // become "ftp|smblocalcache|smb".
            if (customFileSystemTypeList.contains(defaultTypeList) == false) {
                if (customFileSystemTypeList.endsWith("|")) {
                    customFileSystemTypeList = customFileSystemTypeList + additionalCustomTypeList;
                } else {
                    customFileSystemTypeList = customFileSystemTypeList + "|" + additionalCustomTypeList;
                }

                if( customFileSystemTypeList.startsWith("|")) {
                	customFileSystemTypeList = customFileSystemTypeList.substring(1, customFileSystemTypeList.length());
                }
                
                System.setProperty("tf.custom.protocols.typelist", customFileSystemTypeList);
            }

            String customProtocolPkgNames = System.getProperty("tfo.protocol.custom.pkgs");

            String currentPkgName = "com.tf.smb.cph|com.tf.webtop.premium.cph";

            if (customProtocolPkgNames == null) {
                customProtocolPkgNames = "";
            }

            // The same merge for tfo.protocol.custom.pkgs, except that the two packages count as
            // present only when their whole '|'-joined block already appears.
            if (customProtocolPkgNames.contains(currentPkgName) == false) {
                if (customProtocolPkgNames.endsWith("|")) {
                    customProtocolPkgNames = customProtocolPkgNames + currentPkgName;
                } else {
                    customProtocolPkgNames = customProtocolPkgNames + "|" + currentPkgName;
                }

                if( customProtocolPkgNames.startsWith("|")) {
                	customProtocolPkgNames = customProtocolPkgNames.substring(1, customProtocolPkgNames.length());
                }
                
                System.setProperty("tfo.protocol.custom.pkgs", customProtocolPkgNames);
            }

            // The local cache entry stays registered; the login and logout handlers below only
            // hide or show it in file dialogs.
            CustomFileSystemInfo.addCustomFileSystemInfo("smblocalcache://", "/", "", "", "smblocalcache", localCacheRootName);

            SmartSaveManager smartSaveManager = new SmartSaveManager();
            // The same SmartSaveManager instance is registered with CacheRegistry and wrapped in a
            // LoginListener on this login model, so both share its state.
            CacheRegistry.register(smartSaveManager);
            loginClient.addLoginListener(new LoginListener(smartSaveManager));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateLogin(LoginModel loginClient) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerLogin(LoginModel client) throws LoginException {
    }

    @Override
    protected void prepareLogin() {

		// Also called from handleLogoutEvent. It resets the published properties, hides the online
		// root if still logged in, and disconnects the model.
		SmbLoginClient model = (SmbLoginClient) ApplicationManager.getInstance().getLoginModel();

		// Set to empty strings rather than removed, so later reads return "" instead of null.
		System.setProperty("tfo.online.user", "");
		System.setProperty("tfo.online.ticket", "");
		System.setProperty("tfo.user.connection", "");

    	if (model.isLoggedIn()) {
			String url = "http://" + model.getServerAddress();

			hideFileSystemDialog(url + webdavPath);
    	}

		// Disconnects whether or not the model reported being logged in.
		model.disconnect();
    }
     
    /**
     * {@inheritDoc}
     */
    @Override
    public void handleLoginEvent(LoginEvent event) {
    	
    	// Show login Panel
    	ToolbarManager.getInstance().refresh();

        com.tf.common.debug.Debug.log("[LoginStatusSupport.afterLogin] Session : " + event.getProperty(""));
    	/**
         * Login Dialog가 설정해주는 userName , ticket
         * Login Model의 Properties가 아닌 다른곳에서 로그인성공후 사용해야 할 
         * 스트링으로 시스템에 등록한다.
         */ 
        if( event.isSuccess() ){
        	// Assumes an SmbLoginClient whose authentication result is not null.
        	SmbLoginClient client = (SmbLoginClient) event.getLoginModel();
        	String userName = String.valueOf(client.getAuthenticationResult().getUser().getName());
        	String ticket = client.getAuthenticationResult().getTicket();
        	String connection = client.getAuthenticationResult().getConnection();
        	client.getAuthenticationResult().getTimeout();
            
            // System.setProperty throws NullPointerException if the ticket or connection is null.
            System.setProperty("tfo.online.user", userName);
            System.setProperty("tfo.online.ticket", ticket);
            System.setProperty("tfo.user.connection", connection);

            SmbFileManagerExtension.setLoggedIn(true);

            String url = "http://" + client.getServerAddress();
            
            // Any entry already added for this server is removed before a new one carrying the
            // current user name and ticket is added.
            CustomFileSystemInfo.removeCustomFileSystemInfo(url + webdavPath);
			CustomFileSystemInfo.addCustomFileSystemInfo(url, webdavPath, userName, ticket, "smb",
					onlineFolderName, true, "");
            
            // 파일 열기 다이얼로그에서 로컬 캐쉬 foder는 보이지 않게설정 
            hideFileSystemDialog(localCacheUri);
        }
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void startLogin(LoginModel client) throws LoginException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleLogoutEvent(LoginEvent event) {
        // prepareLogin clears the published properties and disconnects before the toolbar and the
        // logged-in flag are updated.
        prepareLogin();

    	ToolbarManager.getInstance().refresh();
    	
        SmbFileManagerExtension.setLoggedIn(false);

		SmbLoginClient model = (SmbLoginClient) event.getLoginModel();

		String url = "http://" + model.getServerAddress(); 

		// Hidden again here because prepareLogin skips hiding it once the model no longer reports
		// being logged in.
		hideFileSystemDialog(url + webdavPath);
		showFileSystemDialog(localCacheUri);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Icon createLoginIcon() {
        ClassLoader loader = SmbLoginSupport.class.getClassLoader();
        URL url = null;
        
        // Chooses the larger or smaller offline icon by the platform's large-icon setting; a
        // missing image gives a null URL, and ImageIcon then throws.
        boolean largeIcon = PlatformUtil.useLargeIcons();
        if (largeIcon)
        	url = loader.getResource("com/tf/webtop/images/thinkfree_24_offline.png");
        else
        	url = loader.getResource("com/tf/webtop/images/thinkfree_16_offline.png");
        
        return new ImageIcon(url);
    }

    
}
