package com.tf.common.event;

import com.tf.common.kong.Kong;
import com.tf.common.manager.SessionManager;

/**
 * Dispatches application-level events of the desktop to the session's windows.
 */
public class AppEventDispatcher {

    private static final AppEventDispatcher instance = new AppEventDispatcher();

    public static AppEventDispatcher getInstance() {
        return instance;
    }

    /** The desktop asked to reopen the program: the last opened window comes to the front. */
    public void fireApplicationReopened() {
        SessionManager session = SessionManager.getInstance();
        int count = session.getApplicationCount();
        if (count > 0)
            ((Kong) session.getApplication(count - 1)).getKongWindow().toFront();
    }
}
