package com.tf.io;

/**
 * The file layer's plug-in point for a save cache: documents bound for a remote folder are kept
 * in local files and uploaded in the background. Entries are keyed by the remote path (the save
 * key).
 */
public interface CacheProvider {

    /** Installs the provider's hooks into the file layer. */
    void register();

    /**
     * Has the loader write the document into the provider's local copy of {@code remdir +
     * filename} and queues that copy for upload.
     *
     * @return whether the loader wrote the document
     */
    boolean loadThroughCache(FileLoader loader, String remdir, String filename);

    /** Resumes the uploads left in the cache (called after a login) and tidies the cache. */
    void cleanupCache();

    /** Queues the upload of a local cache file to the save key. */
    void storeFile(XFile source, String saveKey);

    /** The running upload of the save key, or null. */
    Runnable getEntry(String saveKey);

    void removeEntry(String saveKey);

    /** Whether an upload to the save key is running. */
    boolean hasEntry(String saveKey);

    /** Lets a running upload of the save key finish without keeping the remote lock. */
    void evictEntry(String saveKey);

    /** Tidies the cache when no upload runs; false while uploads still run. */
    boolean tryClearCache();
}
