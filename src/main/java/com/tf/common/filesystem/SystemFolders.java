package com.tf.common.filesystem;

import java.io.File;

/**
 * The user's standard folders by name: "DESKTOP" and "DOCS" (documents), under the user's home.
 */
public class SystemFolders {

    private static final SystemFolders instance = new SystemFolders();

    public static SystemFolders getInstance() {
        return instance;
    }

    /**
     * @return the folder's path, or null for a name that is not known
     */
    public String getPath(String name) {
        String home = System.getProperty("user.home");
        if ("DESKTOP".equals(name)) {
            return new File(home, "Desktop").getPath();
        }
        if ("DOCS".equals(name)) {
            return new File(home, "Documents").getPath();
        }
        return null;
    }
}
