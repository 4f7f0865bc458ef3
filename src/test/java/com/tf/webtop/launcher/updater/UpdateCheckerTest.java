package com.tf.webtop.launcher.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class UpdateCheckerTest {

    @After
    public void clearVersion() {
        System.clearProperty("tfo.version");
    }

    static String data(String text) throws IOException {
        File f = File.createTempFile("update", ".properties");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.toURI().toString();
    }

    @Test
    public void versionsCompareByNumberNotText() {
        assertTrue(UpdateChecker.compareVersions("3.10.0", "3.9.9") > 0);
        assertEquals(0, UpdateChecker.compareVersions("3.1", "3.1.0"));
        assertEquals(0, UpdateChecker.compareVersions("3.01", "3.1"));
        assertTrue(UpdateChecker.compareVersions("3.0", "3.0.1") < 0);
    }

    @Test
    public void newerVersionAtUrlIsAnUpdateWithItsNote() throws Exception {
        System.setProperty("tfo.version", "3.0");
        UpdateChecker checker = new UpdateChecker();
        checker.setUrl(data("version=3.1\nnote=Faster start-up.\n"));
        assertTrue(checker.hasNewUpdate());
        assertEquals("Faster start-up.", checker.getReleaseNote());
    }

    @Test
    public void sameOrOlderVersionOrUnknownInstalledIsNoUpdate() throws Exception {
        System.setProperty("tfo.version", "3.1.0");
        UpdateChecker checker = new UpdateChecker();
        checker.setUrl(data("version=3.1\n"));
        assertFalse(checker.hasNewUpdate());
        System.clearProperty("tfo.version");
        checker.setUrl(data("version=9.0\n"));
        assertFalse(checker.hasNewUpdate());
    }

    @Test(expected = IOException.class)
    public void missingUpdateDataFails() throws Exception {
        UpdateChecker checker = new UpdateChecker();
        checker.setUrl(new File("no-such-update.properties").toURI().toString());
        checker.hasNewUpdate();
    }
}
