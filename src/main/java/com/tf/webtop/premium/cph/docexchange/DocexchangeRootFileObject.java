/*
 * Marks the top of a docexchange tree: a directory with no parent that reports itself as existing,
 * absolute and not hidden, while reading and connections come from the inherited HTTP code.
 */
package com.tf.webtop.premium.cph.docexchange;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class DocexchangeRootFileObject extends DocexchangeFileObject implements CustomRootFileObject {
	private static final long serialVersionUID = 1L;

	public DocexchangeRootFileObject(String url) throws IOException {
		super(url);
	}
	
	public DocexchangeRootFileObject(DocexchangeFileObject parent, String child) throws IOException {
        super(parent, child);
    }
	
	public String getParent() {
		return null;
	}
	
	public boolean isDirectory() {
		return true;
	}
	
	public File getParentFile() {
		return null;
	}

	public boolean isHidden() {
		return false;
	}
	
	public boolean isAbsolute() {
		return true;
	}
	
	/**
	 * Returns true without the HTTP probe that init() runs for other objects.
	 */
	public boolean exists() {
		return true;
	}
	
	public String getRootDisplayName() {
		return null;
	}
}
