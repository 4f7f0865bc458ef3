package com.tf.common.net.login.nos;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginModel;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.Properties;

/**
 * Login state of the online storage account. The server address ("host[:port]") is the setting
 * "tfo.nos.server". A login posts the user and the digested password to {@code /login}; the
 * server answers the session ticket as the JSESSIONID cookie and the lines {@code uid} and
 * {@code expiry}, or 403 with {@code result=<failure code>}.
 */
public class NosLoginModel extends LoginModel implements NosLoginClient {

    /** The login event property holding the {@link NosSessionToken}. */
    public static final String SESSION_PROPERTY = "JSESSIONID";

    private NosUserInfo userInfo;

    public String getServerAddress() {
        return System.getProperty("tfo.nos.server", "127.0.0.1:8080");
    }

    public NosUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(NosUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Whether the account has an expiry date. */
    public boolean hasExpiryDate() {
        return userInfo != null && userInfo.getExpiryDate() != 0;
    }

    /** Forgets the session ticket; the user id and the server stay known. */
    public void clearSession() {
        if (userInfo != null) {
            userInfo.setSessionTicket(null);
        }
        setSessionId(null);
    }

    /** The id the server gave the account at the last login, else the user name. */
    public String getUserId() {
        return userInfo != null && userInfo.getUserId() != null ? userInfo.getUserId() : getUserName();
    }

    protected LoginEvent authenticate() {
        try {
            Properties reply = new Properties();
            HttpURLConnection conn = post("/login", reply, "user", getUserName(), "password", getPassword());
            int code = conn.getResponseCode();
            String ticket = null;
            String cookie = conn.getHeaderField("Set-Cookie");
            for (HttpCookie c : cookie == null ? new HttpCookie[0] : HttpCookie.parse(cookie).toArray(new HttpCookie[0])) {
                if (SESSION_PROPERTY.equals(c.getName())) {
                    ticket = c.getValue();
                }
            }
            if (code != HttpURLConnection.HTTP_OK || ticket == null) {
                int result = code == HttpURLConnection.HTTP_FORBIDDEN
                        ? Integer.parseInt(reply.getProperty("result", String.valueOf(LoginEvent.FAIL_AUTH)))
                        : LoginEvent.FAIL_NETWORK;
                return failure(result, "HTTP " + code);
            }
            userInfo = new NosUserInfo(reply.getProperty("uid", getUserName()), ticket,
                    Long.parseLong(reply.getProperty("expiry", "0")));
            setSessionId(ticket);
            LoginEvent event = new LoginEvent(this, true);
            event.setProperty(SESSION_PROPERTY, new NosSessionToken(ticket));
            return event;
        } catch (IOException | RuntimeException e) {
            return failure(LoginEvent.FAIL_NETWORK, e.toString());
        }
    }

    /** Forgets the ticket; the server lets the idle session time out. */
    public void disconnect() {
        clearSession();
    }
}
