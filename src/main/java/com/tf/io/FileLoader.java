package com.tf.io;

import java.io.IOException;

/**
 * Writes a document into the local file a {@link CacheProvider} keeps for its remote path.
 */
public interface FileLoader {

    /**
     * @param local the provider's local file
     * @param remdir the remote folder, ending with '/'
     * @param filename the document's name in that folder
     * @return whether the document was written
     */
    boolean load(XFile local, String remdir, String filename) throws IOException;
}
