package com.tf.io.custom;

import com.tf.common.debug.Debug;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The registry of custom file systems: the registered roots ({@link CustomFileSystemInfo}) and
 * the classes that serve each type. Type "t" is served by {@code <pkg>.t.TFileObject} and, for
 * the root, {@code <pkg>.t.TRootFileObject}, where the packages are those of the system property
 * {@code tfo.protocol.custom.pkgs} ("|"-separated) and then {@code com.tf.io.custom.provider}.
 */
public final class CustomFileSystemRegistry {

    private static final String BUILTIN_PACKAGE = "com.tf.io.custom.provider";

    private static final Map<String, CustomFileSystemInfo> infoMap =
            Collections.synchronizedMap(new LinkedHashMap<String, CustomFileSystemInfo>());

    private static volatile List<String> packages;
    private static volatile String packagesSetting;

    private CustomFileSystemRegistry() {
    }

    /** (Re)reads the provider packages from {@code tfo.protocol.custom.pkgs} (also done on a change). */
    public static void init() {
        List<String> list = new ArrayList<String>();
        String pkgs = System.getProperty("tfo.protocol.custom.pkgs", "");
        packagesSetting = pkgs;
        for (String p : pkgs.split("\\|")) {
            if (p.trim().length() > 0) {
                list.add(p.trim());
            }
        }
        list.add(BUILTIN_PACKAGE);
        packages = list;
    }

    /** The registered file systems by key (uri + root path), in registration order. */
    public static Map<String, CustomFileSystemInfo> getFileSystemInfoMap() {
        return infoMap;
    }

    /** The registered file system whose key is the longest prefix of the URL, or null. */
    public static CustomFileSystemInfo findInfo(String url) {
        CustomFileSystemInfo found = null;
        synchronized (infoMap) {
            for (CustomFileSystemInfo info : infoMap.values()) {
                String key = info.getKey();
                if ((url.startsWith(key) || (url + "/").equals(key))
                        && (found == null || key.length() > found.getKey().length())) {
                    found = info;
                }
            }
        }
        return found;
    }

    /**
     * Returns the file object of a URL of a registered file system (the same object for the same
     * URL while it is cached), or null when no file system serves the URL.
     */
    public static File createFileObject(String url) {
        Map<String, File> cache = CustomFileObjectCache.getCache();
        File file = cache.get(url);
        if (file != null) {
            return file;
        }
        CustomFileSystemInfo info = findInfo(url);
        if (info == null) {
            return null;
        }
        boolean root = url.equals(info.getKey()) || (url + "/").equals(info.getKey());
        try {
            Class<?> cls = findClass(info.getType(), root);
            if (cls == null && root) {
                cls = findClass(info.getType(), false);
            }
            if (cls == null) {
                if (Debug.enabled) {
                    Debug.log("CustomFileSystemRegistry", "no class serves type " + info.getType());
                }
                return null;
            }
            Constructor<?> ctor = cls.getConstructor(String.class);
            file = (File) ctor.newInstance(root ? info.getKey() : url);
        } catch (ReflectiveOperationException e) {
            if (Debug.enabled) {
                e.printStackTrace();
            }
            return null;
        }
        cache.put(url, file);
        return file;
    }

    private static Class<?> findClass(String type, boolean root) {
        if (packages == null || !System.getProperty("tfo.protocol.custom.pkgs", "").equals(packagesSetting)) {
            init();
        }
        String simple = type.substring(0, 1).toUpperCase(Locale.US) + type.substring(1)
                + (root ? "RootFileObject" : "FileObject");
        ClassLoader loader = CustomFileSystemRegistry.class.getClassLoader();
        for (String pkg : packages) {
            try {
                return Class.forName(pkg + "." + type + "." + simple, true, loader);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    /**
     * Sets the parent of a file object that has none yet: the root of its file system, or the
     * object of the URL one segment up. Roots have no parent.
     */
    public static void resolveParent(CustomFileObject file) {
        if (file.parentObject != null || file instanceof CustomRootFileObject) {
            return;
        }
        String url = file.getAbsolutePath();
        CustomFileSystemInfo info = findInfo(url);
        if (info == null) {
            return;
        }
        String trimmed = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if (trimmed.length() < info.getKey().length()) {
            return;
        }
        String up = trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
        if (up.length() < info.getKey().length()) {
            up = info.getKey();
        } else if (!up.equals(info.getKey())) {
            up = up.substring(0, up.length() - 1);
        }
        File parent = createFileObject(up);
        if (parent instanceof FileObject && parent != file) {
            file.parentObject = (FileObject) parent;
        }
    }
}
