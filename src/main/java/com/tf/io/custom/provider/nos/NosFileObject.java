package com.tf.io.custom.provider.nos;

import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.io.File;
import java.io.IOException;

/**
 * A file or folder of the user's online folder ({@code http://<server>/tfwebdav/<uid>/...}),
 * the custom file system of type "nos": WebDAV with the user id and the session ticket it was
 * registered with after login.
 */
public class NosFileObject extends HttpFileObject {

    private static final long serialVersionUID = 1L;

    public NosFileObject(String url) throws IOException {
        super(url);
    }

    public NosFileObject(FileObject parent, String child) throws IOException {
        super(parent, child);
    }

    protected File createChild(String name) throws IOException {
        return new NosFileObject(this, name);
    }
}
