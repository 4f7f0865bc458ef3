package com.tf.common.kong;

import java.awt.Image;

/**
 * One application of the suite (an editor type): its name, icon and the window system holding its
 * windows.
 */
public class KongApp {

    private final int type;

    private final String name;

    private final WindowSystem windowSystem = new WindowSystem(this);

    private Image appImage;

    public KongApp(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public WindowSystem getWindowSystem() {
        return windowSystem;
    }

    /** Icon of the windows created afterwards. */
    public void setAppImage(Image image) {
        appImage = image;
    }

    Image getAppImage() {
        return appImage;
    }

    /** Launch parameters are the system properties (the config file sets them). */
    public Object getParameter(String key) {
        return System.getProperty(key);
    }
}
