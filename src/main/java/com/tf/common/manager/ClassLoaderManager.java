package com.tf.common.manager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The class loader of the suite's applications. It loads from the jars added to it and from its
 * parent, the launcher's class loader, and remembers which applications it has loaded.
 */
public class ClassLoaderManager extends URLClassLoader {

    private static ClassLoaderManager instance;

    private final Set<String> loadedApps = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized ClassLoaderManager getInstance() {
        if (instance == null) {
            ClassLoader parent = Thread.currentThread().getContextClassLoader();
            instance = new ClassLoaderManager(parent != null ? parent : ClassLoaderManager.class.getClassLoader());
        }
        return instance;
    }

    private ClassLoaderManager(ClassLoader parent) {
        super(new URL[0], parent);
    }

    /**
     * Loads the main class of a registered application. Returns true once it is loaded.
     * 
     * @throws NotSpecifiedApplicationException the id has no registry entry
     * @throws ClassNotFoundException the application's class is missing
     */
    public boolean loadApplication(String appID) throws NotSpecifiedApplicationException, ClassNotFoundException {
        String className = ApplicationRegistry.getInstance().getClassNameByAppId(appID);
        if (className == null)
            throw new NotSpecifiedApplicationException(appID);
        Class.forName(className, true, this);
        loadedApps.add(appID);
        return true;
    }

    public boolean isApplicationLoaded(String appID) {
        return loadedApps.contains(appID);
    }

    /** Whether an open application shows the document. */
    public boolean isDocumentLoaded(String docPath) {
        return ApplicationController.getInstance().getApplicationByName(docPath) != null;
    }

    public void addJar(String path) throws MalformedURLException {
        addURL(new File(path).toURI().toURL());
    }
}
