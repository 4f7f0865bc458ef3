/*
 * Tests the macOS handlers on any platform. setUp sets os.name to Mac OS X only while
 * createManager picks the platform manager, then puts the real value back, and installs the
 * session manager and window shower. One test sends an OpenFileEvent through MacAppHandler and
 * waits, with EditorLaunchTest.waitFor, for the file's editor to open; the other calls onAbout and
 * polls for a showing JWindow.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.eawt.OpenFileEvent;
import com.tf.common.api.IApplication;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.WindowShower;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Mac handlers as macOS drives them: an open-file event and the About menu item.
 */
public class MacIntegrationTest {

    @BeforeClass
    public static void setUp() throws Exception {
        File home = Files.createTempDirectory("mac").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("tfo.home", home.getPath());
        // Only the start's platform choice sees macOS: the JDK's own font set-up must not.
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Mac OS X");
        // The manager is chosen from os.name at this moment.
        WebtopApplicationManager.createManager();
        System.setProperty("os.name", os);
        SessionManager.setInstance(new WebtopAppManager());
        WindowShower.setDefault(new KongWindowShower());
    }

    @Test
    public void openFileEventOpensTheFileInItsEditor() throws Exception {
        // Confirms createManager picked the Mac manager while os.name named macOS.
        assertTrue(ApplicationManager.getInstance() instanceof MacWebtopApplicationManager);
        File doc = new File(System.getProperty("user.home"), "mac.txt");
        Files.write(doc.toPath(), "from the Finder".getBytes("UTF-8"));

        // The handler gets the event as the Finder would send it, carrying the document's path.
        new MacAppHandler().handleOpenFile(new OpenFileEvent(doc.getPath()));

        // fileOpened is a static flag that the handler sets.
        assertTrue(MacAppHandler.fileOpened);
        IApplication app = EditorLaunchTest.waitFor(a -> doc.getPath().equals(a.getFilePath()));
        assertEquals(2, app.getType());
    }

    @Test
    public void aboutShowsTheDefaultAboutImage() throws Exception {
        // The about image is selected by name before the about action runs.
        MacMRJApplication.setAboutImage("office");
        MacMRJApplication.onAbout();
        JWindow about = null;
        // Up to 50 rounds of about 100 ms; each round flushes the event queue first so a window
        // shown by a queued event counts.
        for (int n = 0; n < 50 && about == null; n++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Window w : Window.getWindows())
                if (w instanceof JWindow && w.isShowing())
                    about = (JWindow) w;
            Thread.sleep(100);
        }
        assertTrue("about window shown", about != null);
    }
}
