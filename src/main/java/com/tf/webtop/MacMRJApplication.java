/*
 * Hooks the Mac About and Quit menu items of the net.roydesign Application to listeners that call
 * onAbout and onQuit, and sets the frameless screen menu bar. About shows an AboutWindow with the
 * image at iconPath, which setAboutImage may switch to a per-editor picture. Quit calls
 * ThinkfreeOffice.exit and, when that returns true, blocks the calling thread on this class's
 * monitor until it is notified. register adds the listeners only once.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.TokenResolver;
import com.tf.common.util.AboutWindow;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JMenuBar;

import net.roydesign.app.Application;

public class MacMRJApplication {
    protected static String iconPath = "com/tf/webtop/images/icons.png";

    private static String aboutCalcImage = "com/tf/common/images/about_calc.jpg";

    private static String aboutShowImage = "com/tf/common/images/about_show.jpg";

    private static String aboutWriteImage = "com/tf/common/images/about_write.jpg";

    private static boolean registered = false;

    MacMRJApplication() {

    }

    /**
     * Unknown types leave iconPath as it was; for example, "note" keeps whatever image was set
     * before.
     */
    static void setAboutImage(String type) {
        type = type.toLowerCase();
        if (type.equals("calc")) {
            iconPath = aboutCalcImage;
        } else if (type.equals("show")) {
            iconPath = aboutShowImage;
        } else if (type.equals("write")) {
            iconPath = aboutWriteImage;
        }
    }

    static void register() {
        if (!registered) {
            if (Debug.enabled)
                Debug.log("MacMRJApplication", "Register.");
            addMenuListeners();
            registered = true;
        }
    }

    /**
     * Sets the frameless menu bar when the screen menu bar is in use.
     * 
     * @param menuBar -
     *            JMenuBar
     */
    public static void setMenuBar(JMenuBar menuBar) {
        if (isScreenMenuBarEnabled()) {
            Application.getInstance().setFramelessJMenuBar(menuBar);
            // A null bar is passed through first and then replaced with an empty JMenuBar, so a
            // null argument ends with an empty bar installed.
            if (menuBar == null) {
                Application.getInstance().setFramelessJMenuBar(new JMenuBar());
            }
        }
    }

    private static boolean isScreenMenuBarEnabled() {
        String property = System.getProperty("apple.laf.useScreenMenuBar");
        // Only the text true, in any case, counts as enabled; an unset property counts as
        // disabled.
        return (property != null)
                && (property.equalsIgnoreCase(String.valueOf(true)));
    }

    private static void addMenuListeners() {
        Application.getInstance().getAboutJMenuItem().addActionListener(
                new AboutMenuListener());
        Application.getInstance().getQuitJMenuItem().addActionListener(
                new QuitMenuListener());
    }

    private static void showAboutDialog() {
        Image image = WebtopResources.getInstance().loadImage(
                MacMRJApplication.iconPath);
        if (image != null) {
            AboutWindow.show(null, image,
                    Color.BLACK, TokenResolver
                            .resolve("@@PRODUCT@@"));
        } else {
            if (Debug.enabled)
                Debug.log("MacMRJApplication",
                        "handleAbout >> no image resource!");
        }
    }

    private static void waitForReady() {
        if (ThinkfreeOffice.exit()) {
            try {
                // wait needs this class's monitor held; the thread stays blocked until another
                // thread holding the same monitor calls notify.
                synchronized (MacMRJApplication.class) {
                    MacMRJApplication.class.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    static void onAbout() {
        showAboutDialog();
    }

    static void onQuit() {
        waitForReady();
    }
}
