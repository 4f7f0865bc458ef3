package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginHandler;
import com.tf.common.net.login.LoginListener;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.webtop.UserProfiles;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A base class for login to FileManager.
 * 
 * 
 */
public abstract class FileManagerLoginBase implements LoginListener {
	protected LoginLogoutAction loginLogoutAction;

	protected LoginHandler loginHandler = null;

	public FileManagerLoginBase() {
		loginLogoutAction = createLoginAction();

		/* Create a LoginModel */
		LoginModel loginModel = createLoginModel();
		ApplicationManager.getInstance().fireEvent("login", loginModel);
		loginModel.addLoginListener(this);
		loginModel.addLoginListener(createLoginCallback(loginModel));
		configureLogin(loginModel);
		loginModel.addLoginListener(createLoginListener());
		initializeLoginUi();

		if (UserProfiles.getInstance().isAutoLogin()) {
			loginHandler = createLoginHandler(loginModel, null);
		}
	}

	/**
	 * Returns the login handler for the given owner window.
	 * 
	 * @param window
	 *            Owner window of auth dialog (Login/password)
	 * @return the login handler
	 */
	public LoginHandler getLoginHandler(KongWindow window) {
		if (window == null && UserProfiles.getInstance().isAutoLogin())
			return loginHandler;

		/*
		 * A new handler is created when the owner window changes.
		 */
		if (loginHandler == null || loginWindow != window) {

			/* Create the login handler */
			loginHandler = createLoginHandler(ApplicationManager.getInstance().getLoginModel(), window);

			loginWindow = window;
		}
		return loginHandler;
	}

	protected abstract LoginLogoutAction createLoginAction();

	protected abstract LoginModel createLoginModel();

	protected abstract LoginListener createLoginCallback(LoginModel loginModel);

	protected abstract LoginHandler createLoginHandler(LoginModel loginModel, KongWindow window);

	protected abstract void configureLogin(LoginModel loginModel);

	protected abstract void initializeLoginUi();

	protected abstract LoginListener createLoginListener();

	public abstract void registerLogin(LoginModel form) throws LoginException;
	
	public abstract void handleLoginEvent(LoginEvent event);
	
	public abstract void handleLogoutEvent(LoginEvent event);
	
	public abstract void startLogin(LoginModel form) throws LoginException;

	public void refreshLogin() {
		if (loginHandler != null)
			loginHandler.refresh();
	}

	private KongWindow loginWindow;

	protected abstract Icon createLoginIcon();

	/**
	 * Creates an icon that can represent the current login state.
	 * 
	 * @param originalIcon
	 *            the Original icon of the entity
	 * @return Icon the new icon that can represent the current login state
	 */
	public Icon createBadgedIcon(Icon originalIcon) {
		if (ApplicationManager.getInstance().getLoginModel().isLoggedIn()) {
			return originalIcon;
		}
		int ow = originalIcon.getIconWidth();
		int oh = originalIcon.getIconHeight();

		BufferedImage image = new BufferedImage(ow, oh, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		originalIcon.paintIcon(null, g, 0, 0);

		Icon badgeIcon = createLoginIcon();

		badgeIcon.paintIcon(null, g, 0, 0);
		g.dispose();

		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

	/**
	 * Returns the applicable icon path of the entity according to login state
	 * 
	 * @return String the path information of the icon of the entity
	 */
	public String getIconPath() {
		String iconPath = null;

		if (ApplicationManager.getInstance().getLoginModel().isLoggedIn()) {
			if (PlatformUtil.useLargeIcons()) {
				iconPath = "com/tf/webtop/images/thinkfree_24.png";
			} else {
				iconPath = "com/tf/webtop/images/thinkfree_16.png";
			}
		} else {
			if (PlatformUtil.useLargeIcons()) {
				iconPath = "com/tf/webtop/images/thinkfree_24_offline.png";
			} else {
				iconPath = "com/tf/webtop/images/thinkfree_16_offline.png";
			}
		}

		return iconPath;
	}

	protected abstract void prepareLogin();

	/**
	 * Turns off the file dialog of the given custom file system.
	 * 
	 * @param fileSystemPrefixId
	 *            the prefix id of the custom file system
	 */
	protected void hideFileSystemDialog(String fileSystemPrefixId) {
		CustomFileSystemInfo cfsi = CustomFileSystemInfo.getCustomFileSystemInfo(fileSystemPrefixId);
		if (cfsi != null)
			cfsi.setShowFileDialog(false);
	}

	protected void showFileSystemDialog(String fileSystemPrefixId) {
		CustomFileSystemInfo cfsi = CustomFileSystemInfo.getCustomFileSystemInfo(fileSystemPrefixId);
		if (cfsi != null)
			cfsi.setShowFileDialog(true);
	}

	/**
	 * Returns the login/logout action.
	 * 
	 * @return AbstractAction the login/logout action
	 */
	public AbstractAction getLoginAction() {
		return loginLogoutAction;
	}

	protected abstract void updateLogin(LoginModel loginModel);
}
