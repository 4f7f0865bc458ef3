package com.tf.common.oem;

import com.tf.common.debug.Debug;

import java.util.function.BiFunction;

/**
 * Hook points for an OEM build. The class named by {@code tfo.oem.extension} (a
 * {@code BiFunction<String, Object, Object>} with a public no-argument constructor) is asked at
 * each hook; without one, every hook answers null.
 */
public class OemExtension {

    private static BiFunction<String, Object, Object> extension;

    private static boolean loaded;

    /**
     * @return the extension's answer for the hook, or null when there is none
     */
    public static Object invoke(String hook, Object arg) {
        BiFunction<String, Object, Object> ext = getExtension();
        return ext == null ? null : ext.apply(hook, arg);
    }

    @SuppressWarnings("unchecked")
    private static synchronized BiFunction<String, Object, Object> getExtension() {
        if (!loaded) {
            loaded = true;
            String name = System.getProperty("tfo.oem.extension");
            if (name != null && name.length() > 0) {
                try {
                    extension = (BiFunction<String, Object, Object>) Class.forName(name)
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    if (Debug.enabled) Debug.log("OemExtension", "cannot load " + name + ": " + e);
                }
            }
        }
        return extension;
    }
}
