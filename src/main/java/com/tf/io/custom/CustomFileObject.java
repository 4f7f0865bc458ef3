package com.tf.io.custom;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of a custom file system, named by its URL ("scheme://host/path"). It is a
 * {@link java.io.File} so that file dialogs and file code can handle it; subclasses answer the
 * file questions from their own store, never from the local disk.
 */
public abstract class CustomFileObject extends File implements FileObject {

    private static final long serialVersionUID = 1L;

    /** The URL as given (not percent-encoded). */
    protected String path;

    /** The parent directory, set on creation from a parent or resolved by the registry. */
    protected FileObject parentObject;

    public CustomFileObject(String url) {
        super(url);
        this.path = url;
    }

    public CustomFileObject(FileObject parent, String child) {
        this(join(parent.getAbsolutePath(), child));
        this.parentObject = parent;
    }

    private static String join(String parent, String child) {
        return parent.endsWith("/") ? parent + child : parent + "/" + child;
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public File getAbsoluteFile() {
        return this;
    }

    public String getCanonicalPath() {
        return path;
    }

    public File getCanonicalFile() {
        return this;
    }

    public boolean isAbsolute() {
        return true;
    }

    /** The last segment of the URL. */
    public String getName() {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public File getParentFile() {
        if (parentObject == null) {
            CustomFileSystemRegistry.resolveParent(this);
        }
        return (File) parentObject;
    }

    public String getParent() {
        File parent = getParentFile();
        return parent != null ? parent.getPath() : null;
    }

    public String[] list() {
        return list(null);
    }

    public String[] list(FilenameFilter filter) {
        File[] files = listFiles(filter);
        if (files == null) {
            return null;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }

    public File[] listFiles(FilenameFilter filter) {
        return listFiles(filter == null ? null : (FileFilter) f -> filter.accept(this, f.getName()));
    }

    public File[] listFiles(FileFilter filter) {
        File[] files = listFiles();
        if (files == null || filter == null) {
            return files;
        }
        List<File> kept = new ArrayList<File>();
        for (File f : files) {
            if (filter.accept(f)) {
                kept.add(f);
            }
        }
        return kept.toArray(new File[0]);
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && path.equals(((CustomFileObject) o).path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    public String toString() {
        return path;
    }
}
