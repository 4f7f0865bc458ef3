/*
 * Hands out one shared filter per extension string, created on the first request and kept in a
 * static table for later calls; matching is the inherited extension test unchanged.
 */
package com.tf.webtop.premium.impl.nos.filedialog;

import com.tf.common.control.impl.SwingFileDialog;

import java.io.File;
import java.util.Hashtable;

public class CachedExtensionFilter extends SwingFileDialog.ExtensionFilter {
	private static Hashtable instanceCache = new Hashtable();
	
	/**
	 * getInstance
	 * @param extension
	 * @return CachedExtensionFilter
	 */
	
	public static CachedExtensionFilter getInstance(String extension) {
		// Hashtable rejects null keys, so a null extension throws NullPointerException here.
		CachedExtensionFilter ccf = (CachedExtensionFilter) instanceCache.get(extension);
		if(ccf == null) {
			ccf = new CachedExtensionFilter(extension);
			instanceCache.put(extension, ccf);
		}
		return ccf;
	}
	
	/**
	 * CachedExtensionFilter
	 * @param extension
	 */
	private CachedExtensionFilter(String extension) {
		super(extension);
	}
	
	/**
	 * matches
	 */
	@Override
	public boolean matches(File f) {
		boolean ret = false;
			if(super.matches(f)) {
				ret = true;
			}
		return ret;
	}
}
