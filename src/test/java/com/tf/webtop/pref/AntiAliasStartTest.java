/*
 * Starts the launcher in this JVM from a temporary home whose profile already has anti-aliasing
 * off. It then checks that the start set Swing's text anti-aliasing hint off, and that a newly
 * built preferences dialog shows the box unchecked.
 */
package com.tf.webtop.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tf.webtop.launcher.Launcher;

import java.awt.RenderingHints;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** A start in this JVM, as the README's start runs it. Needs a display. */
public class AntiAliasStartTest {

    @Test
    public void antiAliasSwitchedOffOnGeneralPageStaysOffAfterStart() throws Exception {
        File home = Files.createTempDirectory("antialias").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("tfo.home", home.getPath());
        // A loopback UDP socket bound to port 0 only reveals a free port; it is closed at once and
        // its number is handed to the start as the command port.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("tfo.port.command", String.valueOf(s.getLocalPort()));
        }
        File profile = new File(home, ".tfo/3.0/profile.properties");
        profile.getParentFile().mkdirs();
        // Written as ISO-8859-1, the encoding of properties files, at the path the profile is read
        // from under the home.
        Files.write(profile.toPath(), "AntiAlias=false\n".getBytes(StandardCharsets.ISO_8859_1));

        Launcher.main(new String[] { "ONLINE", "office", "Run" });

        assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, UIManager.get(RenderingHints.KEY_TEXT_ANTIALIASING));
        AdvSettingsDialog[] d = new AdvSettingsDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new AdvSettingsDialog());
        // This empty task runs only after the tasks queued while the dialog was built, so the
        // checkbox reflects its initial state.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(((JCheckBox) d[0].getControl("IDC_AA_CHECK")).isSelected());
    }
}
