package com.tf.webtop.premium.abs.filedialog;

import com.tf.common.control.impl.TFLocalFileDialogFileSystemView;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * Local view used on handheld devices; it gives readable names to the dot-named MyDocs folders.
 */
class MyDocsFileSystemView extends TFLocalFileDialogFileSystemView {

	final PremiumFileDialogFactory factory;
	
	public MyDocsFileSystemView(PremiumFileDialogFactory owner, FileSystemView delegate) {
		super(delegate);
		factory = owner;
	}

	
    /**
     * Returns the display name of a File. Known hidden folders directly
     * below "MyDocs" get readable names; everything else is forwarded to
     * the delegate view.
     *
     * @param f the File whose name is returned.
     * @return the name of the file to display.
     */
	@Override
	public String getSystemDisplayName(File f) {
		String name = null;
		
		// Each early return below sends names that cannot match the root/<any>/MyDocs/<f> shape to
		// the delegate.
		if (delegate.isRoot(f)) {
    		return delegate.getSystemDisplayName(f);
    	}
		
    	File parent = f.getParentFile();
    	
    	if (null == parent) {
    		return delegate.getSystemDisplayName(f);
    	}
    	
    	if (delegate.isRoot(parent)) {
    		return delegate.getSystemDisplayName(f);
    	}
    	
    	File documents = parent.getParentFile();
    	
    	if (null == documents) {
    		return delegate.getSystemDisplayName(f);
    	}
    	
    	File myDocuments = documents.getParentFile();
    	
    	if (null == myDocuments) {
    		return delegate.getSystemDisplayName(f);
    	}
    	
    	// Renames apply only when f is a directory three levels below a root, inside "MyDocs". For
    	// example, /home/MyDocs/.images shows as "Images".
    	boolean lookUpNames = delegate.isRoot(myDocuments) && f.isDirectory();
    	// The comparison is exact and case-sensitive.
    	lookUpNames &= parent.getName().equals("MyDocs"); // NOI18N
    	if (lookUpNames) {
    		String fileName = f.getName();
    			
    			if (fileName.equals(".documents")) {
    				name = "Documents";
    			} else if(fileName.equals(".sounds")) {
    				name = "Audio Clips";
    			} else if(fileName.equals(".games")) {
    				name = "Games";
    			} else if(fileName.equals(".images")) {
    				name = "Images";
    			} else if(fileName.equals(".videos")) {
    				name = "Video clips";
    			}
    	}
    	
    	// Unknown dot folders and every non-matching path keep the delegate's name.
    	if (null == name) {
    		name = delegate.getSystemDisplayName(f);
		}
    	
		return name;
	}

}
