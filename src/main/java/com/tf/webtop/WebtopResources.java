/*
 * Supplies localized strings, dialog bundles and cached images to the webtop. A static initializer
 * picks a platform suffix from os.name and copies every key of the default-locale string bundle
 * into a shared Properties table. If that load fails the table is set to null, and every later
 * getString call returns null. Images are found by trying locale and platform variants of the file
 * name on the classpath, from most specific to least. They are cached under the path as the caller
 * requested it.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.awt.ImageLoader;
import com.tf.common.util.LocalizedBundle;

import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Webtop's resource manager. For loacalization and plaf.
 */
public class WebtopResources {


  /** String database contians for localization. */
  private static Properties strings = new Properties();

  /** image cache area */
  Hashtable imageCache = new Hashtable();

  /** platform specific string */
  static String platformSuffix = null;

  /** instance */
  static WebtopResources instance = null;

  /** Properties to be used in dialogs */
  private static LocalizedBundle dialogResources = null;

  /** private construct */
  private WebtopResources() {
  }

  /** static initializer */
  static {

    // --
    String osName = System.getProperty("os.name");
    osName = osName.toLowerCase(Locale.US);
    // The first match in this order wins: "Mac OS X" lowercases to "mac os x" and gives "_mac".
    if (osName.indexOf("windows") > -1) {
      platformSuffix = "_win";
    } else if (osName.indexOf("mac os") > -1) {
      platformSuffix = "_mac";
    } else if (osName.indexOf("linux") > -1) {
      platformSuffix = "_linux";
    } else if (osName.indexOf("solaris") > -1) {
      platformSuffix = "_solaris";
    } else if (osName.indexOf("savaje") > -1) {
      platformSuffix = "_savaje";
    }

    loadResources();
  }

  /**
   * load the string resources.
   */
  private static void loadResources() {
    LocalizedBundle bundle = null;

    try {
      ClassLoader classLoader = WebtopResources.class.getClassLoader();
      // Keys come from the bundle for the default locale at class load, so a later locale change
      // does not reach these strings.
      bundle = LocalizedBundle.getBundle("com.tf.webtop.resources.WebtopResource", Locale.getDefault(), classLoader);

      Enumeration enu = bundle.getKeys();
      while (enu.hasMoreElements()) {
        String key = (String) enu.nextElement();
        strings.put(key, bundle.getObject(key));
      }
    } catch (Exception except) {
      if (Debug.enabled)
        except.printStackTrace();

      strings = null;
    }
  }

  /**
   * load the dialog resources.
   */
  void loadDialogResources() {
    dialogResources = LocalizedBundle.getBundle("com.tf.webtop.resources.WebtopDialogResource", Locale.getDefault(), getClass().getClassLoader());
  }

  /**
   * get the dialog resources.
   */
  public LocalizedBundle getDialogResources() {
    // Loaded on first request and kept in a static field shared by all instances.
    if (dialogResources == null) {
      loadDialogResources();
    }
    return dialogResources;
  }

  /** get singleton instance. */
  public static WebtopResources getInstance() {
    if (instance == null) {
      instance = new WebtopResources();
    }
    return instance;
  }

  /**
   * loadImage Load image from system resource.
   * 
   * @param path
   *          image file path.
   */
  public Image loadImage(String path) {

    // -- exceptional
    if (path == null) {
      return null;
    }

    // -- look from image cache.
    Image image = (Image) imageCache.get(path);
    // The cache is keyed by the requested path, not the resolved one, so an image cached before a
    // locale change is still returned after it.
    if (image != null) {
      return image;
    }

    // -- try to load image.
    if (image == null) {
      image = ImageLoader.getImage(resolveLocalizedPath(path), getClass());
    }

    // Failed loads are not cached, so a missing image is searched for again on every call.
    if (image != null) {
      imageCache.put(path, image);
    } else {
      if (Debug.enabled) {
        Debug.log("RM", "loadImage:" + path + ":fail");
      }
    }

    return image;
  }

  /**
   * getString for localize.
   * 
   * @param messageKey
   *          : string resource name.
   */
  public static String getString(String messageKey) {
    String string = null;

    // Returns null, not a placeholder, for a null key, a key not in the table, or a failed bundle
    // load.
    if (strings == null || messageKey == null)
      return string;

    try {
      string = (String) strings.get(messageKey);
    } catch (MissingResourceException except) {
      // warning message
      if (Debug.enabled) {
        Debug.log("RM", "[W]getString:" + messageKey + ":" + except);
      }
      string = "???";
    }

    return string;
  }

  public String resolveLocalizedPath(String path) {
    Locale locale = Locale.getDefault();
    String localeString = locale.toString();

    URL url = null;
    String foundPath = null;
    // The split keeps the dot with the extension: "img/a.gif" gives "img/a" and ".gif".
    int dotPos = path.lastIndexOf(".");
    String before = path.substring(0, dotPos);
    String after = path.substring(dotPos);
    String newPath = null;

    while (true) {
      // stage: 1
      newPath = before + "_" + localeString + platformSuffix + after;
      url = getClass().getResource("/" + newPath);
      if (url != null) {
        foundPath = newPath;
        break;
      }

      // not found. then retry without platform string
      // stage: 2
      newPath = before + "_" + localeString + after;
      url = getClass().getResource("/" + newPath);
      if (url != null) {
        foundPath = newPath;
        break;
      }

      // not found. then retry with parent locale
      int uPos = localeString.lastIndexOf("_");
      // Ends the search once the locale string has no underscore-separated part left to drop.
      if (uPos < 0) {
        break;
      }
      localeString = localeString.substring(0, uPos);
    }

    if (foundPath == null) {
      // find default platform file.

      newPath = before + platformSuffix + after;
      url = getClass().getResource("/" + newPath);
      // With no localized or platform variant found, the original path is returned unchanged for
      // ImageLoader to resolve.
      foundPath = (url != null) ? newPath : path;
    }

    return foundPath;
  }

}
