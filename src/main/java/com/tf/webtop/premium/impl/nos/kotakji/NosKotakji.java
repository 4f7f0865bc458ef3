/*
 * Supplies the login step for a KotakjiServer: the login model is cast to NosLoginClient, given
 * the user name and a digest of the password instead of the plain password, and asked to log in,
 * and that boolean result is returned.
 */
package com.tf.webtop.premium.impl.nos.kotakji;

import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.nos.NosLoginClient;
import com.tf.common.util.DigestUtil;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.util.Map;

public class NosKotakji extends KotakjiServer {

	public NosKotakji(boolean daemon) {
		super(daemon);
	}

	@Override
	protected boolean authenticate(LoginModel client, String user, String passwd, Map env) {
		NosLoginClient loginClient = (NosLoginClient) client;
		
		loginClient.setUserName(user);
		// getBytes() uses the platform default charset, so the digest of a non-ASCII password can
		// differ between machines.
		loginClient.setPassword(DigestUtil.digest(passwd.getBytes()));
		return loginClient.login();
	}
	
	@Override
	protected String getThreadName() {
		return "NosKotakji";
	}
	
	@Override
	protected String getStatusHtml() {
		return "Server: Acme Kotakji - Nos" + "\n";
	}

}
