package com.tf.common.manager;

/**
 * Thrown when an application id has no entry in the {@link ApplicationRegistry}: the application is
 * not installed.
 */
public class NotSpecifiedApplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotSpecifiedApplicationException(String appID) {
        super("application not specified: " + appID);
    }
}
