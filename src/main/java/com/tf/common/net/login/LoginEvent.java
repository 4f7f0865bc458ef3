package com.tf.common.net.login;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of a login or logout of a {@link LoginModel}, with the properties the server or
 * the model attached (session token, failure code).
 */
public class LoginEvent {

    /** Property holding the Integer failure code of a failed login. */
    public static final String FAIL_RESULT = "FAIL_RESULT";

    /** Property holding a text that explains a failure. */
    public static final String MESSAGE = "MESSAGE";

    /** Wrong user name or password. */
    public static final int FAIL_AUTH = 1;

    /** The server could not be reached or answered with an error. */
    public static final int FAIL_NETWORK = 2;

    /** A listener refused the login; the login dialog is not shown again. */
    public static final int FAIL_VETOED = 5;

    private final LoginModel source;
    private final boolean success;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public LoginEvent(LoginModel source, boolean success) {
        this.source = source;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public LoginModel getLoginModel() {
        return source;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
