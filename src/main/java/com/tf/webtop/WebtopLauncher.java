/*
 * Runs one-time startup for the webtop, then license handling when a key is given. The static
 * initialized flag makes resource loading happen on the first start call of any instance. A
 * launcher without a key stops after that step. One with a key loads premium license data, runs
 * the license check only when WebtopConfig requires it, and then determines the profile owner.
 */
package com.tf.webtop;

import com.tf.common.help.HelpManager;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.LicenseInfo;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.PremiumLicense;

/**
 * Starts the webtop and checks the license.
 */
public class WebtopLauncher {

  /** is initialized ? */
  static boolean initialized = false;

  /**
   * licenseKey
   */
  private String licenseKey;

  WebtopLauncher() {
  }

  /**
   * constructor
   * 
   * @param licenseKey
   */
  public WebtopLauncher(String licenseKey) {
    this.licenseKey = licenseKey;
  }

  /**
   * start
   */
  public void start() {

    // --
    if (!initialized) {

      // -- loading resources
      WebtopResources.getInstance();

      // -- debugMode
      String debugModeNotifier = System.getProperty("tfo.debug.warning", "true");
      // Any value other than "false" (any case), including the unset default, counts as debug
      // mode.
      boolean debugMode = !debugModeNotifier.equalsIgnoreCase("false");

      // -- the debug mode notifier is disabled
      if (false && debugMode && WebtopConfig.getInstance().shouldShowDebugWarning()) {
        Thread t = new Thread(new DebugModeNotifier(this));
        t.start();
      }
      initialized = true;
    }

    // --
    if (licenseKey == null) {
      // The package-private constructor leaves licenseKey null, so such a launcher only performs
      // the one-time initialization.
      return;
    }

    PremiumLicense.load();
    if (WebtopConfig.requiresLicenseCheck()) {
      checkLicense();
    }

    ProfileOwnerManager.getInstance().determineProfileOwner();
  }

  /**
   * checkLicense
   */
  private void checkLicense() {
    // Managed licenses enable help only for viewer or premium licenses. Otherwise the key goes
    // through isValidKey and help is enabled whatever that returns.
    if (ApplicationManager.isLicenseManaged()) {
      LicenseManager.getInstance().loadLicense();

      boolean isViewer = LicenseInfo.getInstance().isViewer();
      boolean isPrem = LicenseInfo.getInstance().isPremium();
      HelpManager.setEnabled(isViewer || isPrem);

    } else {
      LicenseManager.isValidKey(licenseKey);
      HelpManager.setEnabled(true);
    }

  }

}
