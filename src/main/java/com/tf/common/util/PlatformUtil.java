package com.tf.common.util;

import java.util.Locale;

/**
 * Operating-system tests and the platform settings read from system properties.
 */
public final class PlatformUtil {

    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.US);

    private PlatformUtil() {
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS.startsWith("linux");
    }

    /** Windows Vista or later (version 6 and up), where user account control asks for elevation. */
    public static boolean isVista() {
        if (!isWindows()) {
            return false;
        }
        String version = System.getProperty("os.version", "0");
        int dot = version.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Mac file names come back decomposed and must be normalized before comparing. */
    public static boolean requiresPathNormalization() {
        return isMac();
    }

    /** Whether the local browser bridge starts ("tfo.kotakji.enabled", default true). */
    public static boolean isKotakjiEnabled() {
        return setting("tfo.kotakji.enabled", true);
    }

    /** Whether a splash shows while a file dialog loads ("tfo.splash.enabled", default true). */
    public static boolean isSplashEnabled() {
        return setting("tfo.splash.enabled", true);
    }

    /** Handheld device mode ("tfo.handheld", default false). */
    public static boolean isHandheld() {
        return setting("tfo.handheld", false);
    }

    /** Whether the program runs embedded in a host page ("tfo.embedded", default false). */
    public static boolean isEmbedded() {
        return setting("tfo.embedded", false);
    }

    /** Large (24 pixel) icons ("tfo.icons.large", default false). */
    public static boolean useLargeIcons() {
        return setting("tfo.icons.large", false);
    }

    /** Whether the anti-alias preference is fixed by the installation ("tfo.antialias.locked"). */
    public static boolean isAntiAliasLocked() {
        return setting("tfo.antialias.locked", false);
    }

    /** The installer type of this installation ("tfo.installer.type", default 0). */
    public static int getInstallerType() {
        return Integer.getInteger("tfo.installer.type", 0).intValue();
    }

    /** A boolean setting read from the system property key. */
    public static boolean setting(String key, boolean defaultValue) {
        return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue)));
    }
}
