package com.tf.smb.cph.smb;

import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.io.File;
import java.io.IOException;

/**
 * A file or folder of the file-share gateway ({@code http://<server>/webdav/...}), the custom
 * file system of type "smb": WebDAV with the user and the session ticket registered at login.
 */
public class SmbFileObject extends HttpFileObject {

    private static final long serialVersionUID = 1L;

    public SmbFileObject(String url) throws IOException {
        super(url);
    }

    public SmbFileObject(FileObject parent, String child) throws IOException {
        super(parent, child);
    }

    protected File createChild(String name) throws IOException {
        return new SmbFileObject(this, name);
    }
}
