package com.tf.webtop.premium.impl.nos.kotakji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.stub.OnlineStorageServer;
import com.tf.webtop.PremiumController;
import com.tf.webtop.premium.abs.filemanager.FileManagerBase;
import com.tf.webtop.premium.abs.filemanager.FileManagerLoginBase;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;
import com.tf.webtop.premium.impl.nos.filemanager.NosSyncManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/** The NOS bridge against the stub server. */
public class NosKotakjiTest {

    /**
     * Written by the event listener and read by the test thread, so the list tolerates concurrent
     * access.
     */
    private static final List<String> opened = new CopyOnWriteArrayList<String>();
    /**
     * Set by the replacement file manager, possibly on the bridge's thread, and read by the test
     * thread.
     */
    private static volatile boolean fileManagerShown;
    private static NosLoginModel model;
    private static int port;

    @BeforeClass
    public static void startBridge() throws Exception {
        // Binding port 0 picks a free loopback port; the socket is closed at once so the bridge
        // can bind that port itself.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        OnlineStorageServer server = new OnlineStorageServer(Files.createTempDirectory("nos").toFile());
        server.addUser("ann@example.com", "secret", 0);
        // start(0) returns the port the stub actually took, which becomes the NOS server address.
        System.setProperty("tfo.nos.server", "127.0.0.1:" + server.start(0));

        ApplicationManager.setInstance(new ApplicationManager() {
        });
        model = new NosLoginModel();
        ApplicationManager.getInstance().fireEvent("login", model);
        // Records the param of each PROBE event, which the tests compare with the file named in
        // the request.
        ApplicationManager.getInstance().addListener((name, param) -> {
            if ("PROBE".equals(name)) {
                opened.add((String) param);
            }
        });
        // the file manager that app=SYNC opens
        Field f = PremiumController.class.getDeclaredField("fileManager");
        f.setAccessible(true);
        f.set(PremiumController.getInstance(), new NosSyncManager() {
            protected FileManagerLoginBase createLoginBase() {
                return null;
            }

            protected FileManagerBase createBaseManager() {
                return null;
            }

            public void triggerFileManager(boolean sync) {
                fileManagerShown = true;
            }
        });
        // the bridge of the program on a free port instead of its fixed one
        final NosKotakji nos = new NosKotakji(true);
        // Delegates the three hooks to NosKotakji, so NOS status, thread name and authentication
        // are served on the test port.
        new KotakjiServer(port, true) {
            protected String getThreadName() {
                return nos.getThreadName();
            }

            protected String getStatusHtml() {
                return nos.getStatusHtml();
            }

            protected boolean authenticate(LoginModel lm, String user, String mode, Map parameters) {
                return nos.authenticate(lm, user, mode, parameters);
            }
        }.start();
    }

    /**
     * Sends a minimal HTTP/1.1 request and reads until the server closes the connection;
     * ISO-8859-1 keeps every byte as one char.
     */
    private static String get(String target) throws IOException {
        for (int i = 0;; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                s.setSoTimeout(10000);
                OutputStream os = s.getOutputStream();
                os.write(("GET " + target + " HTTP/1.1\r\nHost: localhost\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                os.flush();
                InputStream in = s.getInputStream();
                return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            } catch (java.net.ConnectException notYet) {
                // The bridge starts on its own thread, so refused connections are retried: i runs
                // 0..50, giving 50 pauses of 100 ms (about 5 s) before the last failure is thrown.
                if (i == 50) {
                    throw notYet;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    @Test
    public void invokeLogsInAndOpensTheNamedFile() throws Exception {
        // URL encoding turns '/' into %2F, '+' into %2B and '%' into %25, so the event equals this
        // name only if the bridge decodes exactly once.
        String name = "/docs/a+b%20c.doc";
        String reply = get("/invoke?app=PROBE&open=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                + "&username=ann@example.com&nos=secret");
        assertTrue(reply, reply.startsWith("HTTP/1.1 200 OK\n"));
        assertTrue(reply.contains("Content-Type: image/gif\n") && reply.contains("Server: Acme Kotakji - Nos\n"));
        assertTrue(model.isLoggedIn());
        // Takes the last entry because other tests may have added earlier ones.
        assertEquals(name, opened.get(opened.size() - 1));
    }

    @Test
    public void failedLoginLaunchesNothing() throws Exception {
        // Test order is not fixed and another test may have left the model logged in.
        if (model.isLoggedIn()) {
            model.logout();
        }
        int before = opened.size();
        String reply = get("/invoke?app=PROBE&open=%2Fx.doc&username=ann@example.com&nos=wrong");
        assertTrue(reply, reply.startsWith("HTTP/1.0 406"));
        assertFalse(model.isLoggedIn());
        assertEquals(before, opened.size());
    }

    @Test
    public void syncWithoutOpenShowsTheFileManager() throws Exception {
        String reply = get("/invoke?app=SYNC&username=ann@example.com&nos=secret");
        assertTrue(reply, reply.startsWith("HTTP/1."));
        assertTrue(fileManagerShown);
        // The bridge must also set sync.autostart before showing the file manager.
        assertEquals("true", System.getProperty("sync.autostart"));
    }
}
