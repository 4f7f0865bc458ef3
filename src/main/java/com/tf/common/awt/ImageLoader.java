package com.tf.common.awt;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads images and icons from the class path ("com/tf/.../x.png", no leading slash) through the
 * class loader of a given class.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Returns the image, or null when the resource is absent or unreadable. */
    public static Image getImage(String path, Class<?> cls) {
        ClassLoader loader = cls.getClassLoader();
        URL url = loader != null ? loader.getResource(path) : ClassLoader.getSystemResource(path);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }

    /** Returns the image as an icon, or null when it cannot be loaded. */
    public static Icon getIcon(String path, Class<?> cls) {
        Image image = getImage(path, cls);
        return image != null ? new ImageIcon(image) : null;
    }
}
