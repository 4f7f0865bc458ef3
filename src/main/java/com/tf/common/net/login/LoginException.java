package com.tf.common.net.login;

/**
 * Thrown by a login listener to refuse a login or logout; the message tells the user why.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginException(String message) {
        super(message);
    }
}
