package com.tf.common.net.login.smb;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Properties;

/**
 * Login state with the file-share gateway (setting "tfo.smb.server", "host[:port]"). The user
 * name is "domain\id", or the id alone for the domain of the setting "tfo.smb.domain". A login
 * posts id, domain and password to {@code /smb/login}; the gateway answers the lines
 * {@code user}, {@code ticket}, {@code connection} and {@code timeout}, or 403 with
 * {@code result=<failure code>}.
 */
public class SmbLoginClient extends LoginModel {

    private volatile SmbAuthenticationResult authenticationResult;

    public String getServerAddress() {
        return System.getProperty("tfo.smb.server", "127.0.0.1:8080");
    }

    /** The account id: the user name without its domain. */
    public String getUserId() {
        String name = getUserName();
        return name == null ? null : name.substring(name.indexOf('\\') + 1);
    }

    /** The domain of the user name, else the setting "tfo.smb.domain" (default WORKGROUP). */
    public String getDomain() {
        String name = getUserName();
        int cut = name == null ? -1 : name.indexOf('\\');
        return cut >= 0 ? name.substring(0, cut) : System.getProperty("tfo.smb.domain", "WORKGROUP");
    }

    /** The answer of the last successful login, null while logged out. */
    public SmbAuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    protected LoginEvent authenticate() {
        try {
            Properties reply = new Properties();
            int code = post("/smb/login", reply, "id", getUserId(), "domain", getDomain(), "password", getPassword())
                    .getResponseCode();
            if (code != HttpURLConnection.HTTP_OK || reply.getProperty("ticket") == null) {
                return failure(code == HttpURLConnection.HTTP_FORBIDDEN && reply.containsKey("result")
                        ? Integer.parseInt(reply.getProperty("result")) : LoginEvent.FAIL_NETWORK, "HTTP " + code);
            }
            authenticationResult = new SmbAuthenticationResult(new SmbLoginInfo(reply.getProperty("user"), getDomain()),
                    reply.getProperty("ticket"), reply.getProperty("connection"), Integer.parseInt(reply.getProperty("timeout")),
                    getServerAddress());
            setSessionId(authenticationResult.getTicket());
            return new LoginEvent(this, true);
        } catch (IOException | RuntimeException e) {
            return failure(LoginEvent.FAIL_NETWORK, e.toString());
        }
    }

    /** Forgets the session; the gateway drops it once idle. */
    public void disconnect() {
        authenticationResult = null;
        setSessionId(null);
    }
}
