/*
 * Copies one cached file to its remote path and reports progress as a ProgressSource. run ends in
 * a state code: done, cancelled, network error, unknown error, denied or not found. On success,
 * finishUpload clears the row, the cache entry and the cached file, then relocks or releases the
 * target. Every outcome except done and not found is reported back through
 * SaveManager.addOrUpdate. UploadManager calls cancel and discard from other threads.
 */
package com.tf.smartsave;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.io.CacheRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a local cached file to the remote path in BUFFER_SIZE reads. cancel() writes state, a
 * plain field, and cancelled, a volatile one, from other threads.
 */
public class UploadTask implements Runnable, ProgressSource {
    private XFile file;

    private String path;

    private volatile boolean cancelled;

    private boolean discarded = false;     // discard()의 flag
 
    private int state;

    /**
     * Bytes copied so far in this run; set to 0 when copying starts.
     */
    private long bytesWritten;

    /**
     * Becomes 1 when copying starts and counts chunks of 4096*960 bytes after that.
     */
    private int chunkIndex = 0;
    private int chunkTotal = 0;

    public UploadTask(XFile file, String path) {
        super();

        cancelled = false;
        state = SmartSaveConstants.STATE_STARTED;

        this.file = file;
        this.path = path;
    }

    public void run() {
        // A missing source ends the task as not found without reporting to SaveManager.
        if (!file.exists()) {
            state = SmartSaveConstants.STATE_NOT_FOUND;
            return;
        }

        InputStream is = null;
        // A failed open leaves is null, which sends the task to the denied branch below.
        try {
            is = XFUtil.getInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        long startTime = System.currentTimeMillis();

        XFile out = new XFile(path);

        out.setMmioEnabled(false);

        // Copying needs no earlier cancel, an open source and a writable target. Otherwise the
        // task ends as denied, which also replaces a cancel made before it ran.
        if (!cancelled && is != null && out.canWrite()) {
            BufferedOutputStream os = null;

            try {
                state = SmartSaveConstants.STATE_STARTED;
                bytesWritten = 0;
                chunkIndex = 1;
                SmartSaveHelper.logMessage("File Upload Start",out.getName());      
                // The target's lock is released before writing; finishUpload relocks or releases
                // it at the end.
                XFUtil.unlock(null, out.getAbsolutePath());
                
                SmartSaveHelper.logMessage("File Lock unlock : ",path);
                os = new BufferedOutputStream(XFUtil.getOutputStream(out));

                byte[] data = new byte[SmartSaveConstants.BUFFER_SIZE];
                int nRead;

                state = SmartSaveConstants.STATE_UPLOADING;
                while (!cancelled && (nRead = is.read(data, 0, SmartSaveConstants.BUFFER_SIZE)) != -1) {
                
                    if (nRead < SmartSaveConstants.BUFFER_SIZE) {
                        os.write( data, 0, nRead );
                    } else {
                        os.write(data);                    
                    }
                    bytesWritten += nRead;
                    
                    try {
                        // With 32,768-byte reads, a 1,000,000-byte file takes 31 blocks, so the
                        // pauses alone add 155 ms.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 4096*960 byte 일때마다 chunkIndex 1증가
                    if ((bytesWritten % (4096*960)) == 0) {
                        chunkIndex++;
                    }
                }
                os.close();
                is.close();

                if (cancelled) {
                    state = SmartSaveConstants.STATE_CANCELLED_BY_USER;
                    SmartSaveHelper.logMessage("File Upload Cancel",file.getName());  
                } else {
                    state = SmartSaveConstants.STATE_DONE;
                    SmartSaveHelper.logMessage("File Upload Done", file.getName());
                    SmartSaveHelper.logLong("File Upload took time", System.currentTimeMillis()-startTime);
                    finishUpload(out);                
                }
            } catch (IOException e) {
                e.printStackTrace();
                boolean bUp = false;
                LoginModel loginInfo = ApplicationManager.getInstance().getLoginModel();
                if( loginInfo != null ) {
                    bUp = loginInfo.isConnected();
                }
                if(!bUp) {
                    state = SmartSaveConstants.STATE_NETWORK_ERROR;                    
                    SmartSaveHelper.logMessage("File Upload Fail :: Network Error", file.getName());
                }else {
                    state = SmartSaveConstants.STATE_UNKNOWN_ERROR;
                    SmartSaveHelper.logMessage("File Upload Fail :: Unknown Error", file.getName());
                }    
            } catch (Exception e) {
                e.printStackTrace();         
                boolean bUp = false;
                LoginModel loginInfo = ApplicationManager.getInstance().getLoginModel();
                if( loginInfo != null ) {
                    bUp = loginInfo.isConnected();
                }
                if(!bUp) {
                    state = SmartSaveConstants.STATE_NETWORK_ERROR;                    
                    SmartSaveHelper.logMessage("File Upload Fail :: Network Error", file.getName());
                }else {
                    state = SmartSaveConstants.STATE_UNKNOWN_ERROR;
                    SmartSaveHelper.logMessage("File Upload Fail :: Unknown Error", file.getName());
                }     
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            state = SmartSaveConstants.STATE_DENIED;
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any state other than done is sent to SaveManager so its row shows it; a done item was
        // already removed by finishUpload.
        if (state != SmartSaveConstants.STATE_DONE) {
            SaveManager.getInstance().addOrUpdate(file, this, path, false);  
        }
    }

    /**
     * Sets the flag the copy loop checks and marks the state cancelled at once; with stopCopy
     * false the loop keeps running but the state still changes.
     */
    public void cancel(boolean stopCopy) {
        cancelled = stopCopy;  
        state = SmartSaveConstants.STATE_CANCELLED_BY_USER;
    }
    
    /**
     *  Setter for the discarded flag.
     *  @param discarded
     */
    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }

    public int getState() {
        return state;
    }

    /**
     * Before completion, this only sets discarded, so finishUpload releases the lock instead of
     * relocking. Once done, it releases the lock immediately.
     */
    public void discard() {
        try {
            if (this.getState() != SmartSaveConstants.STATE_DONE) {  
                setDiscarded(true);    
            } else {
                XFUtil.releaseLock(null, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
    }

    /**
     * Runs only after a full copy. It releases the lock if discard was called during the upload
     * and relocks it otherwise, and it always returns true.
     */
    private boolean finishUpload(XFile target) throws IOException {
        SaveManager.getInstance().removeFile(file, state, path, this);  
        
        ((SmartSaveManager) CacheRegistry.getProvider()).removeEntry(target.getAbsolutePath());
        
        
        SmartSaveHelper.deleteCacheFile(file);
  
        if (discarded) {
            XFUtil.releaseLock(null, target.getAbsolutePath());
            SmartSaveHelper.logMessage("File Lock release : ", path);
        } else {
            XFUtil.relock(null, target.getAbsolutePath());
            SmartSaveHelper.logMessage("File Lock relock : ", path);
        }
        return true;
    }

    /**
     * Read on each call from the file's current length, with one chunk added even on an exact fit:
     * 5,000,000 bytes gives 2, and 3,932,160 also gives 2.
     */
    public int getChunkTotal() {
        // 4096*960 byte 단위 chunk 개수
        chunkTotal = (int) (file.length() / 3932160L) + 1;
        return chunkTotal;
    }

    public int getPosition() {
        return 0;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    /**
     * Always false; failures show in getState instead.
     */
    public boolean isFailed() {
        
        return false;
    }
}
