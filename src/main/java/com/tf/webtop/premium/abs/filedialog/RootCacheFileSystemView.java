/*
 * File system view that shows exactly one root. At construction it walks the registered custom
 * file systems and asks the subclass, through getRootFor, for the root of the first entry flagged
 * for the file dialog. getRoots returns that root, or the subclass's getDefaultRoot when none was
 * found, and acceptFile accepts every file.
 */
package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.CustomProtocolHandlerFileDialogFileSystemView;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public abstract class RootCacheFileSystemView extends CustomProtocolHandlerFileDialogFileSystemView {

	/**
	 * This is set once by the constructor and stays null when no registry entry produced a root.
	 */
	private File root;
	
	public RootCacheFileSystemView(FileSystemView delegate, 
			String user, String ticket) throws IllegalAccessError, IOException {
		super(delegate, user, ticket);
		root = findShowableRoot();
	}
	
    protected boolean acceptFile(File f) {
        return true;
    }

	protected abstract File getDefaultRoot();

	/**
	 * {@inheritDoc}
	 * 
	 * Returns the single root found when this view was created, or the default root.
	 */
	@Override
	public File[] getRoots() {
		// Always exactly one element: the default root when no info entry produced a root.
		return new File[] { root != null ? root : getDefaultRoot() };
	}

	protected abstract File getRootFor(CustomFileSystemInfo info) throws IOException;
	
	 private File findShowableRoot() {
	        File tmpRoot = null;
	        
	        try {
	            Map infoMap = CustomFileSystemRegistry.getFileSystemInfoMap();
	            
	            // Iterating while holding the map's lock stops other code that locks the map from
	            // changing it during the walk.
	            synchronized (infoMap) {
	                Iterator itor = infoMap.keySet().iterator();
	                
	                while (itor.hasNext()) {
	                    Object key = itor.next();
	                    CustomFileSystemInfo cfsi = (CustomFileSystemInfo)infoMap.get(key);
	                    // Entries not flagged for the file dialog are skipped; the first entry
	                    // whose getRootFor succeeds wins, and an IOException moves on to the next
	                    // entry.
	                    if (!cfsi.isShowFileDialog())
	                    	continue;
	                    try {
	                        tmpRoot = getRootFor(cfsi);
	                        return tmpRoot;
	                    } catch (IOException e) {
	                        if (debug) {
	                            e.printStackTrace();
	                        }
	                    }
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        // This is reached only when no entry produced a root, so null is returned and getRoots
	        // falls back to the default root.
	        return tmpRoot;
	    }
}
