package com.tf.io.custom.provider.nos;

import com.tf.io.custom.CustomRootFileObject;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The user's online folder itself, shown in file dialogs under the name it was registered with.
 * Making it asks the server: an unreachable server, a refused ticket or a missing folder throws,
 * so that the caller can show the local cache instead.
 */
public class NosRootFileObject extends NosFileObject implements CustomRootFileObject {

    private static final long serialVersionUID = 1L;

    public NosRootFileObject(String url) throws IOException {
        super(url);
        init();
        if (!available) {
            throw new FileNotFoundException(url);
        }
    }
}
