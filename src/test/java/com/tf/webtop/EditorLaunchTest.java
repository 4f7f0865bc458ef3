/*
 * Launches editors end to end on a display. Commands and file paths go through CommandExecutor,
 * the WebtopApplicationManager queue and the Kong windows, and each test then looks for the opened
 * application in SessionManager. setUp runs once for the whole class: it points user.home and
 * tfo.home at one temporary folder, installs a manager that captures error text in shownMessage,
 * and sets the session manager and window shower. Applications open asynchronously, so waitFor
 * polls the session, and closeWindows closes every remaining Kong window after each test so the
 * counts start from zero.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.IniFile;
import com.tf.common.util.WindowShower;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Launching the editors through the command layer, the queue and the Kong windows, up to the
 * stand-in editor.
 */
public class EditorLaunchTest {

    /**
     * Temporary folder that serves as both homes and holds the test documents.
     */
    static File home;

    /**
     * Volatile so a message written by the manager's thread is seen by the test thread.
     */
    static volatile String shownMessage;

    @BeforeClass
    public static void setUp() throws Exception {
        home = Files.createTempDirectory("editors").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("tfo.home", home.getPath());
        System.setProperty("tfo.quicklaunch", "true");
        // Installs SkipHeld by class name as the queue's hook, so jobs whose argument starts with
        // held: are never run.
        System.setProperty("tfo.oem.extension", SkipHeld.class.getName());
        // As the start does; only the error display is caught instead of shown.
        ApplicationManager.setInstance(new WebtopApplicationManager() {
            protected void runOnEventThread(String msg) {
                shownMessage = msg;
            }
        });
        SessionManager.setInstance(new WebtopAppManager());
        WindowShower.setDefault(new KongWindowShower());
    }

    @After
    public void closeWindows() throws Exception {
        SessionManager session = SessionManager.getInstance();
        // Closes application 0 again and again until the session reports none left.
        while (session.getApplicationCount() > 0) {
            KongWindow window = ((Kong) session.getApplication(0)).getKongWindow();
            SwingUtilities.invokeAndWait(() -> window.requestClose());
        }
    }

    /**
     * Writes the text as UTF-8 to a file of that name in home, overwriting any earlier file of
     * that name, and returns the file.
     */
    static File file(String name, String text) throws Exception {
        File f = new File(home, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Waits until an open application passes the test and its window is showing. */
    static IApplication waitFor(Predicate<IApplication> test) throws Exception {
        // Up to 100 rounds of 100 ms, about ten seconds; each round starts with an empty
        // invokeAndWait so events already queued, such as window opens, have run.
        for (int n = 0; n < 100; n++) {
            SwingUtilities.invokeAndWait(() -> { });
            SessionManager session = SessionManager.getInstance();
            for (int i = 0; i < session.getApplicationCount(); i++) {
                IApplication app = session.getApplication(i);
                // Requires the Kong window's dialog owner to be showing, so callers never get an
                // application whose window is not yet on screen.
                if (test.test(app) && ((Kong) app).getKongWindow().getDialogOwner().isShowing())
                    return app;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such application window");
    }

    static int countWindows(String path) {
        SessionManager session = SessionManager.getInstance();
        int count = 0;
        for (int i = 0; i < session.getApplicationCount(); i++)
            count += path.equals(session.getApplication(i).getFilePath()) ? 1 : 0;
        return count;
    }

    /** The queue's OEM hook: jobs for "held:..." are taken off the queue but not run. */
    public static class SkipHeld implements BiFunction<String, Object, Object> {
        public Object apply(String hook, Object arg) {
            // String.valueOf turns a null argument into "null", so a null argument is never
            // treated as held.
            return String.valueOf(arg).startsWith("held:") ? Boolean.FALSE : null;
        }
    }

    /** Lets the queue thread finish each job before its caller goes on, where the caller's lock allows. */
    static class FastQueue extends ExecutionJobThread {
        /**
         * For a request with a payload, the caller enqueues it under the payload's monitor and
         * then waits there until it is notified. A request without a payload, or a caller that
         * already holds that monitor, only enqueues.
         */
        void addJob(ApplicationRequest req) {
            if (req.payload == null || Thread.holdsLock(req.payload)) {
                super.addJob(req);
                return;
            }
            // Enqueuing inside the synchronized block means the queue thread cannot notify on the
            // payload until wait has released the monitor, so the notify cannot come too early and
            // be lost.
            synchronized (req.payload) {
                super.addJob(req);
                try {
                    req.payload.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Test(timeout = 10000)
    public void synchronousCloseAndCommandReturnWhenTheQueueIsFaster() throws Exception {
        // A separate manager has its own queue stopped and then swapped, through reflection on the
        // private applicationQueue field, for a FastQueue.
        WebtopApplicationManager manager = new WebtopApplicationManager();
        manager.stopQueue();
        Field queue = WebtopApplicationManager.class.getDeclaredField("applicationQueue");
        queue.setAccessible(true);
        queue.set(manager, new FastQueue());

        // Both calls pass true to wait for their jobs, and both target held: paths, so SkipHeld
        // drops the jobs; the 10 s timeout fails the test if either call never returns.
        manager.requestClose("held:" + file("f.txt", "f").getPath(), true);
        manager.sendCommand("held:refresh", true);
    }

    @Test
    public void forwardedEditCommandOpensFileInWriteEditor() throws Exception {
        String path = file("a.txt", "hello").getPath();
        // The same conversion main applies to a second start's arguments.
        String command = CommandExecutor.convertToCommand(new String[] { "ONLINE", "Write", "Edit", path });

        // runCommandString runs the command directly in this JVM, as the running instance does
        // with a forwarded command.
        assertTrue(CommandExecutor.runCommandString(command));

        IApplication app = waitFor(a -> path.equals(a.getFilePath()));
        assertEquals(2, app.getType());
        // The frame title begins with the file's name.
        assertTrue(((Frame) app.getWindow()).getTitle().startsWith("a.txt"));
    }

    @Test
    public void extensionPicksEditorAndSameFileOpensOnce() throws Exception {
        String csv = file("b.csv", "1,2").getPath();
        String txt = file("c.txt", "x").getPath();

        // A null application leaves the choice of editor to the file's extension.
        CommandExecutor.openFileWithApplication(null, "Edit", csv);
        assertEquals(1, waitFor(a -> csv.equals(a.getFilePath())).getType());
        // The second open of the same csv must not create a second window. Waiting for the txt,
        // which is requested after it, gives that request time to be handled before the count
        // below.
        CommandExecutor.openFileWithApplication(null, "Edit", csv);
        CommandExecutor.openFileWithApplication(null, "Edit", txt);
        waitFor(a -> txt.equals(a.getFilePath()));

        assertEquals(1, countWindows(csv));
    }

    @Test
    public void unsupportedExtensionShowsMessageAndOpensNothing() throws Exception {
        String path = file("x.unknown", "?").getPath();
        // Cleared first because the field is static and shared across tests.
        shownMessage = null;

        // The call still returns true; the unsupported format is reported only through the
        // captured message.
        assertTrue(CommandExecutor.openFileWithApplication("Show", "View", path));

        assertNotNull(shownMessage);
        assertEquals(WebtopResources.getString("WAMFileFormatNotSupport"), shownMessage);
        // Gives half a second for any window that might still appear, so the zero count means
        // something.
        Thread.sleep(500);
        assertEquals(0, countWindows(path));
    }

    @Test
    public void emptyWindowTakesNextFileAndPlaceComesBackAfterClose() throws Exception {
        assertTrue(CommandExecutor.launchApplication("Write", "Run"));
        // An empty Write window is one of that type with no file path.
        IApplication empty = waitFor(a -> a.getType() == 2 && a.getFilePath() == null);
        KongWindow window = ((Kong) empty).getKongWindow();
        // The user moves the window once the window system has shown it.
        new Robot().waitForIdle();
        SwingUtilities.invokeAndWait(() -> window.setBounds(101, 77, 420, 310));

        String path = file("d.doc", "doc text").getPath();
        CommandExecutor.openFileWithApplication("Write", "Edit", path);
        // Reference equality shows the empty window took the file instead of a new window opening.
        assertTrue(empty == waitFor(a -> path.equals(a.getFilePath())));

        SwingUtilities.invokeAndWait(() -> window.requestClose());
        IniFile ini = new IniFile("kongwindow.ini", "");
        // The ini may not be written the moment close returns, so it is reloaded every 100 ms for
        // up to 5 s until its widht key reads 420.
        for (int n = 0; n < 50 && ini.getInt("write", "widht") != 420; n++) {
            Thread.sleep(100);
            ini.load();
        }
        assertEquals(101, ini.getInt("write", "x"));

        CommandExecutor.launchApplication("Write", "Run");
        IApplication again = waitFor(a -> a.getType() == 2);
        // A fresh empty Write window must come back at exactly the bounds saved when the moved
        // window closed.
        assertEquals(new Rectangle(101, 77, 420, 310), ((Kong) again).getKongWindow().getBounds());
    }

    @Test
    public void filesOfOneCommandOpenInTheirOwnWindows() throws Exception {
        assertTrue(CommandExecutor.launchApplication("Calc", "Run"));
        waitFor(a -> a.getType() == 1 && a.getFilePath() == null);
        String c = file("c.csv", "1").getPath();
        String d = file("d.xls", "2").getPath();
        // Both requests are handled while the event thread has opened neither file.
        CountDownLatch held = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
            }
        });
        // Both paths are passed in one call, and each must end up in its own window.
        assertTrue(CommandExecutor.openFilesWithApplication("Calc", "Edit", new String[] { c, d }));
        Thread.sleep(1000);
        held.countDown();

        waitFor(a -> c.equals(a.getFilePath()));
        waitFor(a -> d.equals(a.getFilePath()));
    }

    @Test
    public void welcomeWindowOpens() throws Exception {
        assertTrue(CommandExecutor.launchApplication("welcome", "Run"));

        assertEquals(11, waitFor(a -> a.getType() == 11).getType());
    }

    @Test
    public void applicationEventOpensFileInItsEditor() throws Exception {
        String path = file("e.txt", "e").getPath();

        // The event names the application in lower case and carries the path.
        ApplicationManager.getInstance().fireEvent("write", path);

        assertEquals(2, waitFor(a -> path.equals(a.getFilePath())).getType());
    }
}
