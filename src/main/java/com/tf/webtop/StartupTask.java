/*
 * Loads the user profiles by calling UserProfiles.load with 0 when run.
 */
package com.tf.webtop;

class StartupTask implements Runnable {

    public void run() {

        UserProfiles.getInstance().load(0);

    }
}
