package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.net.login.nos.NosLoginHandler;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.common.net.login.nos.NosSessionKeeper;

/**
 * Starts the session keeper of the owner after a successful login and stops it after logout. After a failed login
 * the login handler is reset unless the failure code is 5.
 */
class NosOnlineFolderLoginListener implements LoginStatusListener {

	/** The login info. */
	final LoginModel loginInfo;

	/** The owner. */
	final NosOnlineFolder owner;

	NosOnlineFolderLoginListener(NosOnlineFolder parent, LoginModel model) {
		this.owner = parent;
		this.loginInfo = model;
	}

	/** {@inheritDoc} */
	public void handleLoginEvent(LoginEvent loginEvent) {
		NosLoginModel nosModel = (NosLoginModel) loginInfo;

		if (loginEvent.isSuccess()) {
			// The keeper is built from the server address together with the session ticket.
			String serverAddress = nosModel.getServerAddress();
			String ticket = nosModel.getUserInfo().getSessionTicket().getValue();
			NosOnlineFolder.setSession(owner, new NosSessionKeeper(serverAddress, ticket));
			NosOnlineFolder.getSession(owner).start();
		} else {

			if (NosOnlineFolder.getLoginDialog(owner) != null) {

				// FAIL_RESULT must be present as an Integer, or the unboxing throws. For failure
				// code 5 the handler is left as it is; any other code clears its input and reopens
				// it.
				int reason = (Integer) loginEvent.getProperty("FAIL_RESULT");

				NosLoginHandler dialog = (NosLoginHandler) NosOnlineFolder.getLoginDialogForFailure(owner);

				if (5 != reason) {
					dialog.reset();
					dialog.showDialog();
				}
			}
		}
	}

	/** {@inheritDoc} */
	public void handleLogoutEvent(LoginEvent event) {
		// Stopping and then clearing the session makes a second logout do nothing.
		if (NosOnlineFolder.getSession(owner) != null) {
			NosOnlineFolder.getSession(owner).stop();
			NosOnlineFolder.setSession(owner, null);
		}
	}

	@Override
	public void registerLogin(LoginModel loginModel) throws LoginException {
	}

	@Override
	public void startLogin(LoginModel loginModel) throws LoginException {
	}
}
