/*
 * Stand-in for the ad service (not rebuilt): disabled unless tfo.ad.enabled is true, loads nothing.
 */
package com.tf.common.ad;

import com.tf.webtop.ad.AdLoaderImpl;

/**
 * Plain stand-in for the ad service, which is not rebuilt: disabled unless the setting
 * {@code tfo.ad.enabled} is true, and it loads nothing remote. When enabled it is registered as
 * the "widget.factory" component and keeps the loader it is given.
 */
public class AdFactory {

    private static AdLoaderImpl adLoader;

    private boolean initialized;

    public static boolean isEnabled() {
        return Boolean.getBoolean("tfo.ad.enabled");
    }

    public static void setAdLoader(AdLoaderImpl loader) {
        adLoader = loader;
    }

    public void initialize() {
        initialized = true;
    }
}
