package com.tf.smartsave;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.FileHelper;
import com.tf.io.XFile;

import java.awt.Component;
import java.io.File;
import java.util.LinkedList;

/**
 * Static multi-purpose helper to aid SmartSave components.<br>
 * See individual method documentation for specifics on their particular function.
 * 
 */
public class SmartSaveHelper {

    /**
     * Resolves the full cache-file path for the given attachment identifier
     * using the {@code documentxxxx} notation. Ensures the parent directory
     * structure is in place before returning the path.
     * 
     * @param saveKey the IFD key
     * @return path the absolute path to the resource, e.g.:
     * 
     * 		<smartsave root>/userfolder/path/documentxxxx
     */
    public static String getCachePath(String saveKey) {
        // The path is root, user folder and the part of saveKey after "online" or the user folder,
        // joined with "/"; e.g. root R, folder U and key "x/online/a/b" give "R/U/a/b".
        String cachePath = SystemEnv.getCurrent().getSmartSaveDirectory() + "/" +
        getUserFolder() + "/" +
        getRelativePath(saveKey);
                
        // The whole path, last segment included, is created as a directory, so callers append a
        // file name to it rather than using it as the file.
        XFile file = new XFile(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        
        return cachePath;
    }

    /**
     * Returns the cache directory.
     * 
     * @return path Absolute path to the local cache, which lies within the path to the user folder.<br>
     * 		e.g.: <smartsave root>/userfolder/
     */
    public static String getCacheDirectory() {
        // composite root sbf dir path with local userfolder path
        String directory = SystemEnv.getCurrent().getSmartSaveDirectory() + "/" +
        getUserFolder() + "/";
        
        // ensure cache is in place (no-op if it is already there)
        XFile cacheDir = new XFile(directory);
        
        // The result of mkdirs is not checked, so the path is returned even if the directory could
        // not be created.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        
        return directory;
    }

    /**
     * Returns the webdav server URL plus user folder.
     * 
     * @return <code>String</code> the URL to the webdav instance <i>plus</i> the specific user folder,
     * 		or null if the host or the user folder is unknown.<br>
     * 		e.g.: http://server.example:8080/tfwebdav/userfolder/
     */
    public static String getWebDavUrl() {
        StringBuffer buffer = new StringBuffer();
        String host = getServerHost();
        String userfolder = getUserFolder();
        
        // if we have both a server host and a unique user folder
        if(host != null && userfolder != null) {
            buffer.append("http://");
            buffer.append(getServerHost());
            buffer.append("/");
            buffer.append("tfwebdav");
            buffer.append("/");
            buffer.append(getUserFolder());
            buffer.append("/");
            
            return buffer.toString();
        } else {
            return null;
        }
    }
    
	/**
	 * Replaces the '@@@' marker by placing a value in its stead, thus 
	 * allowing users to generate dynamic messages on the fly.
	 * 
	 * @param key The message key to retrieve from the bundle file.
	 * @param reference The value to replace the '@@@' marker with.
	 * @return <code>String</code> the message
	 */
	public static final String fillTemplate(String key, String reference){
		// Every "@@@" is replaced by the reference as is, '$' and '\' included.
		return SmartSaveResources.getString(key).replace("@@@", reference);
	}

	/**
	 * Verifies whether the SmartSave cache is enabled or not. Currently always enabled.
	 * 
	 * @return true if caching is enabled, else false.
	 */
	public static boolean isCacheEnabled(){
		return true;
	}

	/**
	 * Verifies whether the SmartSave sync feature is enabled or not. Currently always enabled.
	 * 
	 * @return true if uploads should be synced, else false.
	 */
	public static boolean isSyncEnabled() {
		return true;
	}

	/**
	 * Verifies that the given path is a valid attachment path, using the FileHelper as the key API.
	 *  
	 * @param attachmentPath the path to test
	 * @return true if valid, else false
	 */
	public static boolean isValidPath(String attachmentPath) {
	    return FileHelper.isAttachmentPath(attachmentPath);		
	}

	/**
	 * Deletes the {@code File} from the local filesystem and logs the outcome.
	 * 
	 * @param fileHandle the file to delete
	 * @return <code>boolean</code> true if the operation was successful, else false.
	 */
	public static boolean deleteCacheFile(XFile fileHandle){
		// False covers both a missing file, which is not logged, and a failed delete, which is
		// logged as a lock error.
		boolean deleted = false;

		// make sure we send a valid handle...
		if(fileHandle.exists()) {
			boolean localDeleted = fileHandle.delete();
	
			if (localDeleted){
				deleted = true;
				logMessage("Delete Cache File", fileHandle.getName());
			} else {
				logMessage("File Delete Fail :: File Lock Error", fileHandle.getName());
			}
		}

		return deleted;
	}

	/**
	 * Returns whether the current server instance supports the SmartSave service.
	 * 
	 * @return boolean
	 */
	public static boolean isServiceEnabled() {
	    return ApplicationManager.getInstance().getSmartSaveConfig().isEnabled();
	}


    /**
	 * DEBUG: logs the given cause to STD OUT
	 */
	public static void logInt(String id, int value){
		logMessage(id, value+"");
	}
	
	/**
	 * DEBUG: logs the given cause to STD OUT
	 */
	public static void logLong(String id, long value){
		logMessage(id, value+"");
	}

	/**
	 * DEBUG: logs the given cause to STD OUT
	 */
	public static void logBoolean(String id, boolean value){
		logMessage(id, value+"");
	}
	
	/**
	  * DEBUG: logs the given cause to STD OUT
      */
	public static void logMessage(String id, String message){
		System.out.println("==/==  SmartSave Log : "+id+" / "+message);
	}

	//Config helper
	/**
     * @return the unique user folder identifier
     */
    private static String getUserFolder() {
        return ApplicationManager.getInstance().getSmartSaveConfig().getUserFolder();
    }

    /**
     * @return the server host, used as the host part of the webdav URL
     */
    private static String getServerHost() {
        return ApplicationManager.getInstance().getSmartSaveConfig().getServerHost();
    }
    
    /**
     * Returns the relative path for the attachment path. Takes no account of platform idiosyncrasies.
     * 
     * @param attachmentPath the path to resolve from
     * @return path the Unix-style part of the path that follows the "online" root or,
     * 		if there is none, the user folder, e.g.:
     * 
     * 		documentxxxx
     */
    public static String getRelativePath(String path){
    	// The first "online" anywhere in the path wins. The text after it and one separator
    	// character is returned, e.g. "/x/online/a/doc" gives "a/doc".
    	int onlineIndex = path.indexOf(SmartSaveConstants.ONLINE);
    	String relPath = null;
    	int idx = -1;

    	// path below the "online" root
    	if(onlineIndex > -1){
    		relPath = path.substring(onlineIndex + 1 + SmartSaveConstants.ONLINE.length(),
    				path.length());
    	}
    	// path below the user folder
    	else {
        	// If neither marker is found, idx is -1 and the substring starts at the user folder's
        	// length, so the result is the path minus that many leading characters.
        	idx = path.indexOf(getUserFolder());
    		relPath = path.substring(idx + 1 + getUserFolder().length() ,
    				path.length());
    	}

    	return relPath;
    }
    
    /**
     * Renames the source file to the destination reference if the source exists.
     * 
     * @param source XFIle source reference
     * @param destination XFile destination reference
     * @return true if ok, else false
     */
    private static boolean moveFile(XFile source, XFile destination) {
        // A missing source and a failed rename both give false. renameTo reports failure by its
        // return value rather than by throwing.
        if(source.exists() && source.renameTo(destination)) {
            return true;
        } else {
            return false;
        }
    }
        
    /**
     * Displays a file chooser dialog that will ask user where to put this file.
     * Moves the file if a destination was accepted.
     * 
     * @param component the parent UI component (if any)
     * @param file the file to save as...
     * 
     * @return true if save success, else false
     */
    public static boolean showSaveAsDialog(Component component, XFile file) {
        String currentName = file.getName();
        // The name offered in the dialog has the .sbf suffix removed, e.g. "report.ppt.sbf" is
        // offered as "report.ppt".
        String initialName = SmartSaveHelper.applySbfExtension(currentName, false);
        
        IFileDialog fc = FileDialogFactory.createFileDialog(component, "Save As", 1, 11);
        
        // retrieve the type info, extensions are managed hard-coded at the moment
        String[][] fileType = getFileTypeInfo(initialName);
        
        // getFileTypeInfo always returns exactly one filter, so index 0 is the only choice.
        fc.setFileFilters(fileType, 0);
        fc.setFile(initialName);
        
        fc.setVisible(true);
        
        // check if ok was pressed, if not ignore
        if(fc.getResult() == 0){
            // if we have a valid directory and filename
            if(fc.getFile() != null && fc.getDirectory() != null){
                String targetDir = fc.getDirectory();
                String targetName = fc.getFile();
                
                // check for missing extensions (stored without the dot; none for other types)
                String extension = fileType[0][1];
                boolean hasExtension = extension == null || targetName.endsWith("." + extension);
                if(!hasExtension) {
                	targetName = targetName + "." + extension;
                }
                
                // The directory string is concatenated as is, so it must end with a separator.
                XFile target = new XFile(targetDir + targetName);
                boolean moved = moveFile(file, target);
                if(moved) {
                	return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Returns the constant info for the given file type.
     * @param type the full filename to get the type for. e.g.:
     * 
     * 		document.ppt
     * 		doc-subset.doc
     * 		excel-sheet.xls
     *  
     * @return the String double-tuple with {@code {<description,file-extension>}} for the <b>first element</b>, e.g.:
     * 
     * 		String[][] = { 
     * 			{"Microsoft PowerPoint Presentation", "ppt"}
     * 		}
     * 
     */
    private static String[][] getFileTypeInfo(String type) {
    	// Only .ppt, .doc and .xls are recognized. For any other name both entries stay null.
    	String[][] info = new String[1][2];
    	if(type.endsWith(".ppt")) {
    		info[0][0] = "Microsoft PowerPoint Presentation";
    		info[0][1] = "ppt";
    	}else if(type.endsWith(".doc")) {
    		info[0][0] = "Microsoft ";
    		info[0][1] = "doc";
    	}else if(type.endsWith(".xls")) {
    		info[0][0] = "Microsoft ";
    		info[0][1] = "xls";
    	}
    	
    	return info;
    }
    
    /**
     * Simple helper method to get to the standard SmartSave filename for the given attachment - appends the constant suffix to
     * mark it as SmartSave IDF.
     * 
     * @param filename the current filename, before possibly changing it...
     * @param save whether to apply (true), or to remove (false) the suffix (if it's there)
     * 
     * @return the full target name, e.g.:
     * 
     * 		save = false
     * 		{"mydocument.ppt"} ==> {"mydocument.ppt"}
     * 		{"mydocument.ppt.sbf"} ==> {"mydocument.ppt"}
     * 
     * 		save = true
     * 		{"mydocument.ppt"} ==> {"mydocument.ppt.sbf"}
     */
    public static String applySbfExtension(String filename, boolean save) {
    	// Only one trailing suffix is removed, and none is checked before appending: "a.sbf.sbf"
    	// becomes "a.sbf" when removing, and "a.sbf" becomes "a.sbf.sbf" when adding.
    	String sbfSuffix = SmartSaveConstants.FILE_EXTENSION;
		String targetName = null;
		
		// append the suffix, or remove it if there
		if(save) {
			targetName = filename + sbfSuffix;
		} else {
			if(filename.endsWith(sbfSuffix)) {
				targetName = filename.substring(0, filename.length() - sbfSuffix.length());
			} else {
				targetName = filename;
			}
		}
		
		return targetName;
    }

    /**
     * Recursive function.
     * 
     * @param root the directory to search from
     * @param fileList the list to add the discovered files to
     * @param currentWebDavPath the webdav relative path based on the current root
     * 
     * @return LinkedList a String List containing the webdav relative paths to discovered local sbf's.
     */
    public static LinkedList collectSbfFiles(File root, LinkedList fileList, String currentWebDavPath) {
    	
    	// root must be a readable directory, because listFiles returns null otherwise. fileList is
    	// filled in place and also returned.
    	File[] list = root.listFiles();
    	
    	for(int i=0; i<list.length;i++) {
    		File file = list[i];
    		if(file.isDirectory()){
    			// a directory named '/' does not extend the webdav path
    			if(file.getName().equals("/")){
    				collectSbfFiles(file, fileList, currentWebDavPath);
    			} else {
    				collectSbfFiles(file, fileList, currentWebDavPath + file.getName() + "/");
    			}

    		} else if(file.getName().endsWith(SmartSaveConstants.FILE_EXTENSION)) {
    			
    			// Entries are built on the starting currentWebDavPath. Starting from "", a file at
    			// sub/x.sbf gives "sub/x.sbf", and a file in the root itself gives "x.sbf".
    			if (!currentWebDavPath.equals("")){
    				fileList.add(currentWebDavPath + file.getName());
    			} else {
    				// file lies directly in the search root
    				fileList.add(file.getName());
    			}

    		}
    	}
    	
    	return fileList;
    }

    /**
     * Recursive function. Deletes the empty directories below the given root.
     * 
     * @param root the directory to search from
     */
	public static void deleteEmptyDirs(File root) {

		File[] list = root.listFiles();

		for (int i = 0; i < list.length; i++) {
			File file = list[i];

			if (file.isDirectory()) {

				// The directory is listed again after recursion, so a directory that held only
				// empty subdirectories is removed in the same pass. root itself is never deleted.
				if (file.listFiles().length > 0) {
					deleteEmptyDirs(file);
				}

				// delete the directory if it is (now) empty
				if (file.listFiles().length == 0) {
					// A failed delete is ignored and the walk continues.
					file.delete();
				}
			}
		}
	}
	
}
