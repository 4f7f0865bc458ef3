package com.tf.webtop.premium.cph.noslocalcache;

import com.tf.common.i18n.UnicodeNormalizer;
import com.tf.common.util.PlatformUtil;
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

/**
 * noslocalcache://..을 위한 FileObject. 실제로는 로컬의 Sync 디렉토리에 위치함.
 * LocalFileObject를 HAS-A 관계로 가지면서 프로토콜을 'noslocalcache'로 변경하는 역할을 수행함. 
 */
public class NoslocalcacheFileObject extends CustomFileObject implements FileObject, LockSupport, LocalFileBacked, LocalPathProvider {
	/**
	 * 로컬 캐쉬의 홈폴더명. 자바의 시스템 프로퍼티 tfo.premium.cachefolder.name 값을 쿼리하고 값이 없으면 'ThinkFree Storage ( Cache )'로 명명
	 */
	public final static String CACHE_FOLDER_NAME = System.getProperty("tfo.premium.cachefolder.name", "ThinkFree Storage ( Cache )");
	
	/**
	 * This is true only when the system property is set to "true".
	 */
	private static boolean VERBOSE = Boolean.getBoolean("tfo.common.noslocalcache.verbose");
	
	private static final long serialVersionUID = -5224645988405707254L;
	public static final String NOSLOCALCACHE_PROTOCOL = "noslocalcache";
	
	private LocalFileObject localFile;
	private String fullPath;

	/**
	 * 주어진 URL에 해당하는 NoslocalcacheFileObject를 생성
	 * @param url -- URL이 가리키는 대상 온라인 문서 (noslocalcache://)
	 */
	public NoslocalcacheFileObject(String url) {
		super(url);
		
		this.fullPath = url;
		initLocalFile(fullPath);
	}
	
	/**
	 * 기존의 NoslocalcacheFileObject를 기반으로 하위 파일 객체를 생성하기 위한 생성자
	 * @param parent -- 부모 경로를 의미하는 NoslocalcacheFileObject
	 * @param sub -- parent에서 연결될 상대 경로
	 */
	public NoslocalcacheFileObject(FileObject parent, String sub) {
		super(parent, sub);
		
		if (parent.getAbsolutePath().endsWith("/"))
			this.fullPath = parent.getAbsolutePath() + sub;
		else
			this.fullPath = parent.getAbsolutePath() + "/" + sub;
		
		initLocalFile(fullPath);
	}
	
	private void initLocalFile(String fullPath) {
		String localcachePath = toLocalCachePath(fullPath);		
		if (VERBOSE) {
			System.err.println("[NoslocalcacheFileObject] init(String) : (in)  fullPath = " + fullPath);
			System.err.println("[NoslocalcacheFileObject] init(String) : (mid) localcachePath = " + localcachePath);
		}
		localFile = new LocalFileObject(localcachePath);
		
		// This runs only after localFile is assigned, so the parent is resolved on a fully built
		// object.
		CustomFileSystemRegistry.resolveParent(this);
	}
	
	/**
	 * @see File#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return fullPath;
	}
	
	/**
	 * @see File#list()
	 */
	public String[] list() {
		return list(null);
	}
	
	/**
	 * @see File#list(FilenameFilter)
	 */
	public String[] list(FilenameFilter filter) {
		File[] files = listFiles(filter);
		ArrayList lst = new ArrayList();
		
		for (int i = 0; i < files.length; i++) {
			// When this object is an email folder, plain files are left out of the names.
			if (getParentFile() instanceof NoslocalcacheRootFileObject
					&& files[i].isFile()) {
				continue;
			}
			
			lst.add(files[i].getName());
		}
		
		return (String[]) lst.toArray(new String[0]);
	}
	
	/**
	 * @see File#listFiles()
	 */
	public File[] listFiles() {
		return listFiles((FilenameFilter) null);
	}
	
	/**
	 * @see File#listFiles(FilenameFilter)
	 */
	public File[] listFiles(FilenameFilter filter) {
		File[] files;
		
		// A null listing becomes an empty array, so callers never receive null.
		files = localFile.listFiles(filter);
		
		if (files==null) {
			return new File[0]; 
		}
		
    	ArrayList matchedFiles = new ArrayList();

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			String matchedFileName = null;
			
			matchedFileName = f.getName();
			
			// Listing depends on depth. Under the root, only directories with email-like names are
			// shown. Inside an email folder, everything except plain files is shown. Deeper levels
			// show everything.
			if (this instanceof NoslocalcacheRootFileObject) {
				boolean isValidEmail = isValidEmail(matchedFileName);  // 이메일 주소 형식의 폴더만 필터링해서 보여줌
				boolean isDirectory = f.isDirectory();

				// 이메일주소 형식을 갖는 디렉토리만 화면에 보인다. 
				if (isValidEmail && isDirectory) {
					matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));				
				}
			}
			else if (getParentFile() instanceof NoslocalcacheRootFileObject) {
				if (!f.isFile()) {  // 이메일 폴더안의 것들은 파일 제외하고 모두 리스팅함
					matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));
				}
			}
			else {  // 이메일 폴더의.. 그 안의 폴더들이니까 무조건 추가함.
				matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));
			}
		}
		
		// Every entry is built as a NoslocalcacheFileObject with this object as its parent, so the
		// array cast holds.
		return (NoslocalcacheFileObject[]) matchedFiles.toArray(new NoslocalcacheFileObject[0]);
	}

	/**
	 * @see File#listFiles(FileFilter)
	 */
	public File[] listFiles(FileFilter filter) {
		File[] files;
		
		files = localFile.listFiles(filter);
		
		if (files==null) {
			return new File[0]; 
		}
		
    	ArrayList matchedFiles = new ArrayList();

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			String matchedFileName = null;
			
			matchedFileName = f.getName();
			
			if (this instanceof NoslocalcacheRootFileObject) {
				boolean isValidEmail = isValidEmail(matchedFileName);  // 이메일 주소 형식의 폴더만 필터링해서 보여줌
				boolean isDirectory = f.isDirectory();
				
				// 이메일주소 형식을 갖는 디렉토리만 화면에 보인다. 
				if (isValidEmail && isDirectory) {
					matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));				
				}
			}
			else if (getParentFile() instanceof NoslocalcacheRootFileObject) {
				if (!f.isFile()) {  // 이메일 폴더안의 것들은 파일 제외하고 모두 리스팅함
					matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));
				}
			}
			else {  // 이메일 폴더의.. 그 안의 폴더들이니까 무조건 추가함.
				matchedFiles.add(new NoslocalcacheFileObject(this, matchedFileName));

			}
		}
		
		return (NoslocalcacheFileObject[]) matchedFiles.toArray(new NoslocalcacheFileObject[0]);
	}
	
	/**
	 * @see File#toURL()
	 */
	public URL toURL() throws MalformedURLException {
		return new URL(getAbsolutePath());
	}
	
	/**
	 * "noslocalcache://이메일"형식의 protocol 경로를 Sync 디렉토리의 실제 로컬 파일 경로로 변환해주는 메서드
	 * @param protocolPath
	 * @return 로컬 파일 경로 (java.io.File.getPath() 형식)
	 */
	private static String toLocalCachePath(String protocolPath) {
		String syncBaseDirPath = getSyncBaseDirPath();
		File localCacheBaseDir = new File(syncBaseDirPath);
		
		StringBuffer localCachePath = new StringBuffer(localCacheBaseDir.getAbsolutePath());
		
		String[] parsed = protocolPath.split("/");
		// ex) protocolPath = "noslocalcache://{email}/baseDirectory"
		//      parsed = String[4]{ "noslocalcache:", "" , "{email}" , "baseDirectory" }
		
		for (int i=3; i<parsed.length; i++) {
			// This keeps the separator from doubling when the base path already ends with one, as
			// a filesystem root does.
			if (localCachePath.toString().endsWith(File.separator)) {  // 로컬캐쉬 경로가 구분자로 끝나는 경우
				localCachePath.append(parsed[i]);
			}
			else {
				localCachePath.append(File.separator);
				localCachePath.append(parsed[i]);
			}
		}
		
		return localCachePath.toString();
	}
	
	/**
	 * 로컬 Sync 디렉토리 상의 파일 절대 경로를 noslocalcache:// 형식의 가상 경로로 반환
	 * @param localCachePath
	 * @return protocol 경로
	 */
	public static String getProtocolPathFromLocalCachePath(String localCachePath) {
		String syncBaseDirPath = getSyncBaseDirPath();
		File localCacheBaseDir = new File(syncBaseDirPath);
		
		String lcRootPath = null;

		try {
			lcRootPath = localCacheBaseDir.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		int beginIndex = lcRootPath.length();
		
		// 경로 정규화가 필요한 경우 루트 경로를 UnicodeNormalizer.normalize()로 변환한 길이를 기준으로 잘라냄.
		if (PlatformUtil.requiresPathNormalization()) {
			// On platforms that need normalization, the cut point is the length of the normalized
			// root, not the canonical one.
			beginIndex = UnicodeNormalizer.normalize(lcRootPath).length(); 
		}
		
		File receivedParentFile = new File(localCachePath);
		
		String receivedCanonicalPath = null;
		try {
			receivedCanonicalPath = receivedParentFile.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		String protocolPathWithoutProtocol = receivedCanonicalPath.substring(beginIndex);
		
		StringBuffer sb = new StringBuffer(NOSLOCALCACHE_PROTOCOL + "://" + CACHE_FOLDER_NAME);
		
		// Platform separators become "/" one character at a time, so Windows "\" also ends up as
		// URL-style segments.
		for(int i=0; i<protocolPathWithoutProtocol.length(); i++) {
			if (protocolPathWithoutProtocol.charAt(i) == File.separatorChar) {
				sb.append("/");
			}
			else {
				sb.append(protocolPathWithoutProtocol.charAt(i));
			}
		}
			
		return sb.toString();
	}
	
	/**
	 * Creating, deleting, moving, renaming, setting times and setting read-only always refuse with
	 * false.
	 */
	public boolean createNewFile() throws IOException  {
		return false;
	}
	
	public boolean delete() {
		return false;	
	}
	
	/**
	 * A folder can only be created three levels below the root (root, then email folder, then
	 * folder, then new folder). Every other depth returns false.
	 */
	public boolean mkdir() {
		if (this instanceof NoslocalcacheRootFileObject) {
			// 루트 디렉토리는 생성 안됨.
			return false;
		}
		
		if (getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 이메일 디렉토리 생성 안됨.
			return false;
		}
		
		if (getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 이메일 디렉토리 밑에 폴더 추가 안됨.
			return false;
		}
		
		if (getParentFile().getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 그 아래 단계에서만 폴더 생성 가능함.
			String absPath = toLocalCachePath(getAbsolutePath());
			File f = new File(absPath);

			return f.mkdir();
		}
				
		return false;
	}
		
	/**
	 * Behaves exactly like mkdir: one level only, and missing parents are never created.
	 */
	public boolean mkdirs() {
		if (this instanceof NoslocalcacheRootFileObject) {
			// 루트 디렉토리는 생성 안됨.
			return false;
		}
		
		if (getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 이메일 디렉토리 생성 안됨.
			return false;
		}
		
		if (getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 이메일 디렉토리 밑에 필요한 폴더 추가 안됨.
			return false;
		}
		
		if (getParentFile().getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 그 아래 단계에서만 한 단계의 폴더 생성 가능함.
			String absPath = toLocalCachePath(getAbsolutePath());
			File f = new File(absPath);

			return f.mkdir();
		}

		return false;
	}
	
	public boolean moveTo(FileObject to) {
		return false;
	}
	
	public boolean renameTo(File dest) {
		return false;
	}
	
	public boolean setLastModified(long time) {
		return false;	
	}
	
	public boolean setReadOnly() {
		return false;
	}
	
	public boolean canRead() {
		return localFile.canRead();
	}
	
	/** 
	 * Noslocalcache 파일에 대한 쓰기 권한을 가지고 있는지 체크
	 * */
	public boolean canWrite() {
		// isLocalWritable wins first. Otherwise the depth decides. The root and email folders are
		// never writable. Directly under an email folder only directories are writable. One or two
		// levels deeper only files are writable. Anything deeper is not writable.
		if (XFUtil.isLocalWritable(this)) {
			return true;
		}
		
		if (this instanceof NoslocalcacheRootFileObject) {
			// 루트 폴더는 쓰기 안됨.
			return false;
		}
		
		if (getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 email 디렉토리는 쓰기 안됨.
			return false;
		}
		
		if (getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 사용자 email 디렉토리 바로 아래에서는 폴더만 쓰기 가능함.

			if (isDirectory()) {
				return true;
			}
			return false;
		}
		
		
		if (getParentFile().getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 그 아래의 폴더들은 쓰기 안되고 파일만 가능함.
			if (isDirectory()) {
				return false;
			}
			
			return true;
		}
		
		if (getParentFile().getParentFile().getParentFile().getParentFile() instanceof NoslocalcacheRootFileObject) {
			// 폴더의 파일
			if (isDirectory()) {
				return false;
				
			}
			
			return true;
		}
		
		// 그 아래에 있다는 것은 접근 하지 말아야 하는 것.
		return false;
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
	 * The parent is resolved lazily if construction left it unset.
	 */
	public File getParentFile() {
		if (parentObject == null) {
			CustomFileSystemRegistry.resolveParent(this);
		}
		
		return (File) parentObject;
	}
	
	public InputStream getInputStream() throws IOException {
		return localFile.getInputStream();
	}
	
	public OutputStream getOutputStream() throws IOException {
		return localFile.getOutputStream();
	}
	
	/**
	 * No stream or handle is held by this object itself.
	 */
	public void close() throws IOException {
		// nothing to do.
	}
	
	// LockSupport 구현 ----------------------------------------------------------->>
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
	
	/**
	 * Lock calls go to the local file, but no token is ever exposed.
	 */
	public String getLockToken() {
		// nop.
		return null;
	}
	// <<------------------------------------------------------------------------
	
	public String toString() {
		return "NoslocalcacheFileObject : " + fullPath + "(" + localFile.getAbsolutePath() + ")";
	}
	
	/**
	 * The hash depends only on the virtual path, not on the local file.
	 */
	public int hashCode() {
		return fullPath.hashCode();
	}
	
	/*
	 * email형식이고 디렉토리일 때만 루트에 보여주기 위함.
	 */
	public static boolean isValidEmail(String email) {
        int i = email.indexOf('@');
        
        if (i == -1) {
      	  return false;
        }
        
        int j = email.lastIndexOf('@');
        
        if (i != j) {
      	  return false;
        }
        
        if (j > email.lastIndexOf('.')) {
      	  return false;
        }

  	   return true;
	}
	
	/**
	 * PremiumController.getInstance().getFileManager().getSyncDirectory() 값을 캐쉬로 가진 형태로 둠.  
	 */
	private static String cachedSyncBaseDirPath = null;

	/** 
	 * noslocalcache 시작 위치. 로컬 Sync 루트 디렉토리 경로를 반환함.
	 */
	public static String getSyncBaseDirPath() {
		// The first non-null sync root is kept for the life of the process. A null result is
		// queried again on the next call.
		if (cachedSyncBaseDirPath == null) {
			cachedSyncBaseDirPath = PremiumController.getInstance().getFileManager().getSyncDirectory();
		}
		
		return cachedSyncBaseDirPath;
	}

	public String getLocalFilePath() {
		return this.localFile.getAbsolutePath();
	}

	
	
}
