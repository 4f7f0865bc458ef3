/*
 * Starts the application from the command line and decides whether this process runs it or hands
 * the request to one already running. The static initializer runs first. It strips quotes from
 * tfo.home, loads the user profile and license, and layers the config file, decoded values and
 * product properties into the system properties. It then restores the startup snapshot and picks
 * the document and UI locales. main adds the SWT and kong jars to the launcher class loader. It
 * uses a lock file and a UDP ping to find a running instance; if one answers, it forwards the
 * arguments there and exits. Otherwise it sets up the window shower, session manager, package
 * provider, ACLs, registration factory, GC thread and tray notices, and the argument count picks
 * how startup ends. exitApp uses the exitStarted flag so that, once a cleanup has succeeded,
 * cleanup and ShutdownTask are not started again.
 */
package com.tf.webtop;

import com.tf.common.ad.AdFactory;
import com.tf.common.awt.AntiAliasSetting;
import com.tf.common.awt.ImageResolution;
import com.tf.common.control.notifier.Balloon;
import com.tf.common.control.notifier.Notifier;
import com.tf.common.debug.Debug;
import com.tf.common.filesystem.SystemFolders;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.kong.KongApp;
import com.tf.common.manager.ComponentManager;
import com.tf.common.manager.PackageProviderHolder;
import com.tf.common.manager.SessionManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.manager.TfoConfig;
import com.tf.common.net.login.LoginListener;
import com.tf.common.oem.OemExtension;
import com.tf.common.security.TFAclManager;
import com.tf.common.swing.TFUIManager;
import com.tf.common.swt.SwtDisplay;
import com.tf.common.util.GcThread;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.WindowShower;
import com.tf.io.XFUtil;
import com.tf.registration.Registration;
import com.tf.registration.RegistrationFactory;
import com.tf.webtop.ad.AdLoaderImpl;
import com.tf.webtop.launcher.LauncherChecker;
import com.tf.webtop.launcher.LauncherClassLoader;
import com.tf.webtop.license.LicenseHolder;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.PremiumLicense;
import com.tf.webtop.pkg.LocalPackageProvider;
import com.tf.webtop.pkg.RemotePackageProvider;
import com.tf.webtop.premium.FileManagerFactory;
import com.tf.webtop.toolbar.QuickLaunchToolbar;
import com.tf.webtop.toolbar.ToolbarLauncher;
import com.tf.webtop.util.CommandDispatcher;
import com.tf.webtop.util.LaunchRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Documents Web Application Loader/Dispatcher.
 *
 */
public class ThinkfreeOffice {
	/**
	 * Field initializers run before the static block below, so these two flags reflect only -D
	 * options given to the JVM, not values loaded later from the config file or product
	 * properties.
	 */
	public static boolean useSwt = Boolean.getBoolean("tfo.use.swt");
	public static boolean useSwtTray = Boolean.getBoolean("tfo.use.swttray");
    
    /**
     * Copy of the system properties taken after the tfo.sysfolder default is set and before any
     * file is loaded; copyToSystemProperties writes it back so launch-time values override file
     * values for the same key.
     */
    private static Properties initialProperties;
    /**
     * Guards exitApp: true while a shutdown is in progress or after one has passed cleanup, so
     * later calls return at once.
     */
    private static boolean exitStarted = false;
    /**
     * Set by isAlreadyRunning and read afterwards by sendCommand.
     */
    public static boolean alreadyRunning = false;
    
    static {
        // initialize must come first, because resolveLocale reads tfo.locale.ui.default and
        // tfo.locale.app.default, which may only exist after the config file and product
        // properties are loaded.
        initialize();
		initLocales();
		
        if (Debug.enabled) {
            System.out.println("[Webtop::ThinkfreeOffice] >>>> TFOLOCALE(NEW) = " + Locale.getDefault()); //$NON-NLS-1$
            System.out.println("[Webtop::ThinkfreeOffice] >>>> TFOLOCALE(SYSTEM) = "+System.getProperty("user.language")); //$NON-NLS-1$ //$NON-NLS-2$
		}
    }
    
    /**
     * Property work happens in a fixed order: snapshot, config file, decode, product properties,
     * then restore the snapshot. Debug mode and logging are set up last, so they see the final
     * values.
     */
    private static void initialize() {
        String tfohome = System.getProperty("tfo.home"); //$NON-NLS-1$

        if (tfohome != null) {
            // Removes at most one quote from each end, so a value given as "C:\app" (quotes
            // included) becomes C:\app before it is written back.
            if (tfohome.startsWith("\"")) {
                tfohome = tfohome.substring(1);
            }
            if (tfohome.endsWith("\"")) {
                tfohome = tfohome.substring(0, tfohome.length() - 1);
            }
            System.setProperty("tfo.home", tfohome); //$NON-NLS-1$
        }
        
        // 사용자 profile 로드
        UserProfiles.getInstance().loadProfile();
        
        // License 선언
        LicenseManager.getInstance().initialize();
        
        // The snapshot must be taken before loadConfigFile; otherwise config values would be
        // captured in it and could no longer be overridden by the restore step.
        initialProperties = snapshotSystemProperties();
        loadConfigFile();
        
        decodeDataProperties();
        loadProductProperties();
        
        // Every key present at startup gets its startup value back, even if the config file or
        // product properties set it; keys added only by those files are kept.
        copyToSystemProperties(initialProperties);
        
        // The profile's debug mode turns on debugging even when tfo.debug was not given on the
        // command line, and it does so before redirectLogToFile checks the same setting.
        if (UserProfiles.getInstance().isDebugMode()) {
            System.setProperty("tfo.debug", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            Debug.enabled = true;
        }
        
        // Proxy settings are only copied into the standard http.* properties for premium
        // components.
        if (ComponentManager.isPremium()) {
        	configureProxy();
        }
        
        redirectLogToFile();
    }
    
    /**
     * Copies proxy settings from the user profile into the JVM's standard http properties, but
     * only when premium.use.proxy is "true" (any case). Credentials are added only when
     * premium.use.auth is also "true".
     */
    private static void configureProxy() {
        // standard properties
        if (UserProfiles.getInstance().getProperty("premium.use.proxy","false").equalsIgnoreCase("true")) {  //$NON-NLS-1$ //$NON-NLS-2$
            // setting the proper system property
    		String hosts = UserProfiles.getInstance().getProperty("premium.http.proxyHost"); //$NON-NLS-1$
            // A missing host or port is stored as an empty string rather than left unset, so any
            // http.proxyHost from earlier steps is overwritten.
            if (hosts == null) hosts = ""; //$NON-NLS-1$
    		System.setProperty("http.proxyHost", hosts); //$NON-NLS-1$
    		String port = UserProfiles.getInstance().getProperty("premium.http.proxyPort"); //$NON-NLS-1$
            if (port == null) port = ""; //$NON-NLS-1$
    		System.setProperty("http.proxyPort", port); //$NON-NLS-1$
    		if (UserProfiles.getInstance().getProperty("premium.use.auth","false").equalsIgnoreCase("true")) {  //$NON-NLS-1$ //$NON-NLS-2$
        		String username = UserProfiles.getInstance().getProperty("premium.http.proxyUsername");  //$NON-NLS-1$
                if (username == null) username = ""; //$NON-NLS-1$
        		System.setProperty("http.proxyUsername", username); //$NON-NLS-1$
        		String password = UserProfiles.getInstance().getProperty("premium.http.proxyPassword");  //$NON-NLS-1$
                if (password == null) password = ""; //$NON-NLS-1$
        		System.setProperty("http.proxyPassword", password); //$NON-NLS-1$
    		}
    	}
    }
    
    /**
     * tfo_data_list names the properties whose values are encoded. For example, "a,b" with only a
     * set rewrites a through CommandDispatcher.decode and skips b. Any exception stops the
     * remaining keys and is printed only in debug mode.
     */
    private static void decodeDataProperties() {
    	try {
    		String tfo_data_list = System.getProperty("tfo_data_list"); //$NON-NLS-1$
    		if (tfo_data_list != null) {
        		StringTokenizer st = new StringTokenizer(tfo_data_list, ","); //$NON-NLS-1$
        		if (st.countTokens() > 0) {
        			while (st.hasMoreTokens()) {	// decode System Property values
        				String key = st.nextToken();
        				String dVal = System.getProperty(key);
        				if (dVal != null) {
        					String val = CommandDispatcher.decode(dVal);
        					System.setProperty(key, val);
        				}
        			}
        		}
    		}
    	} catch (Exception e) {
			if (Debug.enabled) e.printStackTrace();
    	}
    }
    
    /**
     * Adds the tfo.sysfolder default "3.0" when none was given, so the default is part of the
     * snapshot and survives the restore step.
     */
    private static Properties snapshotSystemProperties() {
        // if user didn't set tfo.sysfolder, set. 
        if (System.getProperty("tfo.sysfolder") == null) { //$NON-NLS-1$
            System.getProperties().put("tfo.sysfolder", "3.0");  //$NON-NLS-1$ //$NON-NLS-2$
            if (Debug.enabled)
                System.out.println( "[Webtop::ThinkfreeOffice] tfo.sysfolder:" + System.getProperty("tfo.sysfolder")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Returns a separate table, so later setProperty calls on the live system properties don't
        // change the snapshot.
        return (Properties) System.getProperties().clone();

    }
    
    private static void loadConfigFile() {
        String config_filename = SystemEnv.getCurrent().getConfigFileName();
        // A null name from SystemEnv means there is no config file, and startup continues on the
        // existing properties.
        if (config_filename == null) return;
        loadPropertiesFile( config_filename);
    }
    
    /**
     * Reads UTF-8 lines of the form key=value straight into the system properties. Lines are
     * trimmed, lines starting with # are skipped, and lines without '=' are ignored. The split is
     * at the first '=', so "a=b=c" sets key "a" to "b=c". Spaces around '=' are kept: "a = b"
     * gives key "a " and value " b".
     */
    private static void loadPropertiesFile( String fname) {
    	LineNumberReader reader = null;
        try {
            reader = new LineNumberReader( new InputStreamReader( new FileInputStream( fname), "UTF-8")); //$NON-NLS-1$
            while (reader.ready()) {
                String line = reader.readLine();
                if (line == null) continue;
                line = line.trim();
                if (line.startsWith("#")) continue; //$NON-NLS-1$
                if (line.indexOf("=") > -1) { //$NON-NLS-1$
					int pos = line.indexOf("="); //$NON-NLS-1$
                    String key = line.substring(0, pos);
                    String value = line.substring(pos+1);
                    System.getProperties().setProperty(key, value);
                }
            }
            // Closing here and setting reader to null keeps the finally block from closing it a
            // second time on the normal path; the finally only closes after an exception.
            reader.close();
            reader = null;
        } catch (Exception e) {
			if (Debug.enabled) e.printStackTrace();
        } finally {
        	if (reader != null) {
        		try { reader.close(); } catch (Exception e) { }
        	}
        }
    }
    
    /**
     * Loads a bundled properties resource through the system class loader, passed through
     * ProductPropertiesReader, directly into the system properties. If the resource is missing or
     * unreadable, only a log line is written and startup goes on.
     */
    private static void loadProductProperties() {
    	final String resPropertyFilename = "com/tf/webtop/resources/NagResource_tf.properties"; //$NON-NLS-1$

    	InputStream inStream = ClassLoader.getSystemResourceAsStream(resPropertyFilename);
    	Properties prop = System.getProperties();
		try {
			ProductPropertiesReader reader = new ProductPropertiesReader(inStream, "TFOffice"); //$NON-NLS-1$
        	prop.load(reader);
		} catch (Exception e) {
			Debug.log("Webtop::ThinkfreeOffice", "Cannot read Product Properties"); //$NON-NLS-1$ //$NON-NLS-2$
		}
    }
    
    /**
     * Puts every entry of the given table into the live system properties, replacing any value set
     * since the snapshot for the same key.
     */
    private static void copyToSystemProperties(Properties sysProps) {
        Enumeration keys = sysProps.keys();
        for (; keys.hasMoreElements();) {
            String property = (String) keys.nextElement();

            System.getProperties().put(property, sysProps.get(property));
        }
        if (Debug.enabled) {
            Debug.log("Webtop::ThinkfreeOffice", "sysProps=" + System.getProperties()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * return valid locale. the priority is as follows 
     * 1. parameter 'locale' (the system locale if it is null or "auto") if it is available 
     * 2. tfo.locale.ui.default or tfo.locale.app.default if it is available 
     * 3. first available locale
     *  
     */
    private static String resolveLocale(Vector available, String locale, boolean ui) {
    	// Example: available is [en_US, ko_KR], locale is "auto" and the system locale is fr_FR.
    	// fr_FR is not listed, so the tfo.locale.*.default property is tried; if it is unset or
    	// not listed, en_US, the first entry, is returned. available must not be empty, because
    	// elementAt(0) is the last fallback.
    	String localeStr = locale;
    	
    	if (localeStr == null || localeStr.equals("auto")) { //$NON-NLS-1$
    	    localeStr = LocaleManager.getSystemLocale().toString();
    	}
    	
    	if (available.contains(localeStr)) return localeStr;
    	
    	if (ui) {
        	localeStr = System.getProperty("tfo.locale.ui.default"); //$NON-NLS-1$
    	} else {
        	localeStr = System.getProperty("tfo.locale.app.default"); //$NON-NLS-1$
    	}
    	
    	// contains(null) is false, so an unset default property falls through to the first
    	// available locale.
    	if (available.contains(localeStr)) return localeStr;
    	
    	return (String)available.elementAt(0);
    }
    
	/**
	 * Settles the document (resource) locale and the UI locale. Each one is stored in a system
	 * property, saved back to the user profile and handed to LocaleManager, so the next start
	 * begins from the resolved values.
	 */
	private static void initLocales() {
		// resource (doc)
    	String localeStr = UserProfiles.getInstance().getAppLocale();
    	
    	localeStr = resolveLocale(TfoConfig.getInstance().getAppLocales(), localeStr, false);
    	if (Debug.enabled) System.out.println("[Webtop::ThinkfreeOffice] determine appLocale:" + localeStr); //$NON-NLS-1$
    	System.getProperties().put("tfo.application-locale", localeStr); //$NON-NLS-1$
        UserProfiles.getInstance().setAppLocale(localeStr);
    	LocaleManager.setResourceLocale( LocaleManager.toLocale( localeStr));
		
		// UI
    	String localeUiStr = UserProfiles.getInstance().getUiLocale();
    	
    	localeUiStr = resolveLocale(TfoConfig.getInstance().getUiLocales(), localeUiStr, true);
        if (Debug.enabled) System.out.println("[Webtop::ThinkfreeOffice] determine UILocale:" + localeUiStr); //$NON-NLS-1$
        System.getProperties().put("tfo.ui-locale", localeUiStr); //$NON-NLS-1$
        UserProfiles.getInstance().setUiLocale(localeUiStr);
        
		LocaleManager.setUiLocale( LocaleManager.toLocale( localeUiStr));
		
		// Only the UI locale becomes the JVM default. user.language and user.country are then
		// rewritten to match it, so code that reads those properties later sees the UI locale, not
		// the OS locale.
		Locale.setDefault(LocaleManager.toLocale( localeUiStr));
		
		String lang = Locale.getDefault().getLanguage();
	    String country = Locale.getDefault().getCountry();
	    
	    System.setProperty("user.language", lang); //$NON-NLS-1$
	    System.setProperty("user.country", country); //$NON-NLS-1$   
	}
	
    /**
     * Sets up the process-wide singletons in order. Profile settings are loaded before
     * ComponentManager.initialize, and the package provider is set before initPackages. The
     * notifier is registered last under "notifier", which startNotifierNotify looks up later, so
     * this must run before startTrayNotify.
     */
    private static void launchApplication(String[] param) {
        // Load UserProfiles
        UserProfiles.getInstance().loadSettings();

        // initialize the componentManager
        ComponentManager.initialize();

        WindowShower shower = null;
        String windowShowername = System.getProperty("tfo.window.shower"); //$NON-NLS-1$
        
        // The tfo.window.shower class is built by reflection through its no-arg constructor. Any
        // failure, such as a missing class or wrong type, falls back to KongWindowShower.
        if (windowShowername != null && ! windowShowername.equalsIgnoreCase("")) { //$NON-NLS-1$
            try {
                shower = (WindowShower) Class.forName(windowShowername).newInstance();
            } catch (Exception e2) {
            	if (Debug.enabled)
					System.out.println("Class Not Found : " + windowShowername); //$NON-NLS-1$
                shower = new KongWindowShower();
            }
        } else {
            shower = new KongWindowShower();
        }
        WindowShower.setDefault(shower);
        
        String sessionmanager = System.getProperty("tfo.session.manager"); //$NON-NLS-1$
        // Same pattern for the session manager, except that the failure trace is always printed,
        // not only in debug mode.
        if (sessionmanager != null && ! sessionmanager.equalsIgnoreCase("")) { //$NON-NLS-1$
            try { 
                SessionManager.setInstance((SessionManager) Class.forName(sessionmanager).newInstance());
            } catch (Exception e) {
            	e.printStackTrace();
                SessionManager.setInstance(new WebtopAppManager());
            }
        } else {
            SessionManager.setInstance(new WebtopAppManager());
        }
        
        PremiumController.getInstance().initPremium();
        
        LicenseHolder.setInstance(new LicenseHolder());
        
        String path = TfoConfig.getInstance().getPackageBase();
        // Only a package base that starts with "file:" gets the local provider; any other value,
        // including null, gets the remote one.
        if (path != null && path.startsWith("file:")) { //$NON-NLS-1$
        	PackageProviderHolder.setProvider(new LocalPackageProvider());
        } else {
        	PackageProviderHolder.setProvider(new RemotePackageProvider());
        }
		TfoConfig.getInstance().initPackages();
        
		// Called only to create the ToolbarLauncher singleton at this point in startup; the return
		// value is not used.
		ToolbarLauncher.getInstance();
		
        if (Debug.enabled && param.length > 0) 
			Debug.log("Webtop::CommandExecutor", "args[0]=" + param[0]); //$NON-NLS-1$ //$NON-NLS-2$
        // A first argument of OFFLINE (any case) marks the profile offline. Otherwise the username
        // system property, if present, becomes the profile's user name.
        if( param.length > 0 && param[0].equalsIgnoreCase("OFFLINE")) { //$NON-NLS-1$
			if (Debug.enabled) {
				Debug.log( "Webtop::CommandExecutor", "Offline Launching"); //$NON-NLS-1$ //$NON-NLS-2$
				}
            UserProfiles.setOffline(true);
        } else {
            if (Debug.enabled) {
                Debug.log( "Webtop::CommandExecutor", "Online Launching:args[0]="+param[0]); //$NON-NLS-1$ //$NON-NLS-2$
            }

            String user = System.getProperty("username"); //$NON-NLS-1$
            if (user != null) {
                UserProfiles.getInstance().setUserName(user);
            }
        }
        
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		// Mac is detected by "mac" anywhere in the lower-cased os.name. Premium builds use the
		// premium handlers; other builds take the editor type from the second argument when there
		// is one.
		if (osName != null && osName.toLowerCase( Locale.US).indexOf( "mac") > -1) { //$NON-NLS-1$
			if (ComponentManager.isPremium()) {
				PremiumMacAppHandler.register();
				MacWindowSetup.setup();
			} else {
        		if (param.length > 1) {
        			String editorType = param[1].toLowerCase();
        			MacAppHandler.setEditorType( editorType);
        			MacMRJApplication.setAboutImage( editorType);
        		}
        		MacAppHandler.register();
        		MacMRJApplication.register();
			}
		}
		
		Notifier notifier = (Notifier) FileManagerFactory.createNotifier();
		ComponentManager.getInstance().register("notifier", notifier); //$NON-NLS-1$
    }

	/**
	 * register AdvertisementFactory
	 */
	private static void registerAdFactory() {
		// The factory is initialized before it is registered under "widget.factory", so lookups
		// never get an uninitialized factory. The login listener gets it only if one exists.
		AdFactory adFactory = new AdFactory();
		adFactory.initialize();

        ComponentManager cm = ComponentManager.getInstance();
        cm.register("widget.factory", adFactory); //$NON-NLS-1$
        AdFactory.setAdLoader(new AdLoaderImpl());
        
        // widget init
        LoginListener listener = cm.getLoginListener();
        if(listener != null) {
        	listener.setAdFactory(adFactory);
        }
	}
	
	/**
	 * init image resolution and TEMP directory
	 */
	private static void initDisplayAndTempDir() {
		// An explicit profile setting wins. Otherwise Mac gets high resolution and other systems
		// low, and that choice is saved to the profile so the next start uses it.
		Boolean isHighResolution = UserProfiles.getInstance().getHighResolution();
		if (isHighResolution != null) {
			ImageResolution.setHighResolution(isHighResolution.booleanValue());
		} else { // if user didn't set the resolution value, determine display mode automatically.
			
			String osName = System.getProperty("os.name"); //$NON-NLS-1$
			if (osName != null && osName.toLowerCase( Locale.US).indexOf("mac") > -1) { //$NON-NLS-1$
				UserProfiles.getInstance().setHighResolution(true);
				ImageResolution.setHighResolution(true);
			} else {
				UserProfiles.getInstance().setHighResolution(false);
				ImageResolution.setHighResolution(false);
			}
		}
		
		// temp.dir is set only when SystemEnv reports a temp directory; otherwise any existing
		// value is left alone.
		String tempDir = SystemEnv.getCurrent().getTempDirectory();
		if (tempDir != null) {
	      System.setProperty("temp.dir", tempDir); //$NON-NLS-1$
		}
	}
	
	/**
	 * browse allow property and modify TFAclManager
	 */
	private static void initAcl() {
		// first, determine the default acl
		String commonAcl = System.getProperty("tfo.common.acl"); //$NON-NLS-1$
		// The built-in default ACL is used only when tfo.common.acl is absent; an empty value
		// still replaces it.
		if (commonAcl == null) {	// if not specify, set flickr and delicious to acl
			commonAcl = "insert/picture/from flickr:2,insert/hyperlink/delicious:2"; //$NON-NLS-1$
		}
		TFAclManager.addAcl("DefaultUser", commonAcl); //$NON-NLS-1$
		
		// if specify the specify acl. add see the TFAclManager's comment
		addAclFromProperty(2, "tfo.write.acl"); //$NON-NLS-1$
		addAclFromProperty(1, "tfo.calc.acl"); //$NON-NLS-1$
		addAclFromProperty(3, "tfo.show.acl"); //$NON-NLS-1$
	}
	
	/**
	 * get property value and add acl to TFAclManager
	 */
	private static void addAclFromProperty(int type, String propertyName) {
		String propertyValue = System.getProperty(propertyName);
		if (propertyValue != null) {
			TFAclManager.addAcl("DefaultUser", type, propertyValue); //$NON-NLS-1$
		}
	}

    /**
     * Runs only in debug mode. It sends stdout, stderr and Debug output to tfo.debug.filename
     * (default tfo.log) on the desktop. Any Throwable is caught, so a logging failure never stops
     * startup.
     */
    private static void redirectLogToFile() {
        try {
			// default debug filename is tfo.log
			if (UserProfiles.getInstance().isDebugMode()) {
				String debugFilename = System.getProperty("tfo.debug.filename", "tfo.log");	//$NON-NLS-1$ //$NON-NLS-2$
				File desktopPath = new File(SystemEnv.getCurrent().getUserHome());
				File userDesktop = new File(SystemFolders.getInstance().getPath("DESKTOP")); //$NON-NLS-1$
				userDesktop.mkdirs();
				
				// 기존 파일이 존재하면 변경
				File oldFile = new File(userDesktop, debugFilename);
				// An existing log is renamed with its last-modified time, for example
				// tfo.log.yyyyMMdd.HHmmss.txt. The renamed file is placed in the user home
				// directory, not on the desktop.
				if (oldFile.exists()) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss"); //$NON-NLS-1$
					oldFile.renameTo(new File(desktopPath, debugFilename + "." + format.format(new Date(oldFile.lastModified())) + ".txt")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// A new file replaces the old one at the same desktop path, and both streams share
				// it, so their output is interleaved in one file.
				PrintStream ps = new PrintStream(new FileOutputStream(oldFile));
				
				System.setErr(ps);
				System.setOut(ps);
				
				Debug.setOutput(System.out);
			}
        } catch (Throwable e) {
        	e.printStackTrace();
        }
	}
    
    /**
     * Returns false when the session manager refuses cleanup, which makes exitApp abort the
     * shutdown.
     */
    public synchronized static boolean tryCleanup() {
        if (!SessionManager.getInstance().cleanup()) {
            return false;
        }
        
        return true;
    }
    
    private static void runBackgroundTask() {
        StartupTask task = new StartupTask();
    	XFUtil.getExecutor().execute(task);
    }

  private static void refreshQuickLaunch() {
    if (UserProfiles.getInstance().isSupportQuickLaunch()) {
      QuickLaunchToolbar.getInstance().refresh();
      QuickLaunchToolbar.getInstance().updateLayout();
    }
    PremiumController.getInstance().hideSwtWindows();
  }
  
  /**
   * Synchronized, so exit requests from different threads run one at a time. The flag is set
   * before cleanup, so a call made during cleanup returns true without starting a second shutdown.
   */
  public synchronized static boolean exitApp(boolean oemUpdate, boolean oemMinimize) {
    if (exitStarted) {
      return exitStarted;
    }
    
    exitStarted = true;

    // If cleanup is refused, the flag is set back to false so that a later exit request can try
    // again.
    exitStarted = tryCleanup();
    if (!exitStarted) return false;

    SessionManager.getInstance().tfoExit();
    // ShutdownTask runs on the shared executor, so exitApp returns before shutdown finishes; the
    // constructor takes minimize first and update second.
    XFUtil.getExecutor().execute(new ShutdownTask(oemMinimize, oemUpdate));
    
    return exitStarted;
  }
  
    /**
     * Application Destroy
     */
    public static boolean exit() {
      return exitApp( false, false );
    }
    
  public synchronized static void finishInit() {
    if (Debug.enabled) {
      Debug.log("Webtop::ThinkfreeOffice", "isSupportQuickLaunch: " + UserProfiles.getInstance().isSupportQuickLaunch() + " isLinux " + PlatformUtil.isLinux()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    // The toolbar is refreshed only outside kong mode. The OEM hook and ad factory setup run in
    // both modes.
    if (!ComponentManager.isKongMode()) {
      PremiumController.getInstance().refreshToolbar();
    }
    
    // oem post-launch hook
    OemExtension.invoke("webtop.afterInit", null); //$NON-NLS-1$
    
    if (AdFactory.isEnabled()) {
        registerAdFactory();
    }
  }
  
  /**
   * Does nothing when a registration actor exists and cannot restore its registration. It also
   * does nothing when neither update nor expiration notices are enabled, or when tray notices are
   * off.
   */
  private static void startTrayNotify() {
    Registration registration = RegistrationFactory.getActorInstance();
    
    if (registration != null)
      if (!registration.restoreRegistration())
        return;
    
    UserProfiles profiles = UserProfiles.getInstance();
    
    boolean trayUpdateEnabled = profiles.isTrayUpdateEnabled();
    boolean trayExpirationEnabled = profiles.isTrayExpirationEnabled();
    if (!trayUpdateEnabled && !trayExpirationEnabled)
      return;

    if (!profiles.isTrayNotifyEnabled())
      return;

    // The delay defaults to "10000" and is passed to the notice tasks. A value that is not a
    // number makes parseLong throw out of this method.
    String trayNotifySleep = System.getProperty("tfo.tray.notify.sleep", "10000"); //$NON-NLS-1$ //$NON-NLS-2$
    long sleep = Long.parseLong(trayNotifySleep);

    // update check
    if (ComponentManager.isKongMode()) {
      startKongNotify(sleep, trayUpdateEnabled);
    } else {
      startNotifierNotify(sleep, trayUpdateEnabled);
    }
  }
  
  private static void startKongNotify(long sleep, boolean trayUpdateEnabled) {
    // Only the first kong app (index 0) is used; if there is none, no notice thread starts.
    KongApp app = SessionManager.getInstance().getKongApp(0);
    if (app == null)
      return;
    
    Thread thread = new Thread(new UpdateNoticeTask(sleep, app));
    thread.start();
  }
  
  private static void startNotifierNotify(long sleep, boolean trayUpdateEnabled) {
    Object registered = ComponentManager.getInstance().lookup("notifier");
    // The instanceof test also rejects null, so this single check covers both a missing and a
    // wrong registration.
    if (registered == null || !(registered instanceof Notifier)) {
      System.err.println("notifier is invalid or has not been registered");
      return;
    }
    
    Notifier notifier = (Notifier) registered;
    
    final String defaultImageName = "/com/tf/common/images/notifier_tfo_bg.png";
    Balloon balloon = notifier.createBalloon(defaultImageName);
    
    balloon.setAction(new UpdateAction());
    
    // The second argument is true when only expiration notices are enabled.
    Thread thread = new Thread(new TrayBalloonTask(sleep, !trayUpdateEnabled, balloon, notifier));
    thread.start();
  }
	
	/**
	 * Single-instance gate. If another instance answers, the arguments are sent to it, the
	 * launcher lock in the user home is deleted and this JVM exits. Otherwise the second argument
	 * is recorded and this process starts the command server, so at least two arguments are
	 * expected.
	 */
	public static void handleCommandServer(String[] args) {
		if (isAlreadyRunning()) {
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] TFO already running");
			sendCommand(args);
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] complete sending UDP Command Server");

			File lockFile = new File(SystemEnv.getCurrent().getUserHome(), ".launcher.lock");
			lockFile.delete();
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] Other TFO already running --- TERMINATE");
			System.exit(0);
		} else {
			// 최근 실행한 문서를 frontAppList에 추가한다.
			LaunchRecorder.addFrontApp(args[1]);
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] launching command server");
			boolean launchCommandServer = startCommandServer();
			if (Debug.enabled) {
				System.out.println("[Webtop::ThinkfreeOffice] complete launching Command Server");
				System.out.println("[Webtop::ThinkfreeOffice] launchCommandServer = " + launchCommandServer); //$NON-NLS-1$
			}
		}
	}
    
    /**
     * Startup entry point. Everything runs inside one catch of Throwable, so a failure anywhere
     * skips the rest of startup but still reaches the SWT event loop at the end.
     */
    public static void main(String[] param) {
    	try {
    		WebtopApplicationManager.createManager();
    		
    		// The context class loader must be a LauncherClassLoader; otherwise the cast throws,
    		// which is caught at the end and skips all of startup.
    		LauncherClassLoader clsloader = (LauncherClassLoader)Thread.currentThread().getContextClassLoader();
    		
    		String swtName = null;
    		// An SWT jar is added only on Windows or Linux; Mac gets none, but kong.jar is added
    		// on every platform.
    		if (PlatformUtil.isWindows()) {
    			swtName = "swt_win.jar"; //$NON-NLS-1$
    		} else if (PlatformUtil.isLinux()) {
    			swtName = "swt_linux.jar"; //$NON-NLS-1$
    		} else if (PlatformUtil.isMac()) {
   			}
    		
    		File location = new File(ComponentManager.getInstance().getLibDirectory());

    		if(swtName != null) {
    			clsloader.addJar(new File(location, swtName));
    		}
    		
			clsloader.addJar(new File(location, "kong.jar")); //$NON-NLS-1$
    		
    		PremiumController.getInstance().showSwtWindows();
    		String useVmSharing = System.getProperty("tfo.use.vmsharing");
    		boolean isPremiumBuild = Boolean.getBoolean("tfo.premium.edition");
    		// Premium builds always check the license and the command server. Other builds check
    		// it when tfo.use.vmsharing is absent or "true"; any other value turns off VM sharing
    		// and skips the single-instance check.
    		if (isPremiumBuild) {
					PremiumLicense.check();
					handleCommandServer(param);
    		} else {
    			if (useVmSharing == null || useVmSharing.equalsIgnoreCase("true")) {
    				handleCommandServer(param);
    			} else {
        			UserProfiles.getInstance().setUseVmSharing(false);
    			}
    		}
    		// Kong mode turns off VM sharing after the command-server check has already run.
    		if (ComponentManager.isKongMode()) UserProfiles.getInstance().setUseVmSharing(false);
    		
    		if (Debug.enabled)
    			System.out.println("[Webtop::ThinkfreeOffice] complete checking the command server");
    		
    		TFUIManager.initialize();
    		AntiAliasSetting.setEnabled(UserProfiles.getInstance().isAntiAliasEnabled());
    		launchApplication(param);
    		
    		initDisplayAndTempDir();
    		
    		initAcl();
    		
    		initRegistrationFactory();
    		
    		startGcThread();
    		
    		boolean wasOfficeMode = false;
    		// Office mode requires at least two arguments with "office" (any case) as the second
    		// one.
    		if (param.length >= 2 && param[1].equalsIgnoreCase("office") == true) {
				UserProfiles.getInstance().setOfficeMode(true);
				wasOfficeMode = true;
    		}
    		
    		startTrayNotify();
			
    		if( Debug.enabled)
    		{
    			System.out.println("[Webtop::ThinkfreeOffice] tfo.home : " + System.getProperty("tfo.home"));
    			Debug.log( "Webtop::ThinkfreeOffice", "end init login listener");
    		}
			
    		// On a Mac premium build, when the app handler has already opened a file, startup ends
    		// here, either finishing or exiting, and skips the argument dispatch below.
    		if( PlatformUtil.isMac()) {
				if (isPremiumBuild && PremiumMacAppHandler.fileOpened) {
					if (UserProfiles.getInstance().isSupportQuickLaunch())
						finishInit();
					else
						exit();
					return;
				}
    		}
			
            // The argument count picks the launch path. Three arguments dispatch on the second
            // (office, Config, FileManager, welcome or an application). Four arguments mean a web
            // launch or one file to open. More than four open several files. Fewer finish or exit.
            if (param.length == 3) {
				if (wasOfficeMode) {
					if (UserProfiles.getInstance().isSupportQuickLaunch())
						finishInit();
					else
						exit();
					LaunchRecorder.launchFinished(param[1]);
				} else {
					if( param[1].equalsIgnoreCase("Config")) {
					  if (UserProfiles.getInstance().isSupportQuickLaunch()) {
                          finishInit();
                          ToolbarLauncher.getInstance().showConfigDialog();
					  } else {
					      ToolbarLauncher.getInstance().launchConfig(true);
					  }
					LaunchRecorder.launchFinished(param[1]);
					} else if( param[1].equalsIgnoreCase("FileManager")) {
						if (UserProfiles.getInstance().isSupportQuickLaunch())
							finishInit();
						CommandExecutor.launchApplication(param[1], param[2]);
					} else if( param[1].equalsIgnoreCase("welcome")) {
						CommandExecutor.launchApplication(param[1], param[2]);
					} else {
						if (UserProfiles.getInstance().isSupportQuickLaunch())
							finishInit();
						if( LauncherChecker.isInstalled()) {
							// When the launcher is installed, the application is not launched
							// again if the Mac handler has already opened a file.
							if (MacAppHandler.fileOpened == false) {
								CommandExecutor.launchApplication(param[1], param[2]);
							}
						} else {
							CommandExecutor.launchApplication(param[1], param[2]);
						}
					}
				}
                					
        	} else if (param.length == 4) {
        	    if (param[3].equalsIgnoreCase("weblaunch")) {
        	        System.setProperty("tfo.web.launch", "true");    //$NON-NLS-1$ //$NON-NLS-2$
                	if (UserProfiles.getInstance().isSupportQuickLaunch())
                		finishInit();
					else
						exit();
					LaunchRecorder.launchFinished(param[1]);
        	    } else {
            		if (UserProfiles.getInstance().isSupportQuickLaunch())
            			finishInit();
            		
            		// If the file cannot be opened, the application exits.
            		if (!CommandExecutor.openFileWithApplication( param[1], param[2], param[3])) {
						if( Debug.enabled)
						{
            				Debug.log( "Webtop::ThinkfreeOffice", "Webtop-Hide : Open Doc mode Launching, but that file is not openable ( because not exist or a directory ) , so System.out()");
						}
            	        exit();
            		}
        	    }
            } else if (param.length > 4) {
                if (UserProfiles.getInstance().isSupportQuickLaunch())
                	finishInit();
        		// Files start at index 3. For example, args x app mode f1 f2 give len 2 and files
        		// [f1, f2].
        		int len = param.length - 3;
        		String files[] = new String[len];
        		for (int i = 0; i < len; i++) {
        			files[i] = param[i + 3];
        		}
        		
        		if (!CommandExecutor.openFilesWithApplication( param[1], param[2], files)) {
					if( Debug.enabled)
					{
						Debug.log( "Webtop::ThinkfreeOffice", "Webtop-Hide : Open Doc mode Launching, but that file is not openable ( because not exist or a directory ) , so System.out()");
					}
            	    exit();
        		}
            } else {
				if (UserProfiles.getInstance().isSupportQuickLaunch())
					finishInit();
				else
					exit();
				
				LaunchRecorder.launchFinished(param[1]);
            }
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    	
    	// Runs after the try block, so the SWT loop starts even if startup threw. It runs on the
    	// main thread, which keeps main from returning.
    	if (useSwt || useSwtTray) {
        	SwtDisplay.getInstance().runEventLoop();
    	}
    }
    
    private static void startGcThread() {
        // The default interval is 60000 (one minute). tfo.gc.interval is parsed as an int, and a
        // value that doesn't parse leaves the default in place.
        long interval = 60000L;	//1분
        String gcInterval = System.getProperty("tfo.gc.interval"); //$NON-NLS-1$
        
        if (gcInterval != null) {
    	    try {
    	        interval = new Integer(gcInterval).intValue();
            } catch (NumberFormatException e) {
            	//ignored
            }
        }
        
        GcThread gcThread = new GcThread(interval);
        gcThread.start();
    }
    
    /**
     * Installs the factory class named by tfo.registration.factory through its no-arg constructor.
     * The three caught reflection errors are printed and leave the current factory in place.
     */
    private static void initRegistrationFactory() {
        String factoryClassName = System.getProperty("tfo.registration.factory", null); //$NON-NLS-1$
        
        if ((factoryClassName != null) && (!factoryClassName.equals(""))) { //$NON-NLS-1$
	        try {
	            RegistrationFactory.setFactory((RegistrationFactory) Class.forName(factoryClassName).newInstance());
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        } catch (InstantiationException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        }
        }
    }

    /**
     * Returns true when another instance is found. Its first check uses the launcher lock file:
     * the process that creates it tries an exclusive lock on the instance lock file. Getting the
     * lock means no instance is running, so it returns false and keeps the launcher lock. Failing
     * to get it means one is, so it deletes the launcher lock and returns true without changing
     * alreadyRunning. An IOException at this stage returns false.
     */
    private static boolean isAlreadyRunning()
    {
		File lockFile = CommandServer.getLockFile();

		FileOutputStream fos = null;
		CommandServer server;
		try
		{
			// createNewFile is atomic, so when two launches race, only one sees true; the other
			// falls through to the wait-and-ping path.
			boolean created = lockFile.createNewFile();
			server = CommandServer.getInstance();

			// Lock file was newly created: check whether the instance lock is held.
			if( created )
			{
				File file = server.getInstanceLockFile();
				fos = new FileOutputStream( file, true/* append attribute */);
				FileLock fl = fos.getChannel().tryLock();

				// Lock file is not shared. It means that no TFO is running.
				if( fl != null )
				{
					fl.release();
					return false;
				}
				else
				{
					lockFile.delete();
					return true;
				}
			}
		}
		catch( IOException e )
		{
			return false;
		}
		finally
		{
			try
			{
				if( fos != null )
				{
					fos.close();
					fos = null;
				}
			}
			catch( IOException e )
			{

			}
		}

		// TFO가 실행되고 있는지 UDP Ping-Pong을 이용하여 판단한다.
		// 시간안에 응답이 없으면 아직 명령서버가 기동되지 않은 것으로 간주한다.
		int loop = 0;
		// Polls once a second for the launcher lock to disappear. loop reaches 16 after the
		// sixteenth sleep, so a stale lock is deleted after about 16 seconds.
		while( lockFile.exists() )
		{
			++loop;
			
			try
			{
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e )
			{
			}

			// TFO가 기동되고 한참 뒤에도 lockfile이 지워지지 않는다면..
			if( loop > 15 )
			{
				lockFile.delete();
				break;
			}
		}
		
		int cmdPort = server.getPort();
		// The ping carries the user suffix from CommandExecutor. server.query sends it to the
		// loopback address, since getByName(null) returns loopback.
		String pingMsg = CommandExecutor.appendUserSuffix("QUERY_TFO_RUNNING"); //$NON-NLS-1$
		InetAddress addr = null;

		// Get the address that we are going to connect to.
		try
		{
			addr = InetAddress.getByName(null);
		}
		catch( Exception e )
		{
			if( Debug.enabled ){
				System.err.println( "[Webtop::ThinkfreeOffice] >>WARNING<< Can't bind socket with unknown reasons." ); //$NON-NLS-1$
				}
			// If the address can't be resolved, the current value of alreadyRunning is returned,
			// which is false unless an earlier query set it.
			return alreadyRunning;
		}
		
		try
		{
			// The answer is kept in the static field, which sendCommand reads afterwards.
			alreadyRunning = server.query( addr, cmdPort, pingMsg);
		}
		catch( IOException e )
		{
			if( Debug.enabled )
				System.err.println( "[Webtop::ThinkfreeOffice] isTfoAlreadyExist:ReceiveDatagrams - Failed I/O: " + e ); //$NON-NLS-1$
		}
		return alreadyRunning;
	}
    /**
     * Starts the command server thread.
     * @return always true
     */
    private static boolean startCommandServer() {
    	boolean success = true;

    	CommandServer.getInstance().start();
    	
		return success;
    }

    /**
     * Sends the arguments, converted by CommandExecutor, as one UTF-8 datagram to the command
     * server port on loopback; no reply is awaited. If the UTF-8 conversion fails, the platform
     * charset is used. Any send failure returns silently.
     */
    private static void sendCommand(String[] args) {
    	int port = CommandServer.getInstance().getPort();
    	String msg = CommandExecutor.convertToCommand( args);
    	byte[] data;
    	
    	try {
    		data = msg.getBytes("UTF-8"); //$NON-NLS-1$
		} catch (Exception e) {
			if (Debug.enabled)
				e.printStackTrace();
			data = msg.getBytes();
		}
		
		if (Debug.enabled)
			System.out.println("[Webtop::ThinkfreeOffice] sendCommand().sMsg:" + msg); //$NON-NLS-1$
    	
		InetAddress addr = null;
		
    	try {
			addr = InetAddress.getByName(null);
		} catch ( Exception e) {
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] sendCommand : Can't bind socket with unknown reasons."); //$NON-NLS-1$
			return;
		}

        try (DatagramSocket replySocket = new DatagramSocket()) {
        	DatagramPacket reply = new DatagramPacket( data, data.length, addr, port);

        	// send the reply
        	replySocket.send( reply);
		} catch (Exception e) {
			if (Debug.enabled)
				System.out.println("[Webtop::ThinkfreeOffice] sendCommand : Can't create reply datagram."); //$NON-NLS-1$
			return;
		}

        // The launch state is reset only when the ping path set alreadyRunning; the early
        // lock-file return leaves it false, so the state is unchanged then.
        if (alreadyRunning) UserProfiles.getInstance().setLaunchState(0);
    }
    
    /**
     * Package-level wrapper that lets other classes in the package call the private
     * refreshQuickLaunch.
     */
    static void refreshQuickLaunchExternal() {
    	ThinkfreeOffice.refreshQuickLaunch();
    }
    
    /**
     * Package-level wrapper that lets other classes in the package start the private StartupTask
     * launch on the shared executor.
     */
    static void runBackgroundTaskExternal() {
    	ThinkfreeOffice.runBackgroundTask();
    }
}
