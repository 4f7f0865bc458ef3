/*
 * Exercises the NOS file objects against a stub OnlineStorageServer whose sessions time out after
 * 1000 ms. startOnlineFolder logs the user in and registers the folder's authority, path, user,
 * session ticket and display name with CustomFileSystemInfo. The file objects then use that
 * registration to reach the server. Results are checked both through the file objects and directly
 * in the server's storage directory, which holds each user's files under storage/<uid>. XFileTest
 * reuses the same setup.
 */
package com.tf.io.custom.provider.nos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.control.impl.CustomFileDialogFileSystemView;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.common.util.DigestUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.stub.OnlineStorageServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.filechooser.FileSystemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NosFileObjectTest {

    private static final String UID = "ann@example.com";

    private OnlineStorageServer server;
    private File storage;
    private String folderUrl;

    @Before
    public void setUp() throws Exception {
        storage = Files.createTempDirectory("nos").toFile();
        server = new OnlineStorageServer(storage);
        server.addUser(UID, "secret", 0);
        // The 1000 ms timeout lets expiredSessionIsRefused outlast the session with a 1500 ms
        // sleep.
        server.setSessionTimeout(1000);
        folderUrl = startOnlineFolder(server, UID, "secret");
    }

    /** Starts the server, logs the user in and registers the online folder as NosOnlineFolder does. */
    public static String startOnlineFolder(OnlineStorageServer server, String uid, String password) throws Exception {
        // Login needs tfo.nos.server set first, so the server must be started before the model
        // logs in.
        String address = "127.0.0.1:" + server.start(0);
        System.setProperty("tfo.nos.server", address);
        NosLoginModel model = new NosLoginModel();
        model.setUserName(uid);
        model.setPassword(DigestUtil.digest(password.getBytes()));
        assertTrue(model.login());
        String authority = "http://" + address;
        // The display name "Online" registered here is what the file dialog view reports for the
        // root in listReadWriteMkdirDelete.
        CustomFileSystemInfo.addCustomFileSystemInfo(authority, "/tfwebdav/" + uid + '/', uid,
                model.getUserInfo().getSessionTicket().getValue(), "nos", "Online", true, "");
        // The returned URL ends with a slash, so callers append file names directly.
        return authority + "/tfwebdav/" + uid + '/';
    }

    @After
    public void tearDown() {
        server.stop();
        CustomFileSystemInfo.removeCustomFileSystemInfo(folderUrl);
    }

    @Test
    public void listReadWriteMkdirDelete() throws Exception {
        NosRootFileObject root = new NosRootFileObject(folderUrl);
        assertEquals("Online", new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView()).getSystemDisplayName(root));
        assertTrue(root.isDirectory());

        NosFileObject dir = new NosFileObject(root, "Docs");
        assertTrue(dir.mkdir());
        // The space and the plus sign in the name test that the name reaches the server intact; in
        // URLs the two are easily confused. The stored file and the listed name must both keep it
        // unchanged.
        NosFileObject doc = new NosFileObject(dir, "a b+c.txt");
        try (OutputStream os = doc.getOutputStream()) {
            os.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("hello", new String(Files.readAllBytes(new File(storage, UID + "/Docs/a b+c.txt").toPath()),
                StandardCharsets.UTF_8));

        // The root holds exactly one entry, Docs, and the length of 5 further down is the bytes of
        // "hello".
        File[] top = root.listFiles();
        assertEquals(1, top.length);
        assertTrue(top[0] instanceof NosFileObject && top[0].isDirectory());
        File[] inDir = top[0].listFiles();
        assertEquals("a b+c.txt", inDir[0].getName());
        assertEquals(5, inDir[0].length());
        try (InputStream in = ((NosFileObject) inDir[0]).getInputStream()) {
            assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }

        // Deleting the folder through a bare URL also removes its contents from storage, so a
        // fresh root lists nothing.
        assertTrue(new NosFileObject(folderUrl + "Docs").delete());
        assertFalse(new File(storage, UID + "/Docs").exists());
        assertEquals(0, new NosRootFileObject(folderUrl).listFiles().length);
    }

    @Test
    public void expiredSessionIsRefused() throws Exception {
        // Sleeping 1500 ms exceeds the 1000 ms session timeout, so the registered ticket is no
        // longer valid.
        Thread.sleep(1500);
        try {
            new NosRootFileObject(folderUrl);
            fail("the online folder opened with an expired ticket");
        } catch (IOException expected) {
            // the file dialog shows the local cache instead
        }
        // With the expired ticket, mkdir reports failure and creates nothing on the server.
        assertFalse(new NosFileObject(folderUrl + "x").mkdir());
        assertFalse(new File(storage, UID + "/x").exists());
    }
}
