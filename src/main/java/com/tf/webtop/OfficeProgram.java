package com.tf.webtop;

import com.tf.common.manager.ApplicationRegistry;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.plaf.ie.Win32;

/**
 * The editor programs of the suite with the executable registered for each and whether its
 * documents are associated with it; registrations are kept in the {@link WebtopConfig}. On Windows
 * with the native library loaded, an enabled program is associated with the document extensions
 * that the application registry lists for it.
 */
enum OfficeProgram {
    WRITE, CALC, SHOW;

    boolean isEnabled() {
        return Boolean.parseBoolean(WebtopConfig.getInstance().getProperty(key("enabled"), "false"));
    }

    void register(String executable, boolean enabled) {
        WebtopConfig.getInstance().put(key("executable"), executable);
        WebtopConfig.getInstance().put(key("enabled"), String.valueOf(enabled));
        if (enabled && PlatformUtil.isWindows() && Win32.isDllLoaded()) {
            ApplicationRegistry registry = ApplicationRegistry.getInstance();
            for (String extension : registry.getAttributes(name() + "_EDITOR").getExtensions()) {
                Win32.setFileTypeInfo(extension, executable);
            }
        }
    }

    /**
     * Stores the registrations made since the last call.
     */
    static void notifyChanged() {
        WebtopConfig.getInstance().save();
    }

    private String key(String what) {
        return "program." + name().toLowerCase() + "." + what;
    }
}
