/*
 * Downloads a package from the package base URL into the local package folder and returns the
 * copy; each call fetches the package again, even when a copy already exists.
 */
package com.tf.webtop.pkg;

import com.tf.common.manager.PackageProviderHolder;
import com.tf.common.manager.SystemEnv;
import com.tf.common.manager.TfoConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Supplies packages from the package base URL, downloading each into the local package folder.
 */
public class RemotePackageProvider implements PackageProviderHolder.Provider {

    public File getPackage(String name) throws IOException {
        File dir = new File(SystemEnv.getCurrent().getPackageDirectory());
        dir.mkdirs();
        File jar = new File(dir, name);
        // The name is resolved against the base URL, so the base needs a trailing slash to act as
        // a folder: with a base ending in /pkgs/, the name a.jar becomes /pkgs/a.jar, but without
        // the slash it becomes /a.jar.
        try (InputStream in = new URL(new URL(TfoConfig.getInstance().getPackageBase()), name).openStream()) {
            // REPLACE_EXISTING lets the download overwrite a jar left by an earlier call; without
            // it, Files.copy would throw FileAlreadyExistsException.
            Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return jar;
    }
}
