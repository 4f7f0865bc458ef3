package com.tf.smartsave;

import com.tf.common.manager.ApplicationManager;
import com.tf.io.CacheProvider;
import com.tf.io.FileLoader;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;

/**
 * The SmartSave implementation of the WebTop {@link CacheProvider} interface.
 * 
 */
public class SmartSaveManager implements CacheProvider {
	
	/**
	 * Every CacheProvider entry method delegates to this manager, keyed by the save key.
	 */
	private UploadManager cache;
	
	public SmartSaveManager() {
		this.cache = new UploadManager();
	}
	
    /** 
     * @see CacheProvider
     */
	public void register() {
		//Register WillSave Handler for SmartSave store
	    XFUtil.registerSaveHandler(new SaveHandler());
	}
	
    /** 
     * @see CacheProvider
     */
	public boolean loadThroughCache(FileLoader loader, String remdir, String filename) {
		
		boolean loaded = false;
		
		// cached case, load the local copy
		if(cache.cancelUpload(remdir + filename)) {

			XFile localFile = new XFile(SmartSaveHelper.getCachePath(remdir)
										+ filename
										+ SmartSaveConstants.FILE_EXTENSION);
			localFile.setMmioEnabled(false);
			
			try {
				XFUtil.prepareFile(null, localFile.getAbsolutePath());
				loaded = loader.load(localFile, remdir, filename);
			} catch (IOException e) {
				// An IOException leaves loaded false, so the cancelled upload is not queued again.
				e.printStackTrace();
			}
			
			// queue the cached copy for uploading
			if(loaded) {
				cache.upload(localFile, remdir, filename, true);
			}
			
		// not cached
		} else {
			
			// The loader is not called here; true only reports that the cache did not fail.
			loaded = true;
			
		}
		
		return loaded;
	}

    /** 
     * @see CacheProvider
     */
	public void cleanupCache() {
		// prerequisite of support from server
		if(ApplicationManager.isOnline() && SmartSaveHelper.isServiceEnabled()){
			// Pending uploads resume before empty directories are purged.
			cache.resumePendingUploads();
			purgeEmptyDirs();
		}
	}

    /** 
     * @see CacheProvider
     */
	public void storeFile(XFile source, String saveKey) {
		cache.startUpload(source, saveKey, true);
	}

    /** 
     * @see CacheProvider
     */
	public UploadTask getEntry(String saveKey) {
		return cache.getUpload(saveKey);
	}

    /** 
     * @see CacheProvider
     */
	public void removeEntry(String saveKey) {
		cache.removeUpload(saveKey);
	}

    /** 
     * @see CacheProvider
     */
	public boolean hasEntry(String saveKey) {
		return cache.isUploading(saveKey);
	}

    /** 
     * @see CacheProvider
     */
	public void evictEntry(String saveKey) {
		cache.stopUpload(saveKey);
	}
	
	/** 
     * @see CacheProvider
     */
	public boolean tryClearCache() {
		// only clean when we are idle
		if(!cache.isIdle()){
			// While uploads are active this returns false without touching the disk.
			return false;
		}
		
		// remove the empty directories
		purgeEmptyDirs();
		
		return true;
	}
	
	/** 
	 * Helper method to clean up dangling but now empty directories in the cache
	 */
	private void purgeEmptyDirs(){
		File root = new File(SmartSaveHelper.getCacheDirectory());
		SmartSaveHelper.deleteEmptyDirs(root);
	}
	
}
