/*
 * Marks the top of the noslocalcache tree: a parentless directory that always exists and shows the
 * cache folder name. NoslocalcacheFileObject checks for this type to keep only email-named folders
 * in root listings and to measure depth in mkdir and canWrite.
 */
package com.tf.webtop.premium.cph.noslocalcache;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class NoslocalcacheRootFileObject extends NoslocalcacheFileObject implements CustomRootFileObject {
	private static final long serialVersionUID = 1L;
	
	public NoslocalcacheRootFileObject(String url) throws IOException {
		super(url);
	}
	
	public NoslocalcacheRootFileObject(NoslocalcacheFileObject parent, String sub) throws IOException {
        super(parent, sub);
    }
	
	public String getParent() {
		return null;
	}
	
	public boolean isDirectory() {
		return true;
	}
	
	/**
	 * Returning null ends the getParentFile chains the parent class walks to find this root.
	 */
	public File getParentFile() {
		return null;
	}

	public boolean isHidden() {
		return false;
	}
	
	public boolean isAbsolute() {
		return true;
	}
	
	public boolean exists() {
		return true;
	}
	
	public String getRootDisplayName() {
		return NoslocalcacheFileObject.CACHE_FOLDER_NAME;
	}
}
