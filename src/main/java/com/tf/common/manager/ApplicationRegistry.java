package com.tf.common.manager;

import com.tf.common.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The installed applications, read from the resource {@value #RESOURCE}: one line per application
 * id, <code>ID = main.Class;ext,ext</code>. Ids ending in "_EDITOR" open files for editing and ids
 * ending in "_VIEWER" for viewing, by their extensions.
 */
public class ApplicationRegistry {

    static final String RESOURCE = "com/tf/common/manager/ApplicationRegistry.properties";

    private static ApplicationRegistry instance;

    /** Sorted by id, so every lookup answers the same entry. */
    private final Map<String, ApplicationAttributes> entries = new TreeMap<String, ApplicationAttributes>();

    public static synchronized ApplicationRegistry getInstance() {
        if (instance == null)
            instance = new ApplicationRegistry();
        return instance;
    }

    private ApplicationRegistry() {
        Properties props = new Properties();
        InputStream in = ApplicationRegistry.class.getClassLoader().getResourceAsStream(RESOURCE);
        try {
            if (in != null) {
                props.load(in);
                in.close();
            }
        } catch (IOException e) {
            if (Debug.enabled)
                Debug.log("ApplicationRegistry", "cannot read " + RESOURCE + ": " + e);
        }
        for (String id : props.stringPropertyNames()) {
            String[] parts = props.getProperty(id).split(";", 2);
            List<String> extensions = new ArrayList<String>();
            if (parts.length > 1 && parts[1].trim().length() > 0)
                extensions.addAll(Arrays.asList(parts[1].trim().toLowerCase(Locale.US).split("\\s*,\\s*")));
            entries.put(id, new ApplicationAttributes(parts[0].trim(), extensions));
        }
    }

    /** The entry of an application id, or null. */
    public ApplicationAttributes getAttributes(String appID) {
        return appID == null ? null : entries.get(appID);
    }

    public String getClassNameByAppId(String appID) {
        ApplicationAttributes attributes = getAttributes(appID);
        return attributes == null ? null : attributes.getMainClass();
    }

    /** The first application id whose main class is className, or null. */
    public String getAppId(String className) {
        for (Map.Entry<String, ApplicationAttributes> e : entries.entrySet()) {
            if (e.getValue().getMainClass().equals(className))
                return e.getKey();
        }
        return null;
    }

    public String[] getAllAppIds() {
        return entries.keySet().toArray(new String[entries.size()]);
    }

    /** The editor class for an extension (lower case), or null. */
    public String getExecuteClassName(String extension) {
        return findByExtension("_EDITOR", extension);
    }

    /** The viewer class for an extension (lower case), or null. */
    public String getViewClassName(String extension) {
        return findByExtension("_VIEWER", extension);
    }

    private String findByExtension(String suffix, String extension) {
        for (Map.Entry<String, ApplicationAttributes> e : entries.entrySet()) {
            if (e.getKey().endsWith(suffix) && e.getValue().getExtensions().contains(extension))
                return e.getValue().getMainClass();
        }
        return null;
    }
}
