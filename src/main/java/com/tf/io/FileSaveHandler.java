package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves a closed document back to its place: the working copy that {@link XFUtil#prepareFile}
 * made of a remote file is written to it and the file is released. With a save cache
 * registered ({@link CacheRegistry}) the copy goes into the cache, which uploads it later.
 * Documents opened from the local disk were written in place by their editor.
 */
public class FileSaveHandler {

    public void save(IMain main, String path, boolean create) throws IOException {
        final String fullPath = XFUtil.toFullPath(path);
        final File local = XFUtil.getLocalFile(fullPath);
        if (local.equals(new File(fullPath))) {
            return;
        }
        CacheProvider cache = CacheRegistry.getProvider();
        if (cache != null) {
            int cut = fullPath.lastIndexOf('/') + 1;
            FileLoader copier = (target, remdir, filename) -> {
                Files.copy(local.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            };
            if (!cache.loadThroughCache(copier, fullPath.substring(0, cut), fullPath.substring(cut))) {
                throw new IOException("not saved: " + fullPath);
            }
            // the document is closed: the lock goes once the upload is done
            cache.evictEntry(fullPath);
            return;
        }
        try (InputStream in = Files.newInputStream(local.toPath());
                OutputStream out = XFUtil.getOutputStream(new XFile(fullPath))) {
            XFUtil.copyStream(in, out);
        }
        XFUtil.releaseLock(null, fullPath);
    }

    public void saveWithKong(Kong kong, String path, boolean create) throws IOException {
        save((IMain) null, path, create);
    }
}
