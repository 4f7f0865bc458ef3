package com.tf.common.manager;

import com.tf.common.debug.Debug;
import com.tf.webtop.launcher.LauncherClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Installation settings read from system properties (the config file sets them): the offered
 * application and UI locales and the application packages.
 */
public class TfoConfig {

    private static final TfoConfig instance = new TfoConfig();

    public static TfoConfig getInstance() {
        return instance;
    }

    /** Locales documents can be edited in: {@code tfo.locale.app.available}, default en_US. */
    public Vector getAppLocales() {
        return list("tfo.locale.app.available", "en_US");
    }

    /** Locales of the user interface: {@code tfo.locale.ui.available}, default en_US. */
    public Vector getUiLocales() {
        return list("tfo.locale.ui.available", "en_US");
    }

    /**
     * Base URL of the packages: {@code tfo.package.base}, default the installation's package
     * folder as a file: URL.
     */
    public String getPackageBase() {
        return System.getProperty("tfo.package.base",
                new File(SystemEnv.getCurrent().getPackageDirectory()).toURI().toString());
    }

    /**
     * Fetches each package of {@code tfo.packages} from the provider and adds it to the context
     * class loader. A package that cannot be had is left out (and logged).
     */
    public void initPackages() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Vector names = list("tfo.packages", "");
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            try {
                File jar = PackageProviderHolder.getProvider().getPackage(name);
                if (loader instanceof LauncherClassLoader) {
                    ((LauncherClassLoader) loader).addJar(jar);
                }
            } catch (IOException e) {
                if (Debug.enabled) Debug.log("TfoConfig", "package " + name + " not available: " + e);
            }
        }
    }

    private static Vector list(String key, String def) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(System.getProperty(key, def), ",");
        while (st.hasMoreTokens()) {
            v.addElement(st.nextToken().trim());
        }
        return v;
    }
}
