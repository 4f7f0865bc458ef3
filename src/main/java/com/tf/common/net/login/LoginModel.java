package com.tf.common.net.login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login state of the user with an online server: account, session and the listeners told
 * before and after each login and logout. Subclasses talk to their server in
 * {@link #authenticate()} and {@link #disconnect()}.
 */
public abstract class LoginModel {

    private final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();

    private volatile boolean loggedIn;
    private String userName;
    private String password;
    private String sessionId;

    public void addLoginListener(LoginListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Whether the user is logged in (SmartSave's uploads ask this). */
    public boolean isConnected() {
        return loggedIn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    protected String getPassword() {
        return password;
    }

    /** The account id; the user name unless a server names accounts otherwise. */
    public String getUserId() {
        return getUserName();
    }

    /** The server as "host[:port]". */
    public abstract String getServerAddress();

    public String getSessionId() {
        return sessionId;
    }

    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Logs in with the current user name and password. Listeners may refuse beforehand; every
     * listener then gets the login event, successful or not.
     *
     * @return whether the user is logged in afterwards
     */
    public boolean login() {
        LoginEvent event;
        try {
            for (LoginListener l : listeners) {
                l.registerLogin(this);
            }
            event = authenticate();
        } catch (LoginException e) {
            event = failure(LoginEvent.FAIL_VETOED, e.getMessage());
        }
        loggedIn = event.isSuccess();
        for (LoginListener l : listeners) {
            l.handleLoginEvent(event);
        }
        return loggedIn;
    }

    /**
     * Logs out, unless a listener refuses.
     *
     * @throws LoginException the refusal of a listener; the user stays logged in
     */
    public void logout() throws LoginException {
        for (LoginListener l : listeners) {
            l.startLogin(this);
        }
        disconnect();
        loggedIn = false;
        sessionId = null;
        LoginEvent event = new LoginEvent(this, true);
        for (LoginListener l : listeners) {
            l.handleLogoutEvent(event);
        }
    }

    /** A failed login event with the failure code and a message. */
    protected LoginEvent failure(int result, String message) {
        LoginEvent event = new LoginEvent(this, false);
        event.setProperty(LoginEvent.FAIL_RESULT, Integer.valueOf(result));
        event.setProperty(LoginEvent.MESSAGE, message);
        return event;
    }

    /**
     * Posts a login form (names and values in turn) to {@code path} on the server and reads the
     * "key=value" lines of its answer (UTF-8) into {@code reply}.
     *
     * @return the answered connection
     */
    protected HttpURLConnection post(String path, Properties reply, String... form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + getServerAddress() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream()) {
            BufferedReader lines = new BufferedReader(new InputStreamReader(in != null ? in : InputStream.nullInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = lines.readLine()) != null;) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    reply.setProperty(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        }
        return conn;
    }

    /**
     * Asks the server to log the user in. Returns a successful event (with the session properties
     * the server gave) or a failed one carrying {@link LoginEvent#FAIL_RESULT}.
     */
    protected abstract LoginEvent authenticate();

    /** Ends the server session; does nothing when there is none. */
    public abstract void disconnect();
}
