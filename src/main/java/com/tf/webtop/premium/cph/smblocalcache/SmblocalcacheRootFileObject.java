/*
 * Top of the smblocalcache tree. It reuses the parent class's path mapping but returns fixed
 * answers: it has no parent, is always a directory, always exists, is never hidden, and displays
 * under cacheFolderName. The parent class's depth checks in listFiles, mkdir and canWrite look for
 * this type.
 */
package com.tf.webtop.premium.cph.smblocalcache;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class SmblocalcacheRootFileObject extends SmblocalcacheFileObject implements CustomRootFileObject
{
	private static final long serialVersionUID = 1L;

	public SmblocalcacheRootFileObject(String keyString) throws IOException {
		super(keyString);
	}
	
	public SmblocalcacheRootFileObject(SmblocalcacheFileObject parent, String keyString) throws IOException {
		super(parent, keyString);
	}

	/**
	 * @return null
	 */
	public String getParent()
	{
		return null;
	}
	
	/**
	 * @return true
	 */
	public boolean isDirectory()
	{
		// These fixed answers are not checked against the local cache directory.
		return true;
	}

	/**
	 * @return null
	 */
	public File getParentFile()
	{
		return null;
	}
	
	/**
	 * @return false
	 */
	public boolean isHidden()
	{
		return false;
	}
	
	public boolean isAbsolute()
	{
		return true;
	}
	
	/**
	 * @return true
	 */
	public boolean exists()
	{
		return true;
	}

	public String getRootDisplayName()
	{
		return cacheFolderName;
	}
}
