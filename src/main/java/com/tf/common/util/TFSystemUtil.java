package com.tf.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Hands web pages to the system's browser.
 */
public final class TFSystemUtil {

    private TFSystemUtil() {
    }

    /**
     * Opens the URL in the default browser.
     *
     * @throws MalformedURLException if the text is not a URL
     * @throws IOException if no browser can be started
     */
    public static void openBrowser(String url) throws MalformedURLException, IOException {
        URL target = new URL(url);
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser available to open " + url);
        }
        try {
            Desktop.getDesktop().browse(target.toURI());
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }
}
