package com.tf.webtop.launcher;

import com.tf.webtop.ThinkfreeOffice;

/**
 * Start class: installs a {@link LauncherClassLoader} as the context class loader and runs the
 * program's main class with the user's arguments.
 */
public class Launcher {

    public static void main(String[] args) {
        Thread.currentThread().setContextClassLoader(
                new LauncherClassLoader(Launcher.class.getClassLoader()));
        ThinkfreeOffice.main(args);
    }
}
