/*
 * Runs the premium program in SMB mode against the stub gateway and checks that login, the
 * properties it sets, the default folder and a save into the share behave as the gateway expects.
 * The start step places the gateway's store inside the premium home, adds one account under domain
 * CORP, points tfo.smb.server at the stub and starts the program, keeping its login model. Both
 * tests log in through login with DOMAIN\id user names and read the outcome through the file
 * manager's default folder.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.smb.OfficeUrlResolver;
import com.tf.common.net.login.smb.SmbLoginClient;
import com.tf.io.CacheRegistry;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.smb.cph.smb.SmbFileObject;
import com.tf.stub.OnlineStorageServer;
import com.tf.webtop.PremiumController;
import com.tf.webtop.premium.PremiumFileManagerTest;
import com.tf.webtop.premium.cph.smblocalcache.SmblocalcacheRootFileObject;

import java.io.File;
import java.nio.file.Files;

import javax.swing.filechooser.FileSystemView;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A premium start in SMB mode against the stub gateway: login with id and domain, the share and
 * its default folder, the local cache after logout, and a save into the share through SmartSave.
 */
public class SmbPremiumTest {

    private static final String ID = "ann@example.com";
    private static File store;
    private static String address;
    private static LoginModel model;

    @BeforeClass
    public static void start() throws Exception {
        // The stub store lives inside the premium home folder, so the tests can write share files
        // directly on disk.
        File tmp = PremiumFileManagerTest.premiumHome("smb");
        store = new File(tmp, "server");
        OnlineStorageServer server = new OnlineStorageServer(store);
        server.addSmbUser(ID, "CORP", "secret");
        address = "127.0.0.1:" + server.start(0);
        System.setProperty("tfo.smb.server", address);
        model = PremiumFileManagerTest.startPremium();
    }

    /**
     * Sets the credentials on the one shared model and returns whether its login succeeded.
     */
    private static boolean login(String user, String password) {
        model.setUserName(user);
        model.setPassword(password);
        return model.login();
    }

    /**
     * The default directory shows which side is active: an SmbFileObject on the share while logged
     * in, the local cache root otherwise.
     */
    private static File defaultFolder() throws Exception {
        return PremiumController.getInstance().getFileManager()
                .createFileSystemView(FileSystemView.getFileSystemView(), model).getDefaultDirectory();
    }

    @Test
    public void loginWithIdAndDomainOpensTheShareAndLogoutTheCache() throws Exception {
        // no login handler yet (as for a login from the browser bridge): a failure must not throw
        assertNull(((SmbLoginSupport) PremiumController.getInstance().getFileManager().getLoginBase()).currentLoginHandler());
        // Wrong password: the gateway's digest check fails and it answers 403.
        assertFalse(login("CORP\\" + ID, "wrong"));
        // Right password but the wrong domain: the stub keys its accounts by id\domain, so OTHER
        // finds no account.
        assertFalse(login("OTHER\\" + ID, "secret"));
        assertTrue(defaultFolder() instanceof SmblocalcacheRootFileObject);

        assertTrue(login("CORP\\" + ID, "secret"));
        String share = "http://" + address + "/webdav/";
        assertEquals(ID, System.getProperty("tfo.online.user"));
        assertEquals(model.getSessionId(), System.getProperty("tfo.online.ticket"));
        assertEquals("CORP\\" + ID, System.getProperty("tfo.user.connection"));
        assertTrue(CustomFileSystemInfo.getCustomFileSystemInfo(share).isShowFileDialog());
        assertEquals("http://" + address + "/", OfficeUrlResolver.getOfficeUrl((SmbLoginClient) model));
        File folder = defaultFolder();
        assertTrue(folder instanceof SmbFileObject);
        // addSmbUser created u;My Office under smb/<id>/, which the /webdav/ context serves as
        // this URL.
        assertEquals(share + "u;My Office/", folder.getAbsolutePath());
        assertTrue(folder.isDirectory());

        model.logout();
        // Logout blanks the ticket property to "" instead of removing it.
        assertEquals("", System.getProperty("tfo.online.ticket"));
        assertNull(OfficeUrlResolver.getOfficeUrl((SmbLoginClient) model));
        File cache = defaultFolder();
        assertTrue(cache instanceof SmblocalcacheRootFileObject);
        // The cache root lists an entry named after the id that was logged in.
        assertEquals(ID, cache.listFiles()[0].getName());
    }

    @Test
    public void saveIntoTheShareIsUploadedThroughTheCache() throws Exception {
        // Puts "old" straight into the gateway's store, so the share already holds memo.doc before
        // login.
        File doc = new File(store, "smb/" + ID + "/u;My Office/memo.doc");
        Files.write(doc.toPath(), "old".getBytes());
        assertTrue(login("CORP\\" + ID, "secret"));
        try {
            String url = "http://" + address + "/webdav/u;My Office/memo.doc";
            // prepareFile gives the local working copy of the URL; saveFile then hands that copy
            // back for upload.
            Files.write(XFUtil.prepareFile(null, url).toPath(), "new".getBytes());
            XFUtil.saveFile(null, url);
            // the upload ends after the share has the content: logout waits for the end
            for (int i = 0; i < 100 && !("new".equals(new String(Files.readAllBytes(doc.toPath())))
                    && CacheRegistry.getProvider().tryClearCache()); i++) {
                Thread.sleep(100);
            }
            assertEquals("new", new String(Files.readAllBytes(doc.toPath())));
        } finally {
            // Logging out even when an assertion fails leaves the shared model logged out for the
            // next test.
            model.logout();
        }
    }
}
