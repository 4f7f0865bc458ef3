package com.tf.webtop.license;

import com.tf.common.debug.Debug;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the online registration request (a GET of the URL built by the licence dialog) while the
 * progress dialog shows, and keeps the server's response code (-1 when none came).
 */
class RegistrationRunner implements Runnable {

    private final String url;
    private int responseCode = -1;

    RegistrationRunner(LicenseDialog dialog, String url) {
        this.url = url;
    }

    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("GET");
                responseCode = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | ClassCastException e) {
            if (Debug.enabled)
                Debug.log("RegistrationRunner", "registration request failed: " + e);
        }
    }

    int getResponseCode() {
        return responseCode;
    }
}
