/*
 * Chooses the root folders a file dialog shows for the custom file systems in
 * CustomFileSystemRegistry. When the application's login model reports a logged-in user, roots are
 * SMB objects built from each file system's URI plus root path. Otherwise, or when building one
 * throws, a local-cache root for the same path is used. getDefaultRoot finds the dialog's starting
 * folder once and keeps it in the inherited defaultRoot field, while getRootFor builds a new root
 * on each call for the file system it is given.
 */
package com.tf.webtop.premium.impl.smb.filedialog;

import com.tf.common.manager.ApplicationManager;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.smb.cph.smb.SmbFileObject;
import com.tf.smb.cph.smb.SmbRootFileObject;
import com.tf.webtop.premium.abs.filedialog.RootCacheFileSystemView;
import com.tf.webtop.premium.cph.smblocalcache.SmblocalcacheRootFileObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class SmbFileDialogRootResolver extends RootCacheFileSystemView {
    public SmbFileDialogRootResolver(FileSystemView delegate, String sessionId, String ticket) throws IllegalAccessError, IOException {
        super(delegate, sessionId, ticket);
    }
    
	/*
	 * dialog에서 기본 디렉토리에 해당하는 root file을 가져온다.
	 */
	@Override
	protected File getDefaultRoot() {
        // The search runs only while defaultRoot is null; once set, it is returned as is, so a
        // later login or logout does not change the default root here.
        if (defaultRoot == null) {
            try {
                Map<String , CustomFileSystemInfo> customFileSystemInfoMap = CustomFileSystemRegistry.getFileSystemInfoMap();
                
                // Iterates while holding the map's own lock, so code that also synchronizes on
                // this map cannot change it during the walk.
                synchronized (customFileSystemInfoMap) {
                    Iterator<String> protocolIt = customFileSystemInfoMap.keySet().iterator();
                    
                    while(protocolIt.hasNext()) {
                    	try {
                    		String protocol = protocolIt.next();
                    		CustomFileSystemInfo customFileSystemInfo = customFileSystemInfoMap.get(protocol);
                    		
                    		// Entries not flagged for the file dialog are skipped, so the first
                    		// flagged entry in the map's iteration order decides the default root.
                    		if(!customFileSystemInfo.isShowFileDialog() ) {
                        		continue;
                        	}

                    		String rootPath = customFileSystemInfo.getUri() + customFileSystemInfo.getRootPath();

                    		try {
                                if( ApplicationManager.getInstance().getLoginModel().isLoggedIn()){
                                	// sync plugin의 smb file object를 받아온다.
                                	SmbRootFileObject rootFileObject = new SmbRootFileObject(rootPath);
                                	// The default root is the child "u;My Office/" beneath the SMB
                                	// root, not the root itself.
                                	defaultRoot = new SmbFileObject(rootFileObject, "u;My Office/");
                                	
                                }else{
                                	// Plug-in login을 안했을 경우 Local Cache Folder를 FileDialog에 보여준다.
                                	defaultRoot = new SmblocalcacheRootFileObject(rootPath);
                                }
                            } catch(Exception e){
                            	// 예외가 발생하면 Local Cache폴더를 다이얼로그에 보여준다.
                            	defaultRoot = new SmblocalcacheRootFileObject(rootPath);
                            }
                    			
                    		// Stops after the first flagged entry has produced a root, whether
                    		// online or local cache.
                    		break;
	                    } catch (IOException e) {
	                        // An IOException for one entry is printed only in debug mode, and the
	                        // loop moves on to the next entry.
	                        if (debug) e.printStackTrace();
	                    }
                	}
                }
            } catch(Exception e) {
            	// Other failures are printed; if defaultRoot is still null, the next call searches
            	// again.
            	e.printStackTrace();
            }
        }
        // Null when no registered file system is flagged for the dialog.
        return defaultRoot;
    }
	
	/*
	 * system view root file을 가져온다.
	 */
	@Override
    protected File getRootFor(CustomFileSystemInfo customFileSystemInfo) throws IOException {
        File file = null;

        try{
        	String rootPath = customFileSystemInfo.getUri() + customFileSystemInfo.getRootPath();

            // Logged in gives an SMB root, falling back to a local-cache root if construction
            // throws; logged out gives a local-cache root directly.
            if( ApplicationManager.getInstance().getLoginModel().isLoggedIn()){
                try{
                    file = new SmbRootFileObject(rootPath);
                } catch(Exception e){
                    file = new SmblocalcacheRootFileObject(rootPath);
                }
            }else{
                file = new SmblocalcacheRootFileObject(rootPath);
            }
        }catch(Exception e){
        	// Any failure, including one from building the local-cache root, is printed and null
        	// is returned rather than an IOException being thrown.
        	e.printStackTrace();
        }

        return file; 
    }
}
