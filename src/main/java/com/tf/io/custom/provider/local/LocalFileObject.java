/*
 * Wraps a local file as a custom file object whose streams open on the file itself and whose moves
 * rename it. Locking goes through a read-write channel that the first lock opens and that stays
 * open until release or close. Lock, unlock and release share that channel and lock state under
 * the object's monitor.
 */
package com.tf.io.custom.provider.local;

import com.tf.io.LockSupport;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.LocalPathProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A plain local file seen as a custom file object: streams, and a lock taken with the file
 * system's file locking.
 */
public class LocalFileObject extends File implements FileObject, LockSupport, LocalPathProvider {

    private static final long serialVersionUID = 1L;

    /**
     * The channel outlives unlock, so a later lock reuses it; only release closes it.
     */
    private transient FileChannel channel;
    private transient FileLock fileLock;

    public LocalFileObject(String path) {
        super(path);
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(this);
    }

    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(this);
    }

    public boolean moveTo(FileObject to) {
        return renameTo(new File(to.getAbsolutePath()));
    }

    public String getLocalFilePath() {
        return getAbsolutePath();
    }

    public synchronized boolean lock() throws IOException {
        // Holding the lock already counts as success, so repeated calls take no second lock.
        if (fileLock != null) {
            return true;
        }
        if (channel == null) {
            channel = new RandomAccessFile(this, "rw").getChannel();
        }
        try {
            fileLock = channel.tryLock();
        } catch (OverlappingFileLockException e) {
            fileLock = null;
        }
        return fileLock != null;
    }

    public synchronized boolean unlock() throws IOException {
        if (fileLock == null) {
            return false;
        }
        fileLock.release();
        fileLock = null;
        return true;
    }

    /**
     * Like lock, but an IOException, such as a file that cannot be opened read-write, yields
     * false.
     */
    public synchronized boolean relock() {
        try {
            return lock();
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void release() throws IOException {
        unlock();
        if (channel != null) {
            channel.close();
            channel = null;
        }
    }

    public String getLockToken() {
        // The token is the absolute path while the lock is held, and null otherwise.
        return fileLock != null ? getAbsolutePath() : null;
    }

    public void close() throws IOException {
        release();
    }
}
