/*
 * Resolves a path on a Mac to an application class for opening or viewing, then hands the class
 * and path to launch. Unlike the base manager's name-only lookup, the path is first made absolute,
 * and the lowercased text after its last period is tried in the registry. If that gives no class,
 * the extension FileTypeDetector derives from the file itself is tried. When both fail, an
 * unsupported-format message is shown and the whole program exits if the controller says it
 * should. QT enrollment always reports success, and menu bars are handed to the Mac application
 * wrapper.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.ApplicationController;
import com.tf.common.manager.ApplicationRegistry;
import com.tf.common.util.FileTypeDetector;
import com.tf.io.XFile;

import java.io.File;
import java.util.Locale;

import javax.swing.JMenuBar;

/**
 * WebtopQueuedApplicationManager for Mac
 */
public class MacWebtopApplicationManager extends WebtopApplicationManager {

  /**
   * openByExtension
   * 
   * @param path
   */
  @Override
  protected void openByExtension(String path) {

    // --
    if (path == null)
      return;

    // --
    path = (new XFile(path)).getAbsolutePath();
    
    // --
    String extension = null;
    String className = null;
    // A name with no period, such as "/Users/a/README", skips the name lookup and goes straight to
    // content detection below, where the base class would reject it at once.
    int periodIndex = path.lastIndexOf('.');
    if (periodIndex > -1) {
      extension = path.substring(periodIndex + 1).toLowerCase(Locale.US);
      className = ApplicationRegistry.getInstance().getExecuteClassName(extension);
    }
    
    // Also reached when the name's extension is not registered. Detection then replaces the
    // extension, so the failure log below shows the detected value, or null.
    if (className == null) {
      extension = FileTypeDetector.detectExtension(new File(path));
      if (extension != null) {
        className = ApplicationRegistry.getInstance().getExecuteClassName(extension);
      }
    }

    // --
    if (Debug.enabled)
      Debug.log("WQAMforMac", "execute:className=" + className);
    
    if (className == null) {
      if (Debug.enabled)
        Debug.log("WQAMforMac", "execute:fail:extension=" + extension);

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
   * view
   * 
   * @param path
   */
  @Override
  protected void viewByExtension(String path) {

    // --
    if (path == null)
      return;

    // --
    path = (new XFile(path)).getAbsolutePath();

    // --
    String extension = null;
    // Same two-step lookup as openByExtension, but against the registry's view classes instead of
    // its execute classes.
    String className = null;
    int periodIndex = path.lastIndexOf('.');
    if (periodIndex > -1) {
      extension = path.substring(periodIndex + 1).toLowerCase(Locale.US);
      className = ApplicationRegistry.getInstance().getViewClassName(extension);
    }
    if (className == null) {
      extension = FileTypeDetector.detectExtension(new File(path));
      if (extension != null) {
        className = ApplicationRegistry.getInstance().getViewClassName(extension);
      }      
    }
    
    // --
    if (Debug.enabled)
      Debug.log("WQAMforMac", "view:className=" + className);
    
    if (className == null) {
      if (Debug.enabled)
        Debug.log("WQAMforMac", "view:fail:extension=" + extension);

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
   * for Quick Time enroll
   */
  @Override
  protected boolean enrollQuickTime() {
    // Reports success without touching the class loader, so the base class's registry lookup and
    // its qtEnrolled flag are never used on this platform.
    return true;
  }

  @Override
  protected void buildMenuBar(JMenuBar menubar) {
    MacMRJApplication.setMenuBar(menubar);
  }

}
