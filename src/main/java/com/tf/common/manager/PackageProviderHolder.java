package com.tf.common.manager;

import java.io.File;
import java.io.IOException;

/**
 * Holds the provider that supplies the application packages (jars) of this start.
 */
public class PackageProviderHolder {

    /**
     * Supplies a package as a local jar file.
     */
    public interface Provider {
        File getPackage(String name) throws IOException;
    }

    private static Provider provider;

    public static void setProvider(Provider p) {
        provider = p;
    }

    public static Provider getProvider() {
        return provider;
    }
}
