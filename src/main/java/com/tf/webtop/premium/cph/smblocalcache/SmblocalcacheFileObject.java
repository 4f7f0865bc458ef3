package com.tf.webtop.premium.cph.smblocalcache;

import com.tf.io.LockSupport;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.LocalFileBacked;
import com.tf.io.custom.LocalPathProvider;
import com.tf.io.custom.provider.local.LocalFileObject;
import com.tf.webtop.PremiumController;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SmblocalcacheFileObject extends CustomFileObject implements FileObject, LockSupport, LocalFileBacked, LocalPathProvider {
	/**
	 * Host segment of the paths built by getProtocolPathFromLocalCachePath and the root's display
	 * name; the tfo.premium.cachefolder.name system property overrides the default.
	 */
	static public final String cacheFolderName = System.getProperty("tfo.premium.cachefolder.name", "ThinkFree Storage ( Cache )");
	
	/**
	 * Read once from the tfo.common.smblocalcache.verbose system property; when true,
	 * initLocalFile prints both the display path and the cache path to standard error.
	 */
	private static boolean verbose = Boolean.getBoolean("tfo.common.smblocalcache.verbose");
	private static final long serialVersionUID = -5224645988405707254L;
	
	static public final String protocolName = "smblocalcache";
	/**
	 * Backing file in the local cache, assigned only in initLocalFile, so every delegated query
	 * reflects the disk state at the time of the call.
	 */
	private LocalFileObject localFile;
	private String fullPath;
	
	public SmblocalcacheFileObject(String fullPath) {
		super(fullPath);
		this.fullPath = fullPath;
		initLocalFile(this.fullPath);
	}
	
	public SmblocalcacheFileObject(FileObject parent, String name) {
		super(parent, name);
		if(parent.getAbsolutePath().endsWith("/")) {
			this.fullPath = parent.getAbsolutePath() + name;
		} else {
			this.fullPath = parent.getAbsolutePath() + "/" + name;
		}
		// fullPath must already be assigned here because the cache path is derived from it.
		initLocalFile(this.fullPath);
	}
	
	/**
	 * Maps the display path to its cache location, builds the backing local file and asks the
	 * registry to fill in the parent, which getParentFile would otherwise resolve lazily.
	 */
	private void initLocalFile(String fullPath) {
		String localcachePath = SmblocalcacheFileObject.toLocalCachePath(fullPath);
		if (verbose) {
			System.err.println("[SmblocalcacheFileObject] init(String) : (in)  fullPath = " + fullPath);
			System.err.println("[SmblocalcacheFileObject] init(String) : (mid) localcachePath = " + localcachePath);
		}
		localFile = new LocalFileObject(localcachePath);
		CustomFileSystemRegistry.resolveParent(this);
	}

	public String getAbsolutePath() {
		return fullPath;
	}

	public String[] list() {
		return list(null);
	}
	
	/**
	 * Names come from listFiles with the same filter, so its depth rules apply; the test below
	 * also keeps plain files out when this folder sits directly under the root.
	 */
	public String[] list(FilenameFilter filter) {
		final File[] files = listFiles(filter);
		final java.util.ArrayList list = new java.util.ArrayList();
		for(int i=0; i<files.length; i++) {
			// plain files directly below an account folder are not listed
			if(getParentFile() instanceof SmblocalcacheRootFileObject && files[i].isFile()) {
				continue;
			} else {
				list.add(files[i].getName());
			}
		}
		return (String[]) list.toArray(new String[0]);
	}

	public File[] listFiles() {
		// The cast selects the FilenameFilter overload, since a bare null would be ambiguous
		// between the two listFiles methods.
		return listFiles((FilenameFilter)null);
	}
	
	/**
	 * Lists the backing directory with the filter, then wraps each surviving child as a new object
	 * under this one, so the child's display path is this path plus '/' plus its name. A null
	 * local listing yields an empty array rather than null.
	 */
	public File[] listFiles(FilenameFilter filter) {
		File[] list = localFile.listFiles(filter);
		if(list == null)
			return new File[0];

		java.util.ArrayList sccfList = new java.util.ArrayList();
		for(int i=0; i<list.length; i++) {
			final File file = list[i];
			final String email = file.getName();

			if(this instanceof SmblocalcacheRootFileObject) {
				final boolean isValid = isValidEmail(email);
				final boolean isDir = file.isDirectory();
				if(isValid && isDir) {
					sccfList.add(new SmblocalcacheFileObject(this, email));
				} else {
					// not added
				}
			} else if(getParentFile() instanceof SmblocalcacheRootFileObject) {
				// only directories below an account folder
				final boolean isDir = !(file.isFile());
				// Anything that is not a plain file counts here, which is a looser test than the
				// isDirectory check used at the root.
				if(isDir) {
					sccfList.add(new SmblocalcacheFileObject(this, email));
				} else {
					// not added
				}
			} else {	// deeper levels list every entry
				sccfList.add(new SmblocalcacheFileObject(this, email));
			}
		}
		// The runtime type is SmblocalcacheFileObject[], so callers can cast the array down.
		return (File[]) sccfList.toArray(new SmblocalcacheFileObject[0]);
	}
	
	/**
	 * Same depth rules as the FilenameFilter overload; only the filter type handed to the local
	 * listing differs.
	 */
	public File[] listFiles(FileFilter filter) {
		File[] list = localFile.listFiles(filter);
		if(list == null)
			return new File[0];

		java.util.ArrayList sccfList = new java.util.ArrayList();
		for(int i=0; i<list.length; i++) {
			final File file = list[i];
			final String email = file.getName();

			if(this instanceof SmblocalcacheRootFileObject) {
				final boolean isValid = isValidEmail(email);
				final boolean isDir = file.isDirectory();
				if(isValid && isDir) {
					sccfList.add(new SmblocalcacheFileObject(this, email));
				} else {
					// not added
				}
			} else if(getParentFile() instanceof SmblocalcacheRootFileObject) {
				// only directories below an account folder
				final boolean isDir = !(file.isFile());
				if(isDir) {
					sccfList.add(new SmblocalcacheFileObject(this, email));
				} else {
					// not added
				}
			} else {	// deeper levels list every entry
				sccfList.add(new SmblocalcacheFileObject(this, email));
			}
		}
		return (File[]) sccfList.toArray(new SmblocalcacheFileObject[0]);
	}
	
	public URL toURL() throws MalformedURLException {
		// The display path is used as the URL text, so java.net.URL needs a handler for the
		// smblocalcache protocol or it throws MalformedURLException.
		return new URL(getAbsolutePath());
	}
	
	private static String toLocalCachePath(String displayPath /* smblocalcache: */) {
		final String cacheRootPath = SmblocalcacheFileObject.getSyncBaseDirPath();
		final File cacheRoot = new File(cacheRootPath);
		StringBuffer buf = new StringBuffer(cacheRoot.getAbsolutePath());
		
		// skip the protocol and host parts of the display path
		final String[] parts = displayPath.split("/");
		for(int i=3; i<parts.length; i++) {
			if(buf.toString().endsWith(File.separator))
				buf.append(parts[i]);
			else {
				buf.append(File.separator);
				buf.append(parts[i]);
			}
		}
		
		return buf.toString();
	}
	
	static public String getProtocolPathFromLocalCachePath(String localcachePath) {
		final String cacheRootPath = SmblocalcacheFileObject.getSyncBaseDirPath();
		String result = localcachePath.substring((new File(cacheRootPath)).getAbsolutePath().length(), localcachePath.length());
		StringBuffer buf = new StringBuffer("smblocalcache://" + cacheFolderName);
		for(int i=0; i<result.length(); i++) {
			// local separators become '/'
			if(result.charAt(i) == File.separatorChar)
				buf.append("/");
			else
				buf.append(result.charAt(i));
		}
		return buf.toString();
	}

	// --------------------------------------------------------
	// FileObject implementations for create/update
	
	public boolean createNewFile() throws IOException {
		// Creating, deleting, moving, renaming, setting timestamps and marking read-only all
		// return false here without touching the cache.
		return false;
	}
	public boolean delete() {
		return false;
	}
	
	/**
	 * With the root at depth 0, creation is refused at depths 0 to 3, so only depth four and below
	 * reach the local mkdir. Each deeper parent lookup runs only after the shallower test failed,
	 * so the walk stops once it meets the root.
	 */
	public boolean mkdir() {
		if (this instanceof SmblocalcacheRootFileObject)
			return false;
		if (getParentFile() instanceof SmblocalcacheRootFileObject)
			return false;
		if (getParentFile().getParentFile() instanceof SmblocalcacheRootFileObject)
			return false;
		if (getParentFile().getParentFile().getParentFile() instanceof SmblocalcacheRootFileObject)
			return false;
		
		final String localcachePath = SmblocalcacheFileObject.toLocalCachePath(getAbsolutePath());
		return new File(localcachePath).mkdir();
	}
	
	/**
	 * Creates only this one level; missing parents are not created, because mkdir calls
	 * File.mkdir.
	 */
	public boolean mkdirs() {
		return mkdir();
	}
	
	public boolean moveTo(FileObject object) {
		return false;
	}
	
	public boolean renameTo(File file) {
		return false;
	}
	
	public boolean setLastModified(long time) {
		return false;
	}
	
	public boolean setReadOnly() {
		return false;
	}
	
	// --------------------------------------------------------
	// FileObject implementations for read

	public boolean canRead() {
		return localFile.canRead();
	}

	/**
	 * XFUtil.isLocalWritable is checked first and, when true, overrides the depth rules; otherwise
	 * the root and the next two levels are read-only.
	 */
	public boolean canWrite() {
		if (XFUtil.isLocalWritable(this))
			return true;

		if (this instanceof SmblocalcacheRootFileObject)
			return false;

		if (getParentFile() instanceof SmblocalcacheRootFileObject)
			return false;

		if (getParentFile().getParentFile() instanceof SmblocalcacheRootFileObject)
			return false;

		// at the third level below the root only directories are writable
		if (getParentFile().getParentFile().getParentFile() instanceof SmblocalcacheRootFileObject) {
			if (isDirectory())
				return true;
			else
				return false;
		}

		// Depth four and below is writable, the same range where mkdir is allowed.
		return true;
	}
	
	public boolean isDirectory() {
		return localFile.isDirectory();
	}
	
	public boolean isFile() {
		return localFile.isFile();
	}

	public boolean isHidden() {
		return localFile.isHidden();
	}
	
	public boolean exists() {
		return localFile.exists();
	}
	
	public long lastModified() {
		return localFile.lastModified();
	}
	
	public long length() {
		return localFile.length();
	}
	
	public String getName() {
		return localFile.getName();
	}
	
	/**
	 * parentObject is inherited from CustomFileObject; the root type overrides this method to
	 * return null.
	 */
	public File getParentFile() {
		// resolve the parent on first use
		if (parentObject == null)
			CustomFileSystemRegistry.resolveParent(this);
		return (File) parentObject;
	}
	
	public InputStream getInputStream() throws IOException {
		return localFile.getInputStream();
	}
	
	/**
	 * Streams open the cache file directly, so any writes go into the local sync directory.
	 */
	public OutputStream getOutputStream() throws IOException {
		return localFile.getOutputStream();
	}

	// --------------------------------------------------------
	// FileObject implementations for all
	
	public void close() throws IOException {
	}
	
	/**
	 * Locking is delegated entirely to the local file, and getLockToken returns null because no
	 * token is kept here.
	 */
	public boolean lock() throws IOException {
		return localFile.lock();
	}
	
	public void release() throws IOException {
		localFile.release();
	}
	
	public boolean unlock() throws IOException {
		return localFile.unlock();
	}
	
	public boolean relock() {
		return localFile.relock();
	}
	
	public String getLockToken() {
		return null;
	}

	// --------------------------------------------------------
	// Etc
	
	public String toString() {
		return "SmblocalcacheFileObject : " + fullPath + "(" + localFile.getAbsolutePath() + ")";
	}
	
	public int hashCode() {
		// The hash follows the display path, so two objects built for the same path hash alike.
		return fullPath.hashCode();
	}

	static public boolean isValidEmail(String email) {
		int at1 = email.indexOf('@');
		if(at1 == -1) return false;
		int at2 = email.lastIndexOf('@');
		if(at1 != at2) return false;
		int sp1= email.lastIndexOf(" ");
		// Each fallback search runs only if the earlier one found nothing; any hit rejects the
		// name.
		if(sp1 == -1) sp1= email.lastIndexOf("\t");
		if(sp1 == -1) sp1= email.lastIndexOf("\n");
		if(sp1 != -1) return false;
		int dot1= email.lastIndexOf('.');
		if(at1 > dot1) return false;
		return true;
	}
	
	/**
	 * Filled from the premium controller's file manager on the first call and then kept for the
	 * life of the process.
	 */
	static private String syncBaseDirPath = null;
	static public String getSyncBaseDirPath()
	{
		if (syncBaseDirPath == null)
			syncBaseDirPath = PremiumController.getInstance().getFileManager().getSyncDirectory();
		return syncBaseDirPath;
	}
	
	/**
	 * Gives the real path in the cache, where getAbsolutePath gives the display path.
	 */
	public String getLocalFilePath() {
		return localFile.getAbsolutePath();
	}
}
