package com.tf.common.swing;

import com.tf.common.debug.Debug;
import com.tf.common.util.PlatformUtil;

import javax.swing.UIManager;

/**
 * Sets up Swing for the program: the platform's own look and feel.
 */
public final class TFUIManager {

    private TFUIManager() {
    }

    /**
     * A look and feel that cannot be set leaves the default one in place. On Mac the premium file
     * dialog asks for its UI under its own id, served by the look and feel's file chooser UI.
     */
    public static void initialize() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            if (PlatformUtil.isMac())
                UIManager.put("PremiumFileChooserUIForMac", UIManager.get("FileChooserUI"));
        } catch (Exception e) {
            if (Debug.enabled) {
                e.printStackTrace();
            }
        }
    }
}
