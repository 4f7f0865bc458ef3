package com.tf.webtop.launcher;

import com.tf.common.manager.ComponentManager;

import java.io.File;

/**
 * Tells whether the program runs from a local installation, i.e. its lib folder exists.
 */
public class LauncherChecker {

    public static boolean isInstalled() {
        return new File(ComponentManager.getInstance().getLibDirectory()).isDirectory();
    }
}
