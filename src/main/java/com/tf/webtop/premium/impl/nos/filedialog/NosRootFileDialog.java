/*
 * Chooses the root folders offered by the file system view, building each path from a registry
 * entry's URI plus its root path. When the connection is online it tries a NosRootFileObject and
 * falls back to a NoslocalcacheRootFileObject for the same path on any exception; offline it uses
 * the cache root directly. getDefaultRoot caches its choice in defaultRoot, while getRootFor
 * builds a fresh root on each call.
 */
package com.tf.webtop.premium.impl.nos.filedialog;

import com.tf.common.manager.SettingsManager;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.io.custom.provider.nos.NosRootFileObject;
import com.tf.webtop.premium.abs.filedialog.RootCacheFileSystemView;
import com.tf.webtop.premium.cph.noslocalcache.NoslocalcacheRootFileObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

/**
 * NosRootFileDialog
 */
public class NosRootFileDialog extends RootCacheFileSystemView {
  
  /**
   * NosRootFileDialog
   * @param fileSystemView FileSystemView
   * @param user String
   * @param ticket String
   * @throws IllegalAccessError IllegalAccessError
   * @throws IOException IOException
   */
  public NosRootFileDialog(FileSystemView fileSystemView, String user, String ticket)
      throws IllegalAccessError, IOException {
    super(fileSystemView, user, ticket);
  }

  /** {@inheritDoc} */
  @Override
  protected File getDefaultRoot() {
      // The search runs only until a usable entry is found; if none qualifies, defaultRoot stays
      // null and the next call searches again.
      if (defaultRoot == null) {
          try {
              Map map = CustomFileSystemRegistry.getFileSystemInfoMap();
              // The loop holds the map's monitor, so other code that locks the same map cannot
              // change it during iteration.
              synchronized (map) {
                  Iterator itr = map.keySet().iterator();
                  while (itr.hasNext()) {
                      try {
                          Object key = itr.next();
                          CustomFileSystemInfo fi = (CustomFileSystemInfo) map.get(key);
                          // Entries hidden from file dialogs are skipped; the first remaining
                          // entry in the map's iteration order becomes the default root.
                          if (fi.isShowFileDialog() == false) {
                              continue;
                          }
                          String pathForRootFolder = fi.getUri() + fi.getRootPath();
                          File f = null;
						  SettingsManager oSettings = SettingsManager.getInstance();
						  if (oSettings.getConnectionState().isOnline()) {
							  try {
								  // Any failure of the online root, checked or unchecked, switches
								  // to the cache root for the same path.
								  f = new NosRootFileObject(pathForRootFolder);
							  } catch (Exception dex) {
								  // fall back to the local cache
								  f = new NoslocalcacheRootFileObject(pathForRootFolder);
							  }
						  }
						  else{
							  f = new NoslocalcacheRootFileObject(pathForRootFolder);
						  }

                          defaultRoot = f;
                          break;
                      } catch (IOException e) {
                          // An IOException from the cache root is printed only in debug mode, and
                          // the loop moves on to the next entry.
                          if (debug) {
                              e.printStackTrace();
                          }
                      }
                  }
              }
          } catch (Exception e) {
              // Other failures, such as an entry that is not a CustomFileSystemInfo, end the
              // search and leave defaultRoot null.
              e.printStackTrace();
          }
      } 
      return this.defaultRoot;
  }

	/** {@inheritDoc} */
	@Override
	protected File getRootFor(CustomFileSystemInfo fi) throws IOException {
	  // Unlike getDefaultRoot, this ignores isShowFileDialog and never caches. If the cache root
	  // also fails, the exception is printed and null is returned instead of being thrown.
	  File ret = null;
	  try {
		  String pathForRootFolder = fi.getUri() + fi.getRootPath();
		  File f = null;
		  SettingsManager oSettings = SettingsManager.getInstance();
		  if (oSettings.getConnectionState().isOnline()) {
			  try {
				  f = new NosRootFileObject(pathForRootFolder);
			  } catch (Exception dex) {
				  // fall back to the local cache
				  f = new NoslocalcacheRootFileObject(pathForRootFolder);
			  }
		  }
		  else{
			  f = new NoslocalcacheRootFileObject(pathForRootFolder);
		  }
		  ret = f;
	  } catch(Exception e) {
		  e.printStackTrace();
	  }
	  return ret;
	}

}
