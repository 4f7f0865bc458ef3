package com.tf.common.manager;

/**
 * Tells which modules (applications loaded by id, such as "HELP_VIEWER") are loaded.
 */
public class ModuleManager {

    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public boolean isLoaded(String moduleID) {
        return ClassLoaderManager.getInstance().isApplicationLoaded(moduleID);
    }
}
