/*
 * A login listener that persists user information after each successful login. It saves the
 * model's user info through NosAccountHelper and sets the same object back on the model. Failed
 * logins and logouts do nothing. NosOnlineFolder.initializeLoginUi later loads what is saved here.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.nos.NosAccountHelper;
import com.tf.common.net.login.nos.NosLoginModel;

/**
 * Stores and reapplies the user information of the login model after a successful login.
 */
class NosOnlineFolderRefreshListener implements LoginStatusListener {

	/** The owner. */
	final NosOnlineFolder owner;

	NosOnlineFolderRefreshListener(NosOnlineFolder parent) {
		this.owner = parent;
	}

	/** {@inheritDoc} */
	public void handleLoginEvent(LoginEvent loginEvent) {

		if (loginEvent.isSuccess()) {
			NosLoginModel model = (NosLoginModel) loginEvent.getLoginModel();
			NosAccountHelper.saveUserInfo(model.getUserInfo());
			// Sets the same instance back on the model. Any effect beyond storing it depends on
			// NosLoginModel.setUserInfo.
			model.setUserInfo(model.getUserInfo());
		}
	}

	/** {@inheritDoc} */
	public void handleLogoutEvent(LoginEvent event) {
	}

	@Override
	public void registerLogin(LoginModel loginModel) throws LoginException {
	}

	@Override
	public void startLogin(LoginModel loginModel) throws LoginException {
	}
}
