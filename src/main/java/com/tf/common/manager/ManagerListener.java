package com.tf.common.manager;

/**
 * Told of the events fired through the application manager (for example "login" with the
 * login model, or an application name with the document to open).
 */
public interface ManagerListener {

    void onEvent(String eventName, Object param);
}
