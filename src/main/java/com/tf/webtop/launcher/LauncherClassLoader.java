package com.tf.webtop.launcher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader installed by the start class as the context class loader; jars (SWT, the window
 * framework, application packages) are added to it while the program runs.
 */
public class LauncherClassLoader extends URLClassLoader {

    public LauncherClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    /**
     * Adds a jar to the search path. A jar that does not exist is ignored by the lookup.
     */
    public void addJar(File jar) {
        try {
            addURL(jar.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
