/*
 * The login side of the online file manager. It gives FileManagerLoginBase the NOS login model,
 * handler and listeners, and it reacts to login and logout. When online service is enabled,
 * configureLogin registers the local-cache and document-exchange protocols and file systems, and
 * attaches a SmartSaveManager to the model. A successful login publishes the user and ticket as
 * system properties, mounts the user's WebDAV folder and hides the local cache root. Logout calls
 * prepareLogin to clear the session, hides the user folder, shows the cache root again and drops
 * cached entries under that folder.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.debug.Debug;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginSettings;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.nos.NosAccountHelper;
import com.tf.common.net.login.nos.NosLoginHandler;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.common.net.login.nos.NosSessionKeeper;
import com.tf.common.net.login.nos.NosSessionToken;
import com.tf.common.util.PlatformUtil;
import com.tf.io.CacheRegistry;
import com.tf.io.custom.CustomFileObjectCache;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.smartsave.LoginListener;
import com.tf.smartsave.SmartSaveManager;
import com.tf.webtop.ResourceBundleHelper;
import com.tf.webtop.premium.abs.filemanager.BaseDialog;
import com.tf.webtop.premium.abs.filemanager.FileManagerLoginBase;
import com.tf.webtop.premium.abs.filemanager.LoginLogoutAction;
import com.tf.webtop.premium.cph.noslocalcache.NoslocalcacheFileObject;
import com.tf.webtop.toolbar.ToolbarManager;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NosOnlineFolder extends FileManagerLoginBase {

	/**
	 * Display name of the mounted online folder. The system property overrides the built-in
	 * default.
	 */
	private static final String onlineFolderName = System.getProperty("tfo.premium.onlinefolder.name",
			"Acme Storage ( Online )");

	private static final String localCacheRootName = NoslocalcacheFileObject.CACHE_FOLDER_NAME;

	/**
	 * Root URL of the local cache file system. It is hidden while a user is logged in and shown
	 * again on logout.
	 */
	private static final String localCacheRootUrl = "noslocalcache:///";

	/**
	 * Set and read only through setSession and getSession. NosOnlineFolderLoginListener stores a
	 * keeper here on successful login and resets it to null on logout.
	 */
	private NosSessionKeeper session;

	@Override
	protected LoginLogoutAction createLoginAction() {
		return new LoginLogoutAction();
	}

	@Override
	protected LoginModel createLoginModel() {
		return new NosLoginModel();
	}

	@Override
	protected LoginStatusListener createLoginCallback(LoginModel loginModel) {
		return new NosOnlineFolderLoginListener(this, loginModel);
	}

	@Override
	protected LoginHandler createLoginHandler(LoginModel loginModel, KongWindow parentWindow) {
		return new NosLoginHandler(loginModel, parentWindow, new LoginSettings());
	}

	/** {@inheritDoc} */
	@Override
	protected void configureLogin(LoginModel loginModel) {
		// Every registration below is skipped when online service is disabled.
		if (ApplicationManager.isOnlineServiceEnabled()) {
			String protocolTypeList = System.getProperty("tf.custom.protocols.typelist");
			String localCacheType = "noslocalcache";
			String docExchangeType = "docexchange";
			String regEx = localCacheType + "|" + docExchangeType;
			if (protocolTypeList == null) {
				protocolTypeList = "";
			}
			// If either type is missing, both are appended after a '|' and a leading '|' is then
			// trimmed. For example, an unset property becomes "noslocalcache|docexchange", and
			// "ftp" or "ftp|" becomes "ftp|noslocalcache|docexchange". Matching is by substring,
			// and if only one type is present, that type ends up listed twice.
			if (!protocolTypeList.contains(localCacheType) || !protocolTypeList.contains(docExchangeType)) {
				protocolTypeList = protocolTypeList.endsWith("|") ? protocolTypeList + regEx : protocolTypeList + "|" + regEx;
				System.setProperty("tf.custom.protocols.typelist", protocolTypeList.startsWith("|") ? protocolTypeList.substring(1, protocolTypeList.length()) : protocolTypeList);
			}

			String customPkgs = System.getProperty("tfo.protocol.custom.pkgs");
			String pkgName = "com.tf.webtop.premium.cph";
			if (customPkgs == null) {
				customPkgs = "";
			}
			// The protocol package list uses the same append-then-trim scheme, and the package
			// name is also matched by substring.
			if (!customPkgs.contains(pkgName)) {
				customPkgs = customPkgs.endsWith("|") ? customPkgs + pkgName : customPkgs + "|" + pkgName;
				System.setProperty("tfo.protocol.custom.pkgs", customPkgs.startsWith("|") ? customPkgs.substring(1, customPkgs.length()) : customPkgs);
			}
			CustomFileSystemInfo.addCustomFileSystemInfo(localCacheType + "://", "/", "", "", localCacheType, localCacheRootName);
			String hostport = loginModel.getServerAddress();
			// Document exchange is mounted at the server's /tfwebdav/ path with fixed credentials,
			// built from the model's current server address.
			CustomFileSystemInfo.addCustomFileSystemInfo("http://" + hostport + "/tfwebdav/", "anonymous", "tfoticketblog", docExchangeType);

			// The smart-save manager is added to the cache registry and also follows login changes
			// on this model through a LoginListener.
			SmartSaveManager smartSaveManager = new SmartSaveManager();
			CacheRegistry.register(smartSaveManager);
			loginModel.addLoginListener(new LoginListener(smartSaveManager));
		}
	};

	/** {@inheritDoc} */
	@Override
	public void handleLoginEvent(LoginEvent loginEvent) {

		ToolbarManager toolbarManager = ToolbarManager.getInstance();
		toolbarManager.refresh();

		// The session id is logged before the success check, so failed attempts are logged too.
		Object sessionID = loginEvent.getProperty("JSESSIONID");
		Debug.log("[LoginStatusSupport.afterLogin] Session : " + sessionID);

		if (loginEvent.isSuccess()) {
			LoginModel loginModel = loginEvent.getLoginModel();
			String uid = loginModel.getUserId();
			Object sessionToken = loginEvent.getProperty("JSESSIONID");
			// A success event with a missing or empty token stops here: the toolbar has been
			// refreshed, but nothing is mounted or published.
			if (sessionToken == null || sessionToken.toString().equals(""))
				return;
			// The token must be a NosSessionToken. Its ticket serves as both the system property
			// and the credential for the mount.
			String ticket = ((NosSessionToken) sessionToken).getTicket();

			System.setProperty("tfo.online.user", uid);
			System.setProperty("tfo.online.ticket", ticket);

			// enable relevant functions since user has been successfully logged in.
			NosFileManagerAddon.setLoggedIn(true);

			String protocol = "http";
			String authority = protocol + "://" + loginModel.getServerAddress();
			CustomFileSystemInfo.removeCustomFileSystemInfo(authority + "/tfwebdav/" + uid + '/');
			CustomFileSystemInfo.addCustomFileSystemInfo(authority, "/tfwebdav/" + uid + '/', uid, ticket, "nos", onlineFolderName, true, "");

			// While logged in the local cache root stays hidden; handleLogoutEvent shows it again.
			hideFileSystemDialog(localCacheRootUrl);

			// Ends with the account-expiry check, which can show a warning dialog.
			updateLogin(loginModel);
		}
	};

	/** {@inheritDoc} */
	@Override
	public void handleLogoutEvent(LoginEvent loginEvent) {
		// prepareLogin runs first, so the session and the online user and ticket properties are
		// cleared before the mounts change.
		prepareLogin();

		ToolbarManager toolbarManager = ToolbarManager.getInstance();
		toolbarManager.refresh();

		NosFileManagerAddon.setLoggedIn(false);

		LoginModel loginModel = loginEvent.getLoginModel();
		String uid = loginModel.getUserId();
		String protocol = "http";
		String authority = protocol + "://" + loginModel.getServerAddress();
		String contextPath = authority + "/tfwebdav/" + uid + '/';
		hideFileSystemDialog(contextPath);

		// for noslocalcache url
		showFileSystemDialog(localCacheRootUrl);

		// remove the cached entries below the user's folder, keeping the folder itself
		Map cacheMap = CustomFileObjectCache.getCache();
		// The cache map stays locked for both passes. Keys are collected first and removed in a
		// second loop, so the key set is never changed while it is being iterated.
		synchronized (cacheMap) {
			ArrayList deletedKeys = new ArrayList();
			for (Iterator iter = cacheMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				if (key.startsWith(contextPath))
					deletedKeys.add(key);
			}
			for (Iterator iter = deletedKeys.iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				// With the context .../tfwebdav/u1/, an entry such as .../u1/doc.txt is removed,
				// while the entry for .../u1/ itself is kept.
				if (key.equals(contextPath))
					continue;
				cacheMap.remove(key);
			}
		}
	};

	@Override
	public void registerLogin(LoginModel loginModel) throws LoginException {

	}

	@Override
	public void startLogin(LoginModel loginModel) throws LoginException {

	}

	@Override
	protected Icon createLoginIcon() {
		ClassLoader classLoader = NosOnlineFolder.class.getClassLoader();
		URL url = null;
		// Large-icon mode takes the 24-pixel offline icon; otherwise the 16-pixel one is used.
		if (PlatformUtil.useLargeIcons()) {
			url = classLoader.getResource("com/tf/webtop/images/thinkfree_24_offline.png");
		} else {
			url = classLoader.getResource("com/tf/webtop/images/thinkfree_16_offline.png");
		}
		Icon loginIcon = new ImageIcon(url);
		return loginIcon;
	}

	/** {@inheritDoc} */
	@Override
	protected void prepareLogin() {

		// Takes the model from ApplicationManager rather than from an argument, and requires it to
		// be a NosLoginModel.
		NosLoginModel nosLoginModel = (NosLoginModel) ApplicationManager.getInstance().getLoginModel();
		nosLoginModel.clearSession();
		System.setProperty("tfo.online.user", "");
		System.setProperty("tfo.online.ticket", "");
		
		String uid = nosLoginModel.getUserId();
		String protocol = "http";
		String authority = protocol + "://" + nosLoginModel.getServerAddress();
		String contextPath = authority + "/tfwebdav/" + uid + '/';
		hideFileSystemDialog(contextPath);
	};

	/** {@inheritDoc} */
	@Override
	protected void updateLogin(LoginModel loginModel) {
		NosLoginModel nosLoginModel = (NosLoginModel) loginModel;
		if (nosLoginModel.hasExpiryDate()) {
			// warn when less than seven days remain
			long time = 1;
			// The limit is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
			long limit = time * 1000 * 60 * 60 * 24 * 7;
			long expiredTime = nosLoginModel.getUserInfo().getRemainingTime();
			SimpleDateFormat format = new SimpleDateFormat("dd");
			format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
			// Only remaining times strictly between zero and seven days trigger the warning. The
			// remaining time is printed as the GMT day of month of that many milliseconds after
			// the epoch. For example, 3 days (259,200,000 ms) falls on 4 January 1970 and prints
			// "04". Every '%' in the message is replaced with that text.
			if (expiredTime > 0 && expiredTime < limit) {
				String dateString = format.format(new Date(expiredTime));
				BaseDialog msgView = new NosLoginMessageDialog();
				msgView.setMessage(ResourceBundleHelper.getBundle("com.tf.webtop.resources.LoginResource").getString("MSG_REMAIN_EXPIRE").replaceAll("%", dateString));
				msgView.onShow();
			}
		}
	};

	@Override
	protected LoginStatusListener createLoginListener() {
		return new NosOnlineFolderRefreshListener(this);
	}

	@Override
	protected void initializeLoginUi() {

		// Restores the user info previously saved by NosOnlineFolderRefreshListener into the
		// application's login model.
		NosLoginModel model = (NosLoginModel) ApplicationManager.getInstance().getLoginModel();

		// register the user information
		model.setUserInfo(NosAccountHelper.loadUserInfo());
	}

	// Accessors used by the login listeners of this package.

	static NosSessionKeeper setSession(NosOnlineFolder folder, NosSessionKeeper session) {
		// Returns the keeper it was given, so a caller can store it and use it in one expression.
		folder.session = session;
		return session;
	}

	static NosSessionKeeper getSession(NosOnlineFolder folder) {
		return folder.session;
	}

	/**
	 * Returns the same inherited loginHandler field as getLoginDialogForFailure.
	 */
	static LoginHandler getLoginDialog(NosOnlineFolder folder) {
		return folder.loginHandler;
	}

	static LoginHandler getLoginDialogForFailure(NosOnlineFolder folder) {
		return folder.loginHandler;
	}

}
