/*
 * Resolves a package name to a jar in the folder that the package base names. The base must be a
 * file: URI, since File(URI) throws IllegalArgumentException for any other scheme.
 */
package com.tf.webtop.pkg;

import com.tf.common.manager.PackageProviderHolder;
import com.tf.common.manager.TfoConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

/**
 * Supplies packages from the local folder the file: package base names.
 */
public class LocalPackageProvider implements PackageProviderHolder.Provider {

    public File getPackage(String name) throws IOException {
        File jar = new File(new File(URI.create(TfoConfig.getInstance().getPackageBase())), name);
        // A missing jar, or a directory with that name, fails with FileNotFoundException carrying
        // the full path.
        if (!jar.isFile()) {
            throw new FileNotFoundException(jar.getPath());
        }
        return jar;
    }
}
