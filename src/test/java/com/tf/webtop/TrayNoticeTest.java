/*
 * Runs the update-notice tasks against a local update.properties file reached through the
 * tfo.updater.url property, with both homes in one temporary folder. TrayBalloonTask reads the
 * listed version and may show a balloon, which the tests find as a showing JWindow;
 * UpdateNoticeTask in Kong mode opens a ReleaseNoteKong that carries the note text. Every window
 * is disposed on the event thread after each test, so a balloon left over cannot satisfy the next
 * test's check.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.notifier.Balloon;
import com.tf.common.control.notifier.Notifier;
import com.tf.common.kong.KongApp;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.webtop.premium.FileManagerFactory;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Update notices after start: tray balloon and, in Kong mode, the release note. Needs a display. */
public class TrayNoticeTest {

    static File home;

    @BeforeClass
    public static void setUp() throws Exception {
        home = Files.createTempDirectory("tray").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("tfo.home", home.getPath());
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Writes version and note in properties form and points tfo.updater.url at the file as a file
     * URI, so the tasks read it without a network.
     */
    static void updateData(String version) throws Exception {
        File f = new File(home, "update.properties");
        Files.write(f.toPath(), ("version=" + version + "\nnote=Faster start-up.\n").getBytes("UTF-8"));
        System.setProperty("tfo.updater.url", f.toURI().toString());
    }

    static JWindow shownBalloon() throws Exception {
        // Two empty invokeAndWait calls let a show posted by an earlier event finish; the method
        // returns the first showing JWindow, or null if none.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JWindow) return (JWindow) w;
        return null;
    }

    @Test
    public void newerVersionShowsUpdateBalloonInCornerAndClickRunsAction() throws Exception {
        // A version the test expects to be newer than the running one.
        updateData("3.6");
        Notifier notifier = FileManagerFactory.createNotifier();
        Balloon balloon = notifier.createBalloon("/com/tf/common/images/notifier_tfo_bg.png");
        final int[] runs = {0};
        balloon.setAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                runs[0]++;
            }
        });
        new TrayBalloonTask(0, false, balloon, notifier).run();

        JWindow window = shownBalloon();
        // The balloon's text sits in the first component of its content pane, a JLabel.
        JLabel label = (JLabel) window.getContentPane().getComponent(0);
        assertTrue(label.getText().contains(WebtopResources.getString("Tray_Update_Balloon")));
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Both coordinates beyond half of the usable screen area put the balloon in the lower
        // right quarter.
        assertTrue(window.getX() > screen.width / 2 && window.getY() > screen.height / 2);

        // One click at (5,5) must run the action exactly once and dispose the balloon, leaving it
        // no longer displayable.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label,
                MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        assertEquals(1, runs[0]);
        assertTrue(!window.isDisplayable());
    }

    @Test
    public void sameVersionOrMissingDataShowsNoBalloon() throws Exception {
        Notifier notifier = FileManagerFactory.createNotifier();
        // A version the test expects to equal the running one, so no balloon appears.
        updateData("3.5.1052.20");
        new TrayBalloonTask(0, false, notifier.createBalloon(null), notifier).run();
        assertNull(shownBalloon());
        // A URL to a file that does not exist stands for missing update data, which must also show
        // nothing.
        System.setProperty("tfo.updater.url", new File(home, "missing").toURI().toString());
        new TrayBalloonTask(0, false, notifier.createBalloon(null), notifier).run();
        assertNull(shownBalloon());
    }

    @Test
    public void kongModeOpensReleaseNoteWindow() throws Exception {
        updateData("3.6");
        // New managers give a session whose only application after the task is the release note,
        // as the count of 1 checks.
        ApplicationManager.setInstance(new WebtopApplicationManager());
        SessionManager.setInstance(new WebtopAppManager());
        KongApp app = SessionManager.getInstance().getKongApp(0);
        new UpdateNoticeTask(0, app).run();
        // Flushes the event queue so a window opened through it exists before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, SessionManager.getInstance().getApplicationCount());
        ReleaseNoteKong kong = (ReleaseNoteKong) SessionManager.getInstance().getApplication(0);
        assertTrue(kong.getWindow().isShowing());
        assertEquals("Faster start-up.", kong.getNote());
    }
}
