package com.tf.smb.cph.smb;

import com.tf.io.custom.CustomRootFileObject;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The gateway's WebDAV root, shown in file dialogs under the name it was registered with. Making
 * it asks the gateway: an unreachable gateway or a refused ticket throws, so that the caller can
 * show the local cache instead.
 */
public class SmbRootFileObject extends SmbFileObject implements CustomRootFileObject {

    private static final long serialVersionUID = 1L;

    public SmbRootFileObject(String url) throws IOException {
        super(url);
        init();
        if (!available) {
            throw new FileNotFoundException(url);
        }
    }
}
