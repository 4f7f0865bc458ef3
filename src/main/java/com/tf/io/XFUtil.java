package com.tf.io;

import com.tf.common.kong.Kong;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.LocalFileBacked;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File helpers over local paths and custom file-system URLs: streams, locks, the working copies
 * of opened documents, the save handler and the background executor for file tasks.
 */
public final class XFUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static final Map<String, File> workingCopies = new ConcurrentHashMap<String, File>();

    private static volatile FileSaveHandler saveHandler;

    private static ExecutorService executor;

    private XFUtil() {
    }

    /** The single background thread that runs file tasks in order. */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "XFUtil");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }

    /**
     * Percent-encodes the path part of a URL (UTF-8), leaving the characters a URL path may hold;
     * a string without "scheme://host/" is returned unchanged.
     */
    public static String toUrlString(String path) {
        int scheme = path.indexOf("://");
        int start = scheme < 0 ? -1 : path.indexOf('/', scheme + 3);
        if (start < 0) {
            return path;
        }
        StringBuilder sb = new StringBuilder(path.substring(0, start));
        for (byte b : path.substring(start).getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c < 128 && (Character.isLetterOrDigit(c) || "/-._~!$&'()*+,;=:@".indexOf(c) >= 0)) {
                sb.append((char) c);
            } else {
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 15]);
            }
        }
        return sb.toString();
    }

    /** A URL unchanged, a local path made absolute. */
    public static String toFullPath(String path) {
        return new XFile(path).getAbsolutePath();
    }

    /**
     * Whether a local-cache file may be written wherever it lies in the cache tree: only when the
     * setting {@code tfo.localcache.writable} is true (default false, so the cache keeps the
     * write rules of the online folder).
     */
    public static boolean isLocalWritable(File file) {
        return file instanceof LocalFileBacked && Boolean.getBoolean("tfo.localcache.writable");
    }

    public static InputStream getInputStream(XFile file) throws IOException {
        File target = file.getTarget();
        if (target instanceof FileObject) {
            return ((FileObject) target).getInputStream();
        }
        return new FileInputStream(file);
    }

    public static OutputStream getOutputStream(XFile file) throws IOException {
        File target = file.getTarget();
        if (target instanceof FileObject) {
            return ((FileObject) target).getOutputStream();
        }
        return new FileOutputStream(file);
    }

    /**
     * Makes a document ready to be opened or written and returns the local file: a local file
     * itself (which may not exist yet), or for a custom URL a working copy downloaded from it (the
     * remote file is locked when it can be).
     */
    public static File prepareFile(Kong kong, String path) throws IOException {
        XFile file = new XFile(path);
        File target = file.getTarget();
        if (!(target instanceof FileObject)) {
            return file;
        }
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "tfo-work" + File.separator
                + Integer.toHexString(file.getAbsolutePath().hashCode()));
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        try (InputStream in = ((FileObject) target).getInputStream();
                OutputStream out = new FileOutputStream(copy)) {
            copyStream(in, out);
        }
        if (target instanceof LockSupport) {
            ((LockSupport) target).lock();
        }
        workingCopies.put(file.getAbsolutePath(), copy);
        return copy;
    }

    /** The local file holding the document of the path: its working copy, or the file itself. */
    public static File getLocalFile(String path) {
        String full = toFullPath(path);
        File copy = workingCopies.get(full);
        return copy != null ? copy : new File(full);
    }

    private static LockSupport lockOf(String path) {
        File target = new XFile(path).getTarget();
        return target instanceof LockSupport ? (LockSupport) target : null;
    }

    /** Lifts the lock of the file for a moment; false if the file has none. */
    public static boolean unlock(Kong kong, String path) throws IOException {
        LockSupport lock = lockOf(path);
        return lock != null && lock.unlock();
    }

    /** Takes again the lock lifted by {@link #unlock}; false if the file has none. */
    public static boolean relock(Kong kong, String path) throws IOException {
        LockSupport lock = lockOf(path);
        return lock != null && lock.relock();
    }

    /** Gives up the lock of the file for good and forgets its working copy. */
    public static void releaseLock(Kong kong, String path) throws IOException {
        LockSupport lock = lockOf(path);
        if (lock != null) {
            lock.release();
        }
        workingCopies.remove(toFullPath(path));
    }

    /** Installs the handler that saves documents (replacing the default one). */
    public static void registerSaveHandler(FileSaveHandler handler) {
        saveHandler = handler;
    }

    /** The built-in handler, which writes the working copy back to the file. */
    public static FileSaveHandler getDefaultHandler() {
        return new FileSaveHandler();
    }

    /** Saves the document of the path through the installed handler. */
    public static void saveFile(Kong kong, String path) throws IOException {
        FileSaveHandler handler = saveHandler != null ? saveHandler : getDefaultHandler();
        handler.saveWithKong(kong, path, false);
    }
}
