/*
 * Tracks uploads in a Hashtable that maps each remote path to its UploadTask, and runs the tasks
 * on a fixed pool of THREAD_COUNT threads. startUpload registers a task, lists it in SaveManager,
 * then hands it to the pool. resumePendingUploads restarts the cached files found on disk. An
 * entry stays in the table until cancelUpload or removeUpload drops it.
 */
package com.tf.smartsave;

import com.tf.io.XFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    private Hashtable uploads;

    private ExecutorService executor;

    public UploadManager() {
        uploads = new Hashtable();
        executor = Executors.newFixedThreadPool(SmartSaveConstants.THREAD_COUNT);
    }

    /**
     * Returns false without doing anything when caching or sync is off; otherwise it returns true,
     * whether or not the path had a task.
     */
    public boolean cancelUpload(String path) {
        if (!SmartSaveHelper.isCacheEnabled() || !SmartSaveHelper.isSyncEnabled()) {
            return false;
        }

        if (uploads.containsKey(path)) {
            UploadTask task = (UploadTask) uploads.get(path);

            task.cancel(true);
            
            // cancel is repeated until the state reads cancelled, because the task's own thread
            // also writes state.
            while (task.getState()!= SmartSaveConstants.STATE_CANCELLED_BY_USER) {
                task.cancel(true);
            }
            
            uploads.remove(path);
        }

        return true;
    }

    public void upload(XFile f, String remoteDir, String fileName, boolean create) {
        // remoteDir and fileName are joined as-is, so the caller supplies any separator.
        startUpload(f, remoteDir + fileName, create);
    }

    /**
     * A second call for the same path replaces the table entry; the earlier task is not stopped
     * here.
     */
    public void startUpload(XFile f, String path, boolean create) {
        UploadTask task = new UploadTask(f, path);
        uploads.put(path, task);
        // Listed before it runs, so a quick end of the task is not overwritten by its start.
        SaveManager.getInstance().addOrUpdate(f, task, path, create);
        executor.execute(task);
    }

    /**
     * Returns early when the cache directory is missing, no cached files are found, or no remote
     * root is set.
     */
    public void resumePendingUploads() {
        LinkedList out = new LinkedList();
        
        File cacheRoot = new File(SmartSaveHelper.getCacheDirectory());
        if (!cacheRoot.exists()) {
            return;
        }
        
        out = SmartSaveHelper.collectSbfFiles(cacheRoot, out, "");
        
        if (out.size() == 0) return;
        
        String root = SmartSaveHelper.getWebDavUrl();
        if (root == null) return;
        
        String relPath;
        XFile xf;
        for (int i = 0; i < out.size(); i++) {   
            relPath = (String) out.get(i);      // RelativePath
            xf = new XFile(SmartSaveHelper.getCacheDirectory() + relPath);
            xf.setMmioEnabled(false);
            // The relative path goes through applySbfExtension with false and is appended to the
            // root. The platform separator then becomes '/', so with '\' a path "dir\x" ends in
            // "dir/x".
            startUpload(xf, (root + SmartSaveHelper.applySbfExtension(relPath, false)).replace(File.separator, "/"), false);
        }

        SaveManager.getInstance().notifyReload(out.size());
    }

    /**
     * Only the uploading state counts; started, failed or cancelled tasks give false.
     */
    public boolean isUploading(String path) {
        if (uploads.containsKey(path)) {
            UploadTask task = (UploadTask) uploads.get(path);
            return task.getState() == SmartSaveConstants.STATE_UPLOADING;
        }

        return false;
    }

    /**
     * Returns null for a registered task that is not in the uploading state.
     */
    public UploadTask getUpload(String path) {
        if (isUploading(path)) {
            return (UploadTask) uploads.get(path);
        }

        return null;
    }

    public void stopUpload(String path) {
        if (uploads.containsKey(path)) {
            UploadTask task = (UploadTask) uploads.get(path);
            task.discard();
        }
    }

    public void removeUpload(String path) {
        uploads.remove(path);
    }

    /**
     * True when no task is uploading; an empty table gives true.
     */
    public boolean isIdle() {
        UploadTask task = null;
        Enumeration e = uploads.keys();
        String path = null;

        while (e.hasMoreElements()) {
            path = (String) e.nextElement();
            task = (UploadTask) uploads.get(path);

            if (task.getState() == SmartSaveConstants.STATE_UPLOADING) {
                return false;
            }
        }

        return true;
    }

    /**
     * Started or uploading tasks are cancelled until their state reads cancelled, then discarded;
     * their entries stay in the table.
     */
    public void stopAll() {
        UploadTask task = null;
        Enumeration e = uploads.keys();
        String path = null;

        while (e.hasMoreElements()) {
            path = (String) e.nextElement();
            task = (UploadTask) uploads.get(path);

            if (task.getState() == SmartSaveConstants.STATE_UPLOADING
                    || task.getState() == SmartSaveConstants.STATE_STARTED) {
                task.cancel(true);
                
                while (task.getState() != SmartSaveConstants.STATE_CANCELLED_BY_USER) {
                    task.cancel(true);
                }

                task.discard();
            }
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
