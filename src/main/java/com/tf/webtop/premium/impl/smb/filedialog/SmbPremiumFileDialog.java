/*
 * A PremiumSwingFileDialog for SMB and local-cache folders. Only SmbFileObject and
 * SmblocalcacheFileObject instances count as directories. Each path given to setDirectory or
 * goHome first goes through fixIndexPath, which can shorten the semicolon-separated segment after
 * "/webdav/" so it matches the depth of the path.
 */
package com.tf.webtop.premium.impl.smb.filedialog;

import com.tf.smb.cph.smb.SmbFileObject;
import com.tf.webtop.premium.abs.filedialog.PremiumSwingFileDialog;
import com.tf.webtop.premium.cph.smblocalcache.SmblocalcacheFileObject;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class SmbPremiumFileDialog extends PremiumSwingFileDialog {
	private static final long serialVersionUID = 1L;
	
	public SmbPremiumFileDialog(Component parent) {
		// Defaults to an empty title, LOAD mode and a null file system view.
		this(parent, "", FileDialog.LOAD);
	}

	public SmbPremiumFileDialog(Component parent, String title, int mode) {
		this(parent, null, title, mode);
	}

	public SmbPremiumFileDialog(Component parent, FileSystemView fileSystemView, String title, int mode) {
		super(parent, fileSystemView, title, mode);
	}
	
	/**
	 * 디렉토리 설정
	 * @param dir
	 */
	@Override
	public void setDirectory(final String dir){ 
    	// The change is queued on the Swing event thread, so it takes effect after this method
    	// returns and after events already queued.
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				SmbPremiumFileDialog.super.setDirectory(fixIndexPath(dir));
			}});
    }
    
    @Override
    public void goHome(String path) {
    	super.goHome(fixIndexPath(path));
    }

	/*
	 * /webdav/ 경로의 domain 구간을 보정한다.
	 */
	private String fixIndexPath(String path) {
		// A null path throws NullPointerException here, before the try. Only the first "/webdav/",
		// "My Office/" and ";" are located.
		int startIdx = path.indexOf("/webdav/");
		int startIdx2 = path.indexOf("My Office/");

		int domIdx = path.indexOf(";");

		String newPath = path;

		try {

			// Rewrites only when the first ';' falls between "/webdav/" and "My Office/". If "My
			// Office/" is absent its index is -1, so no rewrite happens.
			if (startIdx < domIdx && domIdx < startIdx2) {

				String newURI = path.substring(startIdx + "/webdav/".length(), startIdx2);

				String domainName[] = newURI.split(";");
				int orgSize = domainName.length;

				// Everything after "/webdav/" is split on '/' once one leading and one trailing
				// slash are removed, and the parts are counted.
				String targetURI = path.substring(startIdx + "/webdav/".length(), path.length());
				if (targetURI.startsWith("/")) {
					targetURI = targetURI.substring(1, targetURI.length());
				}
				if (targetURI.endsWith("/")) {
					targetURI = targetURI.substring(0, targetURI.length() - 1);
				}

				String targetName[] = targetURI.split("/");
				int targetSize = targetName.length;
				
				// Keeps only as many ';' parts as there are '/' parts. For example,
				// "/webdav/a;b;c;My Office/" gives 3 ';' parts ("a", "b", "c"; the trailing empty
				// part is dropped by split) but 1 '/' part, so it becomes "/webdav/a;My Office/".
				// "/webdav/a;b;My Office/x/y" has 2 against 3 and stays unchanged.
				if (orgSize > targetSize) {

					newURI = path.substring(0, startIdx + "/webdav/".length());

					for (int i = 0; i < targetSize; i++) {
						newURI += domainName[i] + ";";
					}
					newURI += path.substring(startIdx2, path.length());
					newPath = newURI;
				}			
			}
		} catch (Exception e) {
			// Index errors from unusual paths are reported only in debug mode, and the original
			// path is returned.
			if(com.tf.common.debug.Debug.enabled){
				System.err.println("[SmbPremiumFileDialog].fixIndexPath(String) : " + path);
				e.printStackTrace();
			}
		}
		return newPath;
	}
    
	@Override
	protected boolean acceptDirectory(File f) {
		boolean ret = false;
		// Null and every other File type are rejected.
		if (f != null) {
			if (f instanceof SmbFileObject) {
				ret = true;
			}
			else if (f instanceof SmblocalcacheFileObject) {
				ret = true;
			}
		}
		return ret;
	}
}
