package com.tf.io;

/**
 * Holds the save cache of the program. Registering a provider installs its hooks into the file
 * layer; the file layer and the provider's own parts look it up here.
 */
public final class CacheRegistry {

    private static volatile CacheProvider provider;

    private CacheRegistry() {
    }

    public static void register(CacheProvider cacheProvider) {
        provider = cacheProvider;
        cacheProvider.register();
    }

    /** The registered provider, or null. */
    public static CacheProvider getProvider() {
        return provider;
    }
}
