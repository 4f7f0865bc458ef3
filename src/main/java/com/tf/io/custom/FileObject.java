package com.tf.io.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of a custom file system, read and written through streams.
 */
public interface FileObject {

    String getAbsolutePath();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    /** Frees what the object holds open. */
    void close() throws IOException;

    boolean moveTo(FileObject to);
}
