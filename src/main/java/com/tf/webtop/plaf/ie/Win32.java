/*
 * Loads a native Windows helper library from the install directory and wraps its entry points for
 * registry access, file-type association, system resource queries and keeping a named window on
 * top. The static block runs once on class load and records success in dllLoaded. The registry
 * wrappers check that flag and return false or null when the library is absent. The file-type
 * wrappers call straight through, and the always-on-top wrappers catch LinkageError.
 */
package com.tf.webtop.plaf.ie;

import com.tf.common.debug.Debug;
import com.tf.common.manager.SystemEnv;

import java.io.File;

public class Win32 
{
	/**
	 * Windows predefined registry root key handles, passed as relKey to setRegValue and
	 * getRegValue.
	 */
	public static final long HKEY_CLASSES_ROOT 		= 0x80000000L;
	public static final long HKEY_CURRENT_USER 		= 0x80000001L;
	public static final long HKEY_LOCAL_MACHINE 	= 0x80000002L;
	public static final long HKEY_USERS 			= 0x80000003L;
	public static final long HKEY_CURRENT_CONFIG 	= 0x80000005L;
	public static final long HKEY_PERFORMANCE_DATA 	= 0x80000004L;
	public static final long HKEY_DYN_DATA 			= 0x80000006L;

	/**
	 * Set true only after a successful System.load or a native call that links; while false the
	 * registry wrappers skip native calls.
	 */
	static boolean dllLoaded = false;
	static 
	{
		try 
		{
			// The load runs only when os.name starts with "Windows" and no native method is
			// already linked. On other systems the short-circuit means isDllLoaded is never called
			// here.
			if (System.getProperty("os.name").indexOf("Windows")==0 &&
					!isDllLoaded()) 
			{
				String installPath = SystemEnv.getCurrent().getPackageDirectory();
				// Adds a separator only when the package directory lacks a trailing one, so
				// "C:\\pkg" and "C:\\pkg\\" both give "C:\\pkg\\ResView.dll".
				String libPath = installPath+ ((installPath.endsWith(File.separator))?"":File.separator)+"ResView.dll";
				File f = new File(libPath);
				String x86LibPath = f.getCanonicalPath();
				// System.load needs an absolute path, which the canonical path supplies.
				System.load(x86LibPath);
				dllLoaded = true;
				if (Debug.enabled) 
					Debug.log(5, "Win32", "<static>:dll loaded:"+x86LibPath);
			}
		}
		catch (Throwable t) {
			// Any failure, including a missing file or an unsatisfied link, is only logged, so
			// dllLoaded stays false.
			Debug.log("Win32", "<init>:load lib failed:"+t.toString());
		}
	}

	/**
	 * Probes linkage by calling a native method; the LinkageError thrown when the library is not
	 * bound is swallowed and the cached false is returned.
	 */
	public static boolean isDllLoaded() {
		if (!dllLoaded) {
			try {
				getGDIResource();
				dllLoaded=true;
			} catch (LinkageError le) {
			}
		}
		return dllLoaded;
	}

	static final String RES_VIEW_DLL = "com/tf/webtop/ResView.dll";

	native public static void showBrowserDocuemet(String url);

	native public static int getGDIResource();

	native public static int getUserResource();

	native public static int getSystemResource();

    native static boolean setRegValue0(long relKey, String sub, String name, String value);

    native static String getRegValue0(long relKey, String sub, String name);

    /**
     * Returns false without touching the registry when the library is not loaded; otherwise
     * returns the native result.
     */
    public static boolean setRegValue(long relKey, String sub, String name, String value) {
    	if (dllLoaded) {
    		if (Debug.enabled) Debug.log("Win32", "setRegValue:"+Integer.toHexString((int)relKey)+":"+sub+":"+name+":"+value);
    		
    		return setRegValue0(relKey, sub, name, value);
    	}
    	
    	return false;
    }

    /**
     * Returns null both when the library is not loaded and when the native call finds no value, so
     * callers cannot tell these apart.
     */
    public static String getRegValue(long relKey, String sub, String name) {
    	if (dllLoaded){
    		if( Debug.enabled){
    			Debug.log("Webtop", "Win32:getRegValue:"+relKey+":"+sub+":"+name);
    		}

    		String value = getRegValue0(relKey, sub, name);
    		
    		if( Debug.enabled){
    			Debug.log("Webtop", "Win32:getRegvalue0 is returned.");
    			if( value == null ){
    				Debug.log("Webtop", "Win32:getRegValue:value=null");
    			}else{
    				Debug.log("Webtop", "Win32:getRegValue:value="+value);
    			}
    		}
    		return value;
    	}
    	
    	return null;
    }

    native static int setFileTypeInfo0(String extention, String application);

    /**
     * Does not check dllLoaded, so without the library the UnsatisfiedLinkError reaches the
     * caller.
     */
    public static int setFileTypeInfo(String extention, String application) {
    	return setFileTypeInfo0(extention, application);
    }

    native static int getFileTypeInfo0(String extention);
    
    public static int getFileTypeInfo(String extention) {
    	return getFileTypeInfo0(extention);
    }

    native static void makeTopModeFrame0(String frameName);
    
    /**
     * A null frame name is ignored; link failures are logged only when debugging is enabled.
     */
    public static void makeWindowAlwaysOnTop(String frameName)
    {
    	if (frameName != null) {
	    	try {
				makeTopModeFrame0( frameName );
			} catch (LinkageError le) {
				if (Debug.enabled) {
					Debug.log("Win32", "makeWindowAlwaysOnTop : " + le);
					le.printStackTrace();
				}
			}
    	}
    }
    
    native static void makeTopModeDialog0(String dialogName);

    /**
     * Mirrors makeWindowAlwaysOnTop for dialogs: null is ignored and LinkageError is caught.
     */
    public static void makeDialogAlwaysOnTop( String dialogName )
    {
    	if (dialogName != null) {
	    	try {
	    		makeTopModeDialog0( dialogName );
			} catch (LinkageError le) {
				if (Debug.enabled) {
					Debug.log("Win32", "makeDialogAlwaysOnTop : " + le);
					le.printStackTrace();
				}
			}
    	}
    }
}
