package com.tf.common.help;

/**
 * Opens the help, on its own thread when asked to.
 */
public class HelpLauncher {

    public static void showHelp(boolean async) {
        Runnable task = new Runnable() {
            public void run() {
                HelpManager.getInstance().showHelp(null, 0);
            }
        };
        if (async)
            new Thread(task, "HelpLauncher").start();
        else
            task.run();
    }
}
