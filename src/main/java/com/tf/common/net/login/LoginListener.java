package com.tf.common.net.login;

import com.tf.common.ad.AdFactory;

/**
 * Told by a {@link LoginModel} before and after each login and logout.
 */
public interface LoginListener {

    /** Called before a login; throwing refuses it. */
    void registerLogin(LoginModel model) throws LoginException;

    /** Called after a login attempt, successful or not. */
    void handleLoginEvent(LoginEvent event);

    /** Called after a logout. */
    void handleLogoutEvent(LoginEvent event);

    /** Called before a logout; throwing refuses it. */
    void startLogin(LoginModel model) throws LoginException;

    /** Hands over the advertisement factory; listeners that show ads keep it. */
    default void setAdFactory(AdFactory factory) {
    }
}
