package com.tf.io;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file named by a local path or by the URL of a registered custom file system; for a URL the
 * file questions go to the custom file object that serves it.
 */
public class XFile extends File {

    private static final long serialVersionUID = 1L;

    /** The custom file object of a URL, or null for a local path. */
    private final File target;

    public XFile(String path) {
        super(path);
        target = path.indexOf("://") > 0 ? CustomFileSystemRegistry.createFileObject(path) : null;
    }

    /** The custom file object behind this file, or null for a local file. */
    File getTarget() {
        return target;
    }

    /** Callers turn off memory-mapped reads; reads here never map a file, so nothing changes. */
    public void setMmioEnabled(boolean enabled) {
    }

    public String getAbsolutePath() {
        return target != null ? target.getAbsolutePath() : super.getAbsolutePath();
    }

    public String getPath() {
        return target != null ? target.getPath() : super.getPath();
    }

    public String getName() {
        return target != null ? target.getName() : super.getName();
    }

    public String getParent() {
        return target != null ? target.getParent() : super.getParent();
    }

    public boolean exists() {
        return target != null ? target.exists() : super.exists();
    }

    public boolean isDirectory() {
        return target != null ? target.isDirectory() : super.isDirectory();
    }

    public boolean isFile() {
        return target != null ? target.isFile() : super.isFile();
    }

    public boolean canRead() {
        return target != null ? target.canRead() : super.canRead();
    }

    public boolean canWrite() {
        return target != null ? target.canWrite() : super.canWrite();
    }

    public long length() {
        return target != null ? target.length() : super.length();
    }

    public long lastModified() {
        return target != null ? target.lastModified() : super.lastModified();
    }

    public boolean delete() {
        return target != null ? target.delete() : super.delete();
    }

    public boolean mkdir() {
        return target != null ? target.mkdir() : super.mkdir();
    }

    public boolean mkdirs() {
        return target != null ? target.mkdirs() : super.mkdirs();
    }

    public boolean createNewFile() throws IOException {
        return target != null ? target.createNewFile() : super.createNewFile();
    }

    public File[] listFiles() {
        return target != null ? target.listFiles() : super.listFiles();
    }

    /**
     * Renames the file; between the local disk and a custom file system the content is copied
     * and the source deleted.
     */
    public boolean renameTo(File dest) {
        File to = dest instanceof XFile && ((XFile) dest).target != null ? ((XFile) dest).target : dest;
        if ((target instanceof CustomFileObject) == (to instanceof CustomFileObject)) {
            return target != null ? target.renameTo(to) : super.renameTo(to);
        }
        try (InputStream in = target != null ? ((FileObject) target).getInputStream() : new FileInputStream(this);
                OutputStream out = to instanceof FileObject ? ((FileObject) to).getOutputStream() : new FileOutputStream(to)) {
            XFUtil.copyStream(in, out);
        } catch (IOException e) {
            return false;
        }
        return delete();
    }

    public String toString() {
        return getPath();
    }
}
