package com.tf.webtop.launcher.updater;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the update data published at a URL (properties: version, note, update) and tells whether
 * its version is newer than the installed one.
 */
public class UpdateChecker {
    /** The program's version. */
    private static final String VERSION = "3.5.1052.20";

    private String url;
    private String version;
    private String releaseNote;
    private String updateUrl;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Loads the update data. False when the installed version is not older.
     *
     * @throws IOException if the URL is malformed or cannot be read
     */
    public boolean hasNewUpdate() throws IOException {
        Properties data = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        version = data.getProperty("version");
        releaseNote = data.getProperty("note", "");
        updateUrl = data.getProperty("update");

        return version != null && compareVersions(version, getInstalledVersion()) > 0;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    /** The version found by the last check. */
    public String getVersion() {
        return version;
    }

    /** Where the update package is, or null. */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /** The setting tfo.version, else {@link #VERSION}. */
    public static String getInstalledVersion() {
        return System.getProperty("tfo.version", VERSION);
    }

    /**
     * Compares dotted versions part by part: numbers by value, other parts as text; a missing
     * part counts as 0, so "3.1" equals "3.1.0".
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("[.\\-_]");
        String[] pb = b.trim().split("[.\\-_]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                x = x.replaceFirst("^0+(?=\\d)", "");
                y = y.replaceFirst("^0+(?=\\d)", "");
                c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
