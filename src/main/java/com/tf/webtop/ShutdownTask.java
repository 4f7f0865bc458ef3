/*
 * Runs when the session ends. It stops the command server if one exists, then either shuts the
 * user profiles down or releases them. When exitRequested is true or a shutdown is pending, it
 * calls shutdown. Otherwise it calls release, unless keepTray is true, in which case the profiles
 * are left untouched. A failure while refreshing the quick launch is printed and ignored, so the
 * background task always starts afterwards.
 */
package com.tf.webtop;

class ShutdownTask implements Runnable {

    final boolean exitRequested;
    
    final boolean keepTray;

    ShutdownTask(boolean exitRequested, boolean keepTray) {
        this.exitRequested = exitRequested;
        this.keepTray = keepTray;
    }

    public void run() {
        CommandServer commandServer = CommandServer.getInstance();
        if (commandServer != null) {
            commandServer.stop();
        }
        
        UserProfiles profiles = UserProfiles.getInstance();
        if (exitRequested || profiles.isShutdownPending()) {
            profiles.shutdown();
        } else {
            if (keepTray) {
                // do nothing
            } else {
                profiles.release();
            }
        }

        try {
            ThinkfreeOffice.refreshQuickLaunchExternal();
        } catch (Throwable e) {
            System.err.println("[TrayManager] exception in dispose. ignore. print stack trace.");
            e.printStackTrace();
        }

        ThinkfreeOffice.runBackgroundTaskExternal();
    }
}
