/*
 * Checks XFile on URLs of an online folder that NosFileObjectTest.startOnlineFolder registers
 * against a stub server. The tests cover renames between the local disk and the server, downloads
 * through XFUtil, and refusal of missing or unregistered files. The server keeps each user's files
 * under storage/<uid>, so assertions can read the server side directly.
 */
package com.tf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.provider.nos.NosFileObjectTest;
import com.tf.stub.OnlineStorageServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Files named by the URL of a registered online folder: saved into it from the local disk,
 * moved on the server, and their folders found up to the root.
 */
public class XFileTest {

    private static final String UID = "bob@example.com";

    private OnlineStorageServer server;
    private File storage;
    private String folderUrl;

    @Before
    public void setUp() throws Exception {
        storage = Files.createTempDirectory("xfile").toFile();
        server = new OnlineStorageServer(storage);
        server.addUser(UID, "pw", 0);
        folderUrl = NosFileObjectTest.startOnlineFolder(server, UID, "pw");
    }

    /**
     * Stops the server and unregisters the folder, so no registration carries over into the next
     * test.
     */
    @After
    public void tearDown() {
        server.stop();
        CustomFileSystemInfo.removeCustomFileSystemInfo(folderUrl);
    }

    @Test
    public void saveAsIntoOnlineFolderThenMoveThere() throws Exception {
        // The draft sits in the storage root, outside the user's folder, so to the server it is an
        // ordinary local file.
        File local = new File(storage, "draft.doc");
        Files.write(local.toPath(), "text".getBytes(StandardCharsets.UTF_8));
        assertTrue(new XFile(folderUrl + "Old Docs").mkdir());

        XFile target = new XFile(folderUrl + "Old Docs/draft.doc");
        // Renaming a local path to an online XFile uploads the file and removes the local copy, as
        // the next two assertions show.
        assertTrue(new XFile(local.getPath()).renameTo(target));
        assertFalse(local.exists());
        assertEquals("text", new String(Files.readAllBytes(new File(storage, UID + "/Old Docs/draft.doc").toPath()),
                StandardCharsets.UTF_8));

        XFile moved = new XFile(folderUrl + "Old Docs/final.doc");
        // This rename stays on the server, and the moved file's length is 4, the bytes of "text".
        assertTrue(target.renameTo(moved));
        assertTrue(new File(storage, UID + "/Old Docs/final.doc").isFile());
        assertTrue(moved.exists());
        assertEquals(4, moved.length());

        // The parent chain runs from Old Docs to the registered root, a CustomRootFileObject, and
        // stops there with a null parent.
        File parent = moved.getTarget().getParentFile();
        assertEquals("Old Docs", parent.getName());
        assertTrue(parent.getParentFile() instanceof CustomRootFileObject);
        assertNull(parent.getParentFile().getParentFile());

        // prepareFile downloads the online file to a local copy, and getLocalFile then returns
        // that same copy for the URL.
        File copy = XFUtil.prepareFile(null, moved.getAbsolutePath());
        assertEquals("text", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertEquals(copy, XFUtil.getLocalFile(moved.getAbsolutePath()));
    }

    @Test
    public void missingOnlineFileIsNotOpened() throws Exception {
        XFile missing = new XFile(folderUrl + "nothing.doc");
        assertFalse(missing.exists());
        try {
            XFUtil.prepareFile(null, missing.getAbsolutePath());
            fail("a missing document was prepared");
        } catch (FileNotFoundException expected) {
            // the editor reports it
        }
        // A URL whose authority was never registered has no target file object.
        assertNull(new XFile("http://unregistered.invalid/x").getTarget());
    }
}
