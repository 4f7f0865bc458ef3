/*
 * Tests the single-instance command server over loopback UDP. Each test gets a fresh temporary
 * home and a free port, given through the tfo.port.command property, and then drives the
 * CommandServer singleton by starting it, querying it or sending it raw datagrams. The tests cover
 * a second start's command reaching the running instance, a query with nothing listening, a start
 * whose port is already taken, and the bounded request queue. tearDown stops the server after each
 * test so the next one can bind again.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.webtop.pref.AdvSettingsDialog;

import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommandServerTest {

    /**
     * Free loopback port picked in setUp; the server listens on it and the clients send to it.
     */
    private int port;

    /**
     * Obtained through the singleton accessor, so a server started in one test must be stopped
     * before the next test starts.
     */
    private CommandServer server = CommandServer.getInstance();

    @Before
    public void setUp() throws Exception {
        // Each test runs against its own empty temporary home directory.
        System.setProperty("user.home", Files.createTempDirectory("cs").toString());
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket at once so the server can bind that port.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // Hands the chosen port to the server through the same property the launcher passes with
        // -D.
        System.setProperty("tfo.port.command", String.valueOf(port));
    }

    @After
    public void tearDown() {
        // Stopping frees the port and the instance lock for the next test.
        server.stop();
    }

    /** A later start's command (built as main builds it) reaches the running instance. */
    @Test
    public void commandOfSecondStartReachesRunningInstance() throws Exception {
        // The launcher lock is created first so the test can check that a successful start deletes
        // it.
        CommandServer.getLockFile().createNewFile();
        server.start();
        assertFalse("launcher lock removed once listening", CommandServer.getLockFile().exists());
        // getByName(null) resolves to the loopback address.
        InetAddress loopback = InetAddress.getByName(null);
        // The query is built with appendUserSuffix, as a later start builds it; true means the
        // running server answered.
        assertTrue(server.query(loopback, port, CommandExecutor.appendUserSuffix("QUERY_TFO_RUNNING")));

        // convertToCommand turns the arguments into one command string the way main does, and that
        // string goes out as a single UTF-8 datagram.
        byte[] data = CommandExecutor.convertToCommand(new String[] { "ONLINE", "Config", "Run" })
                .getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(data, data.length, loopback, port));
        }
        Window dialog = null;
        // Polls up to 100 times at 100 ms, about ten seconds, because the server handles the
        // packet on its own thread and the dialog appears later.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof AdvSettingsDialog && w.isShowing()) {
                    dialog = w;
                }
            }
        }
        assertNotNull("preferences opened by the forwarded Config command", dialog);
        // Disposed so a showing dialog does not carry over into other tests.
        dialog.dispose();
    }

    @Test
    public void queryWithoutRunningInstanceIsFalse() throws Exception {
        // No server was started, so nothing answers on the port and query returns false.
        assertFalse(server.query(InetAddress.getByName(null), port, "QUERY_TFO_RUNNING|x|"));
    }

    /** A server that cannot bind must not keep the instance lock, or no later start could run. */
    @Test
    public void failedStartReleasesInstanceLock() throws Exception {
        // Holding the port on loopback makes the server's bind fail; the socket is released when
        // the try block ends.
        try (DatagramSocket taken = new DatagramSocket(port, InetAddress.getLoopbackAddress())) {
            CommandServer.getLockFile().createNewFile();
            server.start();
            // After a failed start the launcher lock is still there, unlike after a successful
            // one.
            assertTrue(CommandServer.getLockFile().exists());
            // tryLock returns null if another process holds the lock and throws if this JVM still
            // holds it, so getting a lock proves the server let go of its instance lock.
            try (RandomAccessFile f = new RandomAccessFile(server.getInstanceLockFile(), "rw")) {
                FileLock lock = f.getChannel().tryLock();
                assertNotNull(lock);
                lock.release();
            }
        }
    }

    /** RequestQueue holds its monitor around put: a full queue must refuse, not block. */
    @Test(timeout = 5000)
    public void fullRequestQueueRefusesWithoutBlocking() {
        // Six requests go in, but only five come back out and the sixth dequeue is null, so the
        // sixth enqueue must return at once; the 5 s timeout catches a blocked put.
        RequestQueue queue = new RequestQueue();
        for (int i = 0; i < 6; i++) {
            queue.enqueue(new ApplicationRequest("C", "f" + i, ApplicationRequest.QUEUE_BACK, "WRITE", 0, null));
        }
        for (int i = 0; i < 5; i++) {
            // Requests come out in the order they went in: f0 through f4 remain and f5 was
            // refused.
            assertEquals("f" + i, queue.dequeue().value);
        }
        assertNull(queue.dequeue());
    }
}
