package com.tf.common.manager;

import java.io.File;

/**
 * The program's folders. The installation folder is {@code tfo.home} (default: the working
 * folder); the per-user folder is {@code <user.home>/.tfo/<tfo.sysfolder>}, created on demand.
 */
public class SystemEnv {

    private static final SystemEnv current = new SystemEnv();

    public static SystemEnv getCurrent() {
        return current;
    }

    /** The installation folder. */
    public String getHomeDirectory() {
        return System.getProperty("tfo.home", System.getProperty("user.dir"));
    }

    /** The per-user folder: profile, locks, temp, data and smart-save folders. */
    public String getUserHome() {
        return userDir(null);
    }

    /** The config file read at start: {@code tfo.config}, default {@code <home>/tfo.cfg}. */
    public String getConfigFileName() {
        return System.getProperty("tfo.config", new File(getHomeDirectory(), "tfo.cfg").getPath());
    }

    public String getProgramDirectory() {
        return new File(getHomeDirectory(), "bin").getPath();
    }

    /** The application packages of the installation. */
    public String getPackageDirectory() {
        return new File(getHomeDirectory(), "packages").getPath();
    }

    public String getDataDirectory() {
        return userDir("data");
    }

    public String getTempDirectory() {
        return userDir("temp");
    }

    public String getSmartSaveDirectory() {
        return userDir("smartsave");
    }

    private String userDir(String name) {
        File dir = new File(System.getProperty("user.home"),
                ".tfo" + File.separator + System.getProperty("tfo.sysfolder", "3.0"));
        if (name != null) {
            dir = new File(dir, name);
        }
        dir.mkdirs();
        return dir.getPath();
    }
}
