/*
 * Routes open, view, run, close and command requests into one ExecutionJobThread queue. Opening
 * and viewing map a path's lowercased extension to a class through ApplicationRegistry and then
 * call launch. Start requests go to the front of the queue when ClassLoaderManager reports the
 * application already loaded, and to the back otherwise. Close and command requests can be made
 * synchronous: the caller waits on a per-request lock object carried by the request. The rest
 * reads and saves settings through WebtopConfig and SystemEnv, keeps listener lists for ini change
 * and export events, and adds the QT Java jar, found via the Windows registry, to the class
 * loader.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.debug.Debug;
import com.tf.common.manager.ApplicationAttributes;
import com.tf.common.manager.ApplicationController;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.ApplicationRegistry;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.IniChangeListener;
import com.tf.common.manager.IniExportListener;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;
import com.tf.webtop.plaf.ie.Win32;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Queueing Application Manager
 */
public class WebtopApplicationManager extends ApplicationManager {

  /**
   * createManager
   */
  static void createManager() {

    // Installs the subclass with the content-based type fallback only when PlatformUtil reports a
    // Mac; every other platform gets this class itself.
    if (PlatformUtil.isMac()) {
      ApplicationManager.setInstance(new com.tf.webtop.MacWebtopApplicationManager());
    } else {
      ApplicationManager.setInstance(new com.tf.webtop.WebtopApplicationManager());
    }

  }

  /**
   * applicationQueue
   */
  private ExecutionJobThread applicationQueue = new ExecutionJobThread();

  /**
   * stopQueue
   */
  protected void stopQueue() {
    // Shuts down the single queue through which every start, close and command request in this
    // class is sent.
    if (applicationQueue != null)
      applicationQueue.shutdown();
  }

  // -------------------------------------------------------------------------
  // API methods

  /**
   * openFile
   */
  protected void openFile(XFile file) {
    // Sends the absolute path, whereas the File overload sends getPath as given, which may be
    // relative.
    open(file.getAbsolutePath());
  }

  /**
   * openFile
   */
  protected void openFile(File file) {
    open(file.getPath());
  }

  /**
   * openByExtension
   * 
   * @param path
   */
  protected void openByExtension(String path) {

    // --
    if (path == null)
      return;

    // --
    int periodIndex = path.lastIndexOf('.');
    // A path with no period, such as "notes", cannot be mapped, so the error is shown without the
    // exit check used below for an unknown extension.
    if (periodIndex == -1) {
      showErrorMessage(WebtopResources.getString("WAMFileFormatNotSupport"));
      return;
    }
    // Lowercased with a fixed locale so registry keys match whatever the default locale is.
    // "Report.DOCX" yields "docx", "a.tar.gz" yields "gz", and a trailing period yields an empty
    // extension.
    String extension = path.substring(periodIndex + 1).toLowerCase(Locale.US);

    // -- for txt file
    String launchMode = System.getProperty("tfo.web.launch");
    // The tfo.web.launch property set to "true" (any case) makes a .txt file open with the class
    // registered for the WRITE app id. This override applies even when the extension lookup
    // returned null.
    String className = ApplicationRegistry.getInstance().getExecuteClassName(extension);
    if (launchMode != null && launchMode.equalsIgnoreCase("true") && extension.equalsIgnoreCase("txt")) {
      className = ApplicationRegistry.getInstance().getClassNameByAppId("WRITE");
    }

    // --
    if (Debug.enabled)
      Debug.log("WebtopQueuedApplicationManager", "execute:className=" + className);

    // An unknown extension shows the error and, if the controller asks for it, ends the whole
    // program rather than just this request.
    if (className == null) {
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "execute:fail:extension=" + extension);

      showErrorMessage(WebtopResources.getString("WAMFileFormatNotSupport"));

      // exit this application.
      if (ApplicationController.getInstance().shouldExit())
        ThinkfreeOffice.exit();

      return;
    }

    // --
    launch(className, path);
  }

  /**
   * viewFile
   * 
   * @param file
   */
  protected void viewFile(XFile file) {
    view(file.getAbsolutePath());
  }

  /**
   * viewFile
   */
  protected void viewFile(File file) {
    view(file.getPath());
  }

  /**
   * view
   * 
   * @param path
   */
  protected void viewByExtension(String path) {

    // --
    if (path == null)
      return;

    // --
    int periodIndex = path.lastIndexOf('.');
    // Mirrors openByExtension, but resolves through the view class mapping and has no txt
    // override.
    if (periodIndex == -1) {
      showErrorMessage(WebtopResources.getString("WAMFileFormatNotSupport"));
      return;
    }
    String extension = path.substring(periodIndex + 1).toLowerCase(Locale.US);

    // --
    String className = ApplicationRegistry.getInstance().getViewClassName(extension);

    if (Debug.enabled)
      Debug.log("WebtopQueuedApplicationManager", "view:className=" + className);

    if (className == null) {
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "view:fail:extension=" + path);

      showErrorMessage(WebtopResources.getString("WAMFileFormatNotSupport"));

      // exit this application.
      if (ApplicationController.getInstance().shouldExit())
        ThinkfreeOffice.exit();

      return;
    }

    // --
    launch(className, path);
  }

  /**
   * execute
   * 
   * @param appID
   */
  protected void executeApplication(String appID, String docPath) {
    // Unlike the rest of the class, this trace goes to standard output rather than Debug.log.
    if (Debug.enabled)
      System.out.println("WebtopQueuedApplicationManager:executeApplication: " + appID + " path: " + docPath);

    // --
    if (appID == null) {
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "executeApplication: appid == null : bad request");
      return;
    }

    // -- start lookup the attributes of new execution that is corresponded to
    // the appID.
    ApplicationAttributes attributes = ApplicationRegistry.getInstance().getAttributes(appID);
    // An unregistered id, or one whose attributes have no main class, is dropped with only debug
    // logging; the user sees nothing.
    if (attributes == null) {
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "executeApplication: Cannot find the attribute of appid = " + appID);
      // Cannot find the app name in the attribute!!!
      return;
    }
    String mainClass = attributes.getMainClass();
    if (Debug.enabled)
      Debug.log("WebtopQueuedApplicationManager", "executeApplication: appid = " + appID + " , main class = " + mainClass + ", doc_path = "
          + docPath);

    if (mainClass == null)
      return;

    try {
      // Already-loaded applications go to the front of the queue and new ones to the back. This
      // request passes an eighth argument, true, which the request in startApplication leaves out.
      ApplicationRequest req = new ApplicationRequest(mainClass, docPath, (ClassLoaderManager.getInstance().isApplicationLoaded(appID) == true) ? ApplicationRequest.QUEUE_FRONT : ApplicationRequest.QUEUE_BACK, appID, ApplicationRequest.MODE_NONE, null, false, true);
      applicationQueue.addJob(req);
    } catch (Throwable t) {
      if (Debug.enabled)
        t.printStackTrace();
    }

  }

  /**
   * runApplication
   * 
   * @param appID
   */
  protected void runApplication(String appID) {
    // Passes the app id where the open and view methods pass a class name, and gives no document
    // path.
    launch(appID, null);
  }

  /**
   * lookup appID
   * 
   * @param appName
   * @return
   */
  private String lookupAppId(String appName, String docPath, boolean newFile) {

    // --
    if (appName == null) {
      // A null name shows the unsupported-format message. Both this case and an unregistered name
      // return an empty string rather than null, but only this one shows a message.
      showErrorMessage(WebtopResources.getString("WAMFileFormatNotSupport"));
      return "";
    }

    // -- check whether the className equal to the thinkfree class name or not.
    String appID = ApplicationRegistry.getInstance().getAppId(appName);
    if (appID == null) {
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "executeClass:className=" + appName + ":appID=" + appID);
      return "";
    }
    return appID;
  }

  /**
   * runClass
   * 
   * @param className :
   *            full application class name
   */
  protected void runClass(String className, String docPath) {
    // A class name unknown to the registry reaches launchApplication with an empty app id, not
    // null.
    launchApplication(className, docPath, false, lookupAppId(className, docPath, false));
  }

  /**
   * startApplication
   * 
   * @param className
   * @param docPath
   */
  protected void startApplication(String className, String docPath, boolean newFile, String appID) {

    try {
      // Same front-or-back queue choice as executeApplication, with newFile passed through to the
      // request.
      ApplicationRequest req = new ApplicationRequest(className, docPath, (ClassLoaderManager.getInstance().isApplicationLoaded(appID) == true) ? ApplicationRequest.QUEUE_FRONT : ApplicationRequest.QUEUE_BACK,
          appID, ApplicationRequest.MODE_NONE, null, newFile);
      applicationQueue.addJob(req);
    } catch (Throwable t) {
      if (Debug.enabled)
        t.printStackTrace();
    }
  }

  /**
   * Loads a class through the webtop class loader.
   */
  protected Class loadClass(String fullPathName) throws ClassNotFoundException {
    return ClassLoaderManager.getInstance().loadClass(fullPathName);
  }

  /**
   * exitApplicaton
   * 
   * @param exitCode
   */
  protected void exitApplication(int exitCode) {
    if (Debug.enabled)
      System.out.println("[WebtopQueuedApplicationManager] exitApplication: " + exitCode);
    // Hands the exit code to the controller, which performs the cleanup.
    ApplicationController.getInstance().cleanup(exitCode);
  }

  /**
   * closeDocument
   * 
   * @param docPath
   */
  protected void closeDocument(String docPath) {
    close(docPath, true);
  }

  /**
   * requestClose
   * 
   * @param docPath
   * @param isSync
   */
  protected void requestClose(String docPath, boolean isSync) {

    // --
    if (docPath == null)
      return;

    // --
    Object lock = null;
    // Only a synchronous call creates a lock. The request carries the lock so the queue thread can
    // wake the waiting caller.
    if (isSync) {
      lock = new Object();
    }

    // --
    ApplicationRequest req = new ApplicationRequest(null, null, ApplicationRequest.QUEUE_BACK, docPath, ApplicationRequest.MODE_HIDE, lock);
    // Without a lock the request is queued and the method returns at once.
    if (lock == null)
      applicationQueue.addJob(req);

    // --
    if (lock != null) {
      synchronized (lock) {
        // Queued while the lock is held, so the queue thread cannot notify before the wait.
        applicationQueue.addJob(req);
        try {
          // Blocks the caller until notified. An interrupt ends the wait early and is caught
          // without restoring the interrupt status, so the method can return before the hide
          // request is handled.
          lock.wait();
        } catch (InterruptedException e) {
        }
      }
    }

  }

  /**
   * closeUnlessLoaded
   * 
   * @param docPath
   */
  protected void closeUnlessLoaded(String docPath) {

    // --
    if (docPath == null || !WebtopConfig.getInstance().isAutoCloseEnabled())
      return;

    // --
    try {
      // A document that is still loaded is left open; if the check itself throws, the document is
      // closed anyway.
      if (ClassLoaderManager.getInstance().isDocumentLoaded(docPath))
        return;
    } catch (Throwable t) {
      if (Debug.enabled)
        t.printStackTrace();
    }

    // --
    close(docPath, true);
  }

  /**
   * sendCommand
   * 
   * @param cmd
   */
  public void sendCommand(String cmd, boolean isSync) {

    // --
    if (cmd == null)
      return;

    // --
    Object lock = null;
    // Same lock pattern as requestClose, but the command string goes where requestClose puts the
    // document path, and the mode is MODE_SHOW.
    if (isSync) {
      lock = new Object();
    }

    // --
    ApplicationRequest req = new ApplicationRequest(null, null, ApplicationRequest.QUEUE_BACK, cmd,
        ApplicationRequest.MODE_SHOW, lock);
    if (lock == null)
      applicationQueue.addJob(req);

    // --
    if (lock != null) {
      synchronized (lock) {
        // Queued while the lock is held, so the queue thread cannot notify before the wait.
        applicationQueue.addJob(req);
        try {
          lock.wait();
        } catch (InterruptedException e) {
        }
      }
    }

  }

  /**
   * sendCommands
   * 
   * @param cmds
   * @param isSync
   */
  public void sendCommands(Vector cmds, boolean isSync) {

    // --
    if (cmds == null)
      return;

    // --
    for (int i = 0; i < cmds.size(); i++) {
      Object obj = cmds.elementAt(i);
      // Null and non-String elements are skipped. With isSync true each command waits on its own
      // lock before the next one is queued, so the commands are handled one after another.
      if (obj == null || !(obj instanceof String))
        continue;
      String cmd = (String) obj;
      sendCommand(cmd, isSync);
    }

  }

  /**
   * Set only after the jar has been added, so a failed attempt is retried on the next call.
   */
  protected boolean qtEnrolled = false;

  /**
   * enroll QuickTime lib to the webtop class loader for quick time movie playing
   * 
   * QT path is extracted from the windows registry
   */
  protected boolean enrollQuickTime() {
    if (qtEnrolled == true)
      return true;

    try {
      // get qt lib full path
      String qtJarPath = null;

      // 2147483650L is HKEY_LOCAL_MACHINE
      String qtDll = Win32.getRegValue(2147483650L, "SOFTWARE\\Apple Computer, Inc.\\QuickTime\\Installed Files\\QTJava.dll", "Full Path");
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "eQT : qt.dll full path = " + qtDll);
      // A missing registry value returns false and leaves the flag unset, so the registry is read
      // again on the next call.
      if (qtDll == null) {
        if (Debug.enabled)
          Debug.log("WebtopQueuedApplicationManager", "eQT : cannot find QT lib. QT is not installed or not windows platform.");
        return false;
      }

      // The jar is expected beside the DLL: everything up to and including the last backslash is
      // kept, and "QTJava.jar" is appended in place of the DLL name.
      int lastSep = qtDll.lastIndexOf("\\");
      // With no backslash only a debug line is written. lastSep is -1, so substring(0, 0) gives an
      // empty prefix and the bare name "QTJava.jar" is used.
      if (lastSep < 0) {
        if (Debug.enabled)
          Debug.log("WebtopQueuedApplicationManager", "eQT : it's illegal path.");
      }
      qtJarPath = qtDll.substring(0, lastSep + 1) + "QTJava.jar";
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "eQT : QTJava.jar path = " + qtJarPath);

      // add qt file to the webtop class loader
      ClassLoaderManager.getInstance().addJar(qtJarPath);
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "eQT : QTJava enrollment success!!!");
      qtEnrolled = true;
      return true;
    } catch (Throwable t) {
      // Any failure, including one from addJar, leaves qtEnrolled false and falls through to
      // return false.
      if (Debug.enabled) {
        Debug.log("WebtopQueuedApplicationManager", "eQT : An exception occurred while add QT file to webtop class loader.");
        t.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Each help request starts its own new thread instead of going through the application queue.
   */
  protected void launchAsync(Component parent, int helpID, int flags) {
    Thread helpTask = new Thread(new HelpViewerTask(parent, helpID, flags));
    helpTask.start();
  }

  protected void launchAsync(Component parent, int helpID) {
    Thread helpTask = new Thread(new HelpViewerTask(parent, helpID));
    helpTask.start();
  }

  protected String getSystemDataPath() {
    return SystemEnv.getCurrent().getDataDirectory();
  }

  protected String getPackagePath() {
    return SystemEnv.getCurrent().getPackageDirectory();
  }

  protected String getSystemHomePath() {
    return SystemEnv.getCurrent().getHomeDirectory();
  }

  protected String getUserConfigPath() {
    return WebtopConfig.getInstance().getUserConfigDirectory();
  }

  protected String getSystemProgramPath() {
    return SystemEnv.getCurrent().getProgramDirectory();
  }

  protected String getSystemTempPath() {
    return SystemEnv.getCurrent().getTempDirectory();
  }

  protected String getDefaultHome() {
    return null;
  }

  /**
   * getUserHome from system property.
   * 
   * @return user home path string
   */
  public String getUserHome() {
    // Taken directly from the JVM's user.home property, not from SystemEnv like the other paths.
    return System.getProperty("user.home");
  }

  /**
   * getLanguage
   * 
   * @return
   */
  protected String getLanguage() {
    return LocaleManager.getLocale().getLanguage();
  }

  // notify ini changed listeners
  private Vector iniChangeListeners = new Vector(10);
  private Vector iniExportListeners = new Vector(10);

  /**
   * add the ini file change listener
   * 
   * @param iniChangeListener
   */
  protected void addIniChangeListener(IniChangeListener iniChangeListener) {
    // Null and already-registered listeners are ignored, so a listener added twice is still
    // notified once.
    if (iniChangeListener == null || iniChangeListeners.contains(iniChangeListener))
      return;
    iniChangeListeners.addElement(iniChangeListener);
  }

  /**
   * remove the ini file change listener
   * 
   * @param iniChangeListener
   */
  protected void removeIniChangeListener(IniChangeListener iniChangeListener) {
    if (iniChangeListener == null)
      return;
    iniChangeListeners.removeElement(iniChangeListener);
  }

  /**
   * add the ini file export listener
   * 
   * @param iniExportListener
   */
  protected void addIniExportListener(IniExportListener iniExportListener) {
    if (iniExportListener == null || iniExportListeners.contains(iniExportListener))
      return;
    iniExportListeners.addElement(iniExportListener);
  }

  /**
   * remove the ini file export listener
   * 
   * @param iniExportListener
   */
  protected void removeIniExportListener(IniExportListener iniExportListener) {
    if (iniExportListener == null)
      return;
    iniExportListeners.removeElement(iniExportListener);
  }

  void fireIniChanged() {
    try {
      // Notifies from a snapshot array, so listeners added or removed during notification do not
      // disturb the loop. An exception from one listener skips the rest and is printed even when
      // debug is off.
      Object[] listeners = iniChangeListeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
        ((IniChangeListener) listeners[i]).iniChanged();
      }
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "fire ini changed success!");
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  void fireIniExported() {
    try {
      // Same snapshot pattern as fireIniChanged, for export listeners.
      Object[] listeners = iniExportListeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
        ((IniExportListener) listeners[i]).iniExported();
      }
      if (Debug.enabled)
        Debug.log("WebtopQueuedApplicationManager", "notify ini export success!");
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  protected void setCodeBase(URL url) {
    // A null URL does nothing; otherwise its external form is passed to the configuration's
    // showDocument.
    if (url != null)
      WebtopConfig.getInstance().showDocument(url.toExternalForm());
  }

  protected String getConfigValue(String key) {
    if (key == null)
      return null;

    String property = null;
    // A system property overrides the WebtopConfig value, so a key set with -D at JVM start wins
    // over the stored setting.
    property = System.getProperty(key);
    if (property == null) {
      property = WebtopConfig.getInstance().getProperty(key);
    }
    return property;
  }

  protected String getCodeBase() {
    // Uses the inherited getConfig with the key "CodeBase", not getConfigValue above.
    return getConfig("CodeBase");
  }

  protected void onStartup() {
  }

  protected String getSignature() {
    return "TTTTT";
  }

  protected String[] getAllAppIds() {
    return ApplicationRegistry.getInstance().getAllAppIds();
  }

  /**
   * isConfigured
   * 
   * @return Returns the isConfigured.
   */
  public boolean isConfigured() {
    return WebtopConfig.getInstance().isConfigured();
  }

  protected boolean isAutoCorrectEnabled() {
    // An unset key means enabled, while any stored value other than "true" (any case) reads as
    // false.
    return new Boolean(WebtopConfig.getInstance().getProperty("autocorrect.enabled", "true")).booleanValue();
  }

  protected void setAutoCorrectEnabled(boolean value) {
    WebtopConfig.getInstance().setProperty("autocorrect.enabled", new Boolean(value).toString());
  }

  /**
   * Checks whether Write should use system font or not return saved value
   * 'true'/'false' or defaultValue
   * 
   * @param defaultValue
   * @return
   */
  protected boolean writeUsesSystemFonts(boolean defaultValue) {
    // A missing key is stored with defaultValue and the configuration saved at once. The default
    // given on the first call therefore sticks, even if later calls pass a different one.
    String savedVal = WebtopConfig.getInstance().getProperty("Write_Use_System_Fonts");
    if (savedVal == null) {
      WebtopConfig.getInstance().put("Write_Use_System_Fonts", "" + defaultValue);
      WebtopConfig.getInstance().save();
      return defaultValue;
    } else
      return (savedVal.equalsIgnoreCase("true")) ? true : false;
  }

  /**
   * Checks whether Calc should use system font or not return saved value
   * 'true'/'false' or defaultValue
   * 
   * @param defaultValue
   * @return
   */
  protected boolean calcUsesSystemFonts(boolean defaultValue) {
    // Same first-call defaulting and saving as writeUsesSystemFonts, for the Calc key.
    String savedVal = WebtopConfig.getInstance().getProperty("Calc_Use_System_Fonts");
    if (savedVal == null) {
      WebtopConfig.getInstance().put("Calc_Use_System_Fonts", "" + defaultValue);
      WebtopConfig.getInstance().save();
      return defaultValue;
    } else
      return (savedVal.equalsIgnoreCase("true")) ? true : false;
  }

  /**
   * Checks whether Show should use system font or not return saved value
   * 'true'/'false' or defaultValue
   * 
   * @param defaultValue
   * @return
   */
  protected boolean showUsesSystemFonts(boolean defaultValue) {
    // Same first-call defaulting and saving as writeUsesSystemFonts, for the Show key.
    String savedVal = WebtopConfig.getInstance().getProperty("Show_Use_System_Fonts");
    if (savedVal == null) {
      WebtopConfig.getInstance().put("Show_Use_System_Fonts", "" + defaultValue);
      WebtopConfig.getInstance().save();
      return defaultValue;
    } else
      return (savedVal.equalsIgnoreCase("true"));
  }

  protected void setWriteUsesSystemFonts(boolean value) {
    // Each font setter saves the whole configuration right after the change.
    WebtopConfig.getInstance().put("Write_Use_System_Fonts", "" + value);
    WebtopConfig.getInstance().save();
  }

  protected void setCalcUsesSystemFonts(boolean value) {
    WebtopConfig.getInstance().put("Calc_Use_System_Fonts", "" + value);
    WebtopConfig.getInstance().save();
  }

  protected void setShowUsesSystemFonts(boolean value) {
    WebtopConfig.getInstance().put("Show_Use_System_Fonts", "" + value);
    WebtopConfig.getInstance().save();
  }

  protected void runOnEventThread(String msg) {
    // The message task is queued on the Swing event thread rather than shown on the caller's
    // thread.
    SwingUtilities.invokeLater(new ErrorMessageTask(this, msg));
  }

  protected static void startNotInstalledTask() {
    SwingUtilities.invokeLater(new WamNotInstalledTask());
  }

  protected static void startIoErrorTask() {
    SwingUtilities.invokeLater(new WamIoErrorTask());
  }

  protected void buildMenuBar(JMenuBar menubar) {
  }

  @Override
  public IApplication getActiveApplication() {
    return ApplicationController.getInstance().getActiveApplication();
  }

  public IApplication getApplicationById(int appID) {
    return ApplicationController.getInstance().getApplication(appID);
  }

  public IApplication getApplicationByName(String appFileName) {
    return ApplicationController.getInstance().getApplicationByName(appFileName);
  }

  public IApplication getDefaultApplication(int appID) {
    // No default application is provided here, whatever the id.
    return null;
  }

}
