/*
 * Runs SmartSave end to end against a stub server. One static server, premium home and login model
 * are set up once and shared. The tests run in name order because later ones rely on state left by
 * earlier ones: the login, and the server running on its original port. Helpers seed server files,
 * poll for asynchronous upload results and read the rows of the SmartSave dialog's table.
 */
package com.tf.smartsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.DigestUtil;
import com.tf.io.CacheRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.stub.OnlineStorageServer;
import com.tf.webtop.premium.PremiumFileManagerTest;

import java.awt.Component;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * SmartSave in a premium NOS start against the stub server: saves into the online folder go
 * through the cache and are uploaded, failures are listed and retried, uploads left in the cache
 * resume after login, and logout waits for running uploads.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmartSaveTest {

    private static final String UID = "ann@example.com";
    private static OnlineStorageServer server;
    /**
     * The port is kept so that a stopped server can be restarted on the same port, which keeps the
     * folder URL and tfo.nos.server valid.
     */
    private static int port;
    private static File home;
    private static String folder;
    private static LoginModel model;

    @BeforeClass
    public static void start() throws Exception {
        home = PremiumFileManagerTest.premiumHome("nos");
        server = new OnlineStorageServer(new File(home, "server"));
        server.addUser(UID, "secret", 0);
        port = server.start(0);
        System.setProperty("tfo.nos.server", "127.0.0.1:" + port);
        folder = "http://127.0.0.1:" + port + "/tfwebdav/" + UID + "/";
        // The premium start needs tfo.nos.server set first, and login needs the model that
        // startPremium returns.
        model = PremiumFileManagerTest.startPremium();
        login();
    }

    private static void login() {
        model.setUserName(UID);
        model.setPassword(DigestUtil.digest("secret".getBytes()));
        assertTrue(model.login());
    }

    private static File onServer(String name) {
        return new File(home, "server/" + UID + "/" + name);
    }

    /**
     * Polls the condition up to 150 times at 100 ms, about 15 seconds in all. The final assertTrue
     * makes a timeout fail the test instead of letting it pass silently.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    private static Vector<?> rows() {
        return ((SmartSaveTableModel) ((JTable) SmartSaveDialog.getInstance().getTableComponent()).getModel()).getRows();
    }

    /**
     * Returns null when no row has that key, which is how tests see that an entry has left the
     * list.
     */
    private static SaveRow row(String key) {
        for (Object r : rows()) {
            if (((SaveRow) r).key.equals(key)) {
                return (SaveRow) r;
            }
        }
        return null;
    }

    /** Opens the document of the online folder and writes the content into its working copy. */
    private static String edit(String name, byte[] content) throws Exception {
        String url = folder + name;
        Files.write(onServer(name).toPath(), "old".getBytes());
        Files.write(XFUtil.prepareFile(null, url).toPath(), content);
        return url;
    }

    @Test
    public void a_failedUploadIsListedAndStartUploadsItOnceTheServerIsBack() throws Exception {
        String url = edit("report.doc", "new".getBytes());
        // The server is stopped before the save, so the upload fails. The file stays in the cache
        // as report.doc.sbf and its row offers Start on button 0.
        server.stop();
        XFUtil.saveFile(null, url);
        File sbf = new File(SmartSaveHelper.getCacheDirectory(), "report.doc.sbf");
        assertTrue(sbf.exists());
        waitFor(() -> row("report.doc") != null && row("report.doc").item.getButton(0).getText().equals("Start"));

        // Restarting on the saved port lets Start reach the same folder URL. Success shows as the
        // new bytes on the server, followed by removal of the cache file and of the row.
        server.start(port);
        row("report.doc").item.getButton(0).doClick();
        waitFor(() -> "new".equals(new String(Files.readAllBytes(onServer("report.doc").toPath()))));
        waitFor(() -> !sbf.exists() && row("report.doc") == null);
    }

    @Test
    public void b_uploadsLeftInTheCacheResumeAfterLogin() throws Exception {
        model.logout();
        // The upload file is placed straight into the cache while logged out, so only the resume
        // on the next login can upload it.
        Files.write(new File(SmartSaveHelper.getCacheDirectory(), "left.doc.sbf").toPath(), "cached".getBytes());
        login();
        waitFor(() -> onServer("left.doc").exists());
        assertEquals("cached", new String(Files.readAllBytes(onServer("left.doc").toPath())));
    }

    @Test
    public void c_logoutWaitsForRunningUploads() throws Exception {
        // Eight mebibytes (8,388,608 bytes) keeps the upload running long enough to try a logout.
        // The wait ends once tryClearCache returns false, meaning the cache cannot yet be cleared.
        XFUtil.saveFile(null, edit("big.doc", new byte[8 * 1024 * 1024]));
        waitFor(() -> !((SmartSaveManager) CacheRegistry.getProvider()).tryClearCache());
        try {
            model.logout();
            fail("logout during an upload");
        } catch (LoginException e) {
            assertEquals(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_WARNING_MSG"), e.getMessage());
            assertTrue(model.isLoggedIn());
            assertTrue(CustomFileSystemInfo.getCustomFileSystemInfo(folder).isShowFileDialog());
            assertTrue(SmartSaveDialog.getInstance().isVisible());
        }
        // Waiting for the whole file on the server lets the upload finish before the next test
        // logs out.
        waitFor(() -> onServer("big.doc").length() == 8 * 1024 * 1024);
        SmartSaveDialog.getInstance().hideDialog();
    }

    @Test
    public void d_deleteAndSaveAsOfAFailedUpload() throws Exception {
        String a = edit("a.doc", "A".getBytes());
        String b = edit("b.doc", "B".getBytes());
        server.stop();
        try {
            XFUtil.saveFile(null, a);
            // Each failed upload enables its row buttons: button 1 is clicked below to delete
            // a.doc's cache file and button 2 to save b.doc elsewhere.
            waitFor(() -> row("a.doc") != null && row("a.doc").item.getButton(1).isEnabled());
            XFUtil.saveFile(null, b);
            waitFor(() -> row("b.doc") != null && row("b.doc").item.getButton(2).isEnabled());
            row("a.doc").item.getButton(1).doClick();
            assertFalse(new File(SmartSaveHelper.getCacheDirectory(), "a.doc.sbf").exists());

            final File target = new File(home, "copies");
            target.mkdirs();
            // Replaces the file dialog with one that returns at once with result 0, the name
            // "copy" and the copies directory, so Save As runs without a user.
            FileDialogFactory.setFactory(new AppletFileDialogFactory() {
                public IFileDialog createFileDialog(Component p, String t, int mode, int type, boolean cd) {
                    return new IFileDialog() {
                        public void setFileFilters(String[][] types, int selected) {
                        }

                        public void setFile(String name) {
                        }

                        public void setVisible(boolean visible) {
                        }

                        public int getResult() {
                            return 0;
                        }

                        public String getFile() {
                            return "copy";
                        }

                        public String getDirectory() {
                            return target.getPath() + File.separator;
                        }
                    };
                }
            });
            // Saving b.doc under the name "copy" writes copy.doc and removes the row. The direct
            // showSaveAsDialog call on c.pdf.sbf below writes plain "copy".
            row("b.doc").item.getButton(2).doClick();
            assertEquals("B", new String(Files.readAllBytes(new File(target, "copy.doc").toPath())));
            assertTrue(row("b.doc") == null);
            File pdf = new File(home, "c.pdf.sbf");
            Files.write(pdf.toPath(), "C".getBytes());
            assertTrue(SmartSaveHelper.showSaveAsDialog(null, new XFile(pdf.getPath())));
            assertEquals("C", new String(Files.readAllBytes(new File(target, "copy").toPath())));
        } finally {
            // The server restarts even when an assertion fails, so the later tests still have it.
            server.start(port);
        }
    }

    @Test
    public void e_sizesOfTenMegabytesAndMore() throws Exception {
        File f = new File(home, "sized");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength creates a 12,345,678-byte file without writing its data.
            raf.setLength(12345678);
        }
        // 12,345,678 / 1,000,000 = 12.35 to two places, shown with one decimal as 12.3. Binary
        // megabytes would give about 11.8.
        assertEquals("12.3Mb", new SaveItem(new XFile(f.getPath()), SmartSaveConstants.STATE_DENIED, "k", null).sizeText);
    }

    @Test
    public void f_filesAtTheTopOfTheCacheResumeUnderTheFolderItself() throws Exception {
        File dir = Files.createTempDirectory("sbf").toFile();
        new File(dir, "sub").mkdir();
        new File(dir, "top.doc.sbf").createNewFile();
        new File(dir, "sub/low.doc.sbf").createNewFile();
        // Paths come back relative to the scanned folder: a top-level file as its bare name and a
        // nested one with its subfolder prefix.
        LinkedList<?> found = SmartSaveHelper.collectSbfFiles(dir, new LinkedList<Object>(), "");
        assertTrue(found.contains("top.doc.sbf"));
        assertTrue(found.contains("sub/low.doc.sbf"));
    }

    @Test
    public void g_dialogStartedOnItsOwnListsThePendingFiles() throws Exception {
        model.logout();
        Files.write(new File(SmartSaveHelper.getCacheDirectory(), "pending.doc.sbf").toPath(), "P".getBytes());
        // The dialog's main is started on its own while logged out, so the user is given through
        // tfo.online.user.
        System.setProperty("tfo.online.user", UID);
        SmartSaveDialog.main(new String[0]);
        assertTrue(SmartSaveDialog.getInstance().isVisible());
        // A file left in the cache shows the STATE_MSG2 status.
        assertEquals(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG2"), row("pending.doc").getStatus());
        SmartSaveDialog.getInstance().hideDialog();
    }

    @Test
    public void h_fileNameWithDollarSignInNotice() {
        // $ and \ are special in regex replacement strings. The expected text shows that the file
        // name is inserted literally.
        assertEquals("a$1\\b.doc could not be uploaded. It is kept on this computer.",
                SmartSaveHelper.fillTemplate("IDS_SMARTSAVE_NOTIFIER_FAILUPLOAD", "a$1\\b.doc"));
    }
}
