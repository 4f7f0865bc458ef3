package com.tf.common.net.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login state of the user with an online server: account, session and the listeners told
 * before and after each login and logout. Subclasses talk to their server in
 * {@link #authenticate()} and {@link #disconnect()}.
 */
public abstract class LoginModel {

    private final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();

    private volatile boolean loggedIn;
    private volatile boolean connected;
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

    /** Whether the user is logged in and the server session is still alive. */
    public boolean isConnected() {
        return loggedIn && connected;
    }

    protected void setConnected(boolean connected) {
        this.connected = connected;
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
            event = new LoginEvent(this, false);
            event.setProperty(LoginEvent.FAIL_RESULT, Integer.valueOf(LoginEvent.FAIL_VETOED));
            event.setProperty(LoginEvent.MESSAGE, e.getMessage());
        }
        loggedIn = event.isSuccess();
        connected = loggedIn;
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
        connected = false;
        sessionId = null;
        LoginEvent event = new LoginEvent(this, true);
        for (LoginListener l : listeners) {
            l.handleLogoutEvent(event);
        }
    }

    /**
     * Asks the server to log the user in. Returns a successful event (with the session properties
     * the server gave) or a failed one carrying {@link LoginEvent#FAIL_RESULT}.
     */
    protected abstract LoginEvent authenticate();

    /** Ends the server session; does nothing when there is none. */
    public abstract void disconnect();
}
