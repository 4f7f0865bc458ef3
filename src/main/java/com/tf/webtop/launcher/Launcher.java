package com.tf.webtop.launcher;

import com.tf.webtop.ThinkfreeOffice;

import java.io.File;

/**
 * Start class: installs a {@link LauncherClassLoader} as the context class loader and runs the
 * program's main class with the user's arguments. Files named from the fourth argument on are
 * handed over as full paths, as a running instance may have another working folder.
 */
public class Launcher {

    public static void main(String[] args) {
        Thread.currentThread().setContextClassLoader(
                new LauncherClassLoader(Launcher.class.getClassLoader()));
        for (int i = 3; i < args.length; i++) {
            File file = new File(args[i]);
            if (file.exists()) {
                args[i] = file.getAbsolutePath();
            }
        }
        ThinkfreeOffice.main(args);
    }
}
