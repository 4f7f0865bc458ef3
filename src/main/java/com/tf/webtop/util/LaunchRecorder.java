package com.tf.webtop.util;

import com.tf.webtop.UserProfiles;

/**
 * Records the application a command-line start is launching, as the profile's launch state
 * (1 while a launch is recorded, 0 when none is).
 */
public class LaunchRecorder {

    private static String current;

    /**
     * Records the application the first instance starts with.
     */
    public static void addFrontApp(String app) {
        record(app);
    }

    /**
     * Records the application being launched; null records that none is.
     */
    public static synchronized void record(String app) {
        current = app;
        UserProfiles.getInstance().setLaunchState(app == null ? 0 : 1);
    }

    public static synchronized void launchFinished(String app) {
        if (current != null && current.equals(app)) {
            record(null);
        }
    }
}
