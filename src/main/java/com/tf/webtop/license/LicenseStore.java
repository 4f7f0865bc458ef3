/*
 * Persists one activation record as a Java properties file in the user's config folder. saveRecord
 * overwrites the file with serial, name and company; loadRecord reads them back or returns null.
 * LicenseHolder writes through this class, while LicenseManager and LicenseRegistration read
 * through it.
 */
package com.tf.webtop.license;

import com.tf.registration.ActivationRecord;
import com.tf.registration.SerialStore;
import com.tf.webtop.WebtopConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The licence store: license.properties in the user's profile folder, holding the registered
 * serial with the registrant's name and company.
 */
public class LicenseStore extends SerialStore {

    static final String FILE_NAME = "license.properties";

    File getFile() {
        return new File(WebtopConfig.getInstance().getUserConfigDirectory(), FILE_NAME);
    }

    @Override
    public void saveRecord(ActivationRecord record) throws IOException {
        Properties props = new Properties();
        // Properties.setProperty throws NullPointerException for a null value, so the serial is
        // required; a null name or company is left out and loads back as null.
        props.setProperty("serial", record.getSerial());
        if (record.getName() != null)
            props.setProperty("name", record.getName());
        if (record.getCompany() != null)
            props.setProperty("company", record.getCompany());
        File file = getFile();
        // Creates the profile folder on first save; if it cannot be made, the FileOutputStream
        // below fails with FileNotFoundException.
        file.getParentFile().mkdirs();
        // Replaces the whole file, so a name or company from an earlier record does not survive a
        // save that lacks them.
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
    }

    /**
     * Returns null when there is no store or it holds no serial.
     */
    @Override
    public ActivationRecord loadRecord() throws IOException {
        File file = getFile();
        // A missing file, or a directory in its place, means nothing is registered rather than an
        // error.
        if (!file.isFile())
            return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }
        String serial = props.getProperty("serial");
        // A file without a serial key is treated like no file at all, even if it holds a name or
        // company.
        if (serial == null)
            return null;
        return new ActivationRecord(serial, props.getProperty("name"), props.getProperty("company"));
    }
}
