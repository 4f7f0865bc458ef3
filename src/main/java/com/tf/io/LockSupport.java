package com.tf.io;

import java.io.IOException;

/**
 * A file that can be locked against changes by others while a document is open.
 */
public interface LockSupport {

    /** Takes the lock; false if someone else holds it. */
    boolean lock() throws IOException;

    /** Gives the lock up for good. */
    void release() throws IOException;

    /** Lifts the lock for a moment (for example to write the file); see {@link #relock()}. */
    boolean unlock() throws IOException;

    /** Takes again a lock lifted by {@link #unlock()}. */
    boolean relock();

    /** The token of the held lock, or null. */
    String getLockToken();
}
