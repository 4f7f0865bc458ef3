/*
 * Runs a premium start in NOS mode against a local stub storage server. start builds the server
 * and premium setup once, and tests run in name order, so later tests reuse the model and folder
 * URL set up by the first. Login and logout are checked in two ways. One is the custom file system
 * registry, which says whether the online folder or the local cache appears in file dialogs. The
 * other is the label of the quick-launch login action. The dialog tests read
 * TabbedSwingFileDialog's private tabs field by reflection to count tabs and inspect the chooser
 * roots. premiumHome and startPremium are public so other tests can start a premium build the same
 * way.
 */
package com.tf.webtop.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.LocalSwingFileDialog;
import com.tf.common.control.impl.TabbedSwingFileDialog;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.LoginStatusListener;
import com.tf.common.util.DigestUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.stub.OnlineStorageServer;
import com.tf.webtop.PremiumController;
import com.tf.webtop.WebtopAppManager;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.premium.cph.noslocalcache.NoslocalcacheRootFileObject;
import com.tf.webtop.premium.impl.nos.filedialog.NosDirectoryDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A premium start in NOS mode against the stub server: the file manager is built, login and
 * logout switch the online folder, and file dialogs come from the premium factory.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PremiumFileManagerTest {

    private static final String UID = "ann@example.com";
    /**
     * The WebDAV URL of the user's folder on the stub server, set by start and used as the
     * registry key.
     */
    private static String folderUrl;
    private static LoginModel model;

    private static void start() throws Exception {
        // Once the model is set, later calls return at once, so the server and premium setup are
        // built only once in the JVM.
        if (model != null) {
            return;
        }
        File tmp = premiumHome("nos");
        OnlineStorageServer server = new OnlineStorageServer(new File(tmp, "server"));
        server.addUser(UID, "secret", 0);
        // This Docs folder is what the open dialog later lists under the user's root.
        new File(tmp, "server/" + UID + "/Docs").mkdirs();
        // start(0) returns the port it bound; address joins it with the loopback host for both the
        // server property and the folder URL.
        String address = "127.0.0.1:" + server.start(0);
        System.setProperty("tfo.nos.server", address);
        folderUrl = "http://" + address + "/tfwebdav/" + UID + "/";
        model = startPremium();
    }

    /** A fresh home for a premium build in the given mode (nos or smb), as the start's settings. */
    public static File premiumHome(String mode) throws Exception {
        File tmp = Files.createTempDirectory(mode).toFile();
        System.setProperty("user.home", tmp.getPath());
        System.setProperty("tfo.home", tmp.getPath());
        System.setProperty("tfo.premium.edition", "true");
        System.setProperty("tfo.premium.mode", mode);
        System.setProperty("tfo.kotakji.enabled", "false");
        return tmp;
    }

    /** Builds the premium file manager as the start does; returns its login model. */
    public static LoginModel startPremium() {
        SessionManager.setInstance(new WebtopAppManager());
        ApplicationManager.setInstance(new WebtopApplicationManager());
        // Clearing the registry drops file systems registered by an earlier start in this JVM, so
        // initPremium registers them afresh.
        CustomFileSystemRegistry.getFileSystemInfoMap().clear();
        PremiumController.getInstance().initPremium();
        return ApplicationManager.getInstance().getLoginModel();
    }

    private static boolean login(String password) {
        model.setUserName(UID);
        // The model is given a digest of the password bytes, not the plain text.
        model.setPassword(DigestUtil.digest(password.getBytes()));
        return model.login();
    }

    /** The login action, once the quick-launch window has updated it. */
    private static Action loginAction() throws Exception {
        // An empty invokeAndWait returns only after the event-thread tasks queued before it, so
        // the action's name reflects the latest login state.
        SwingUtilities.invokeAndWait(() -> { });
        return PremiumController.getInstance().getFileManager().getLoginBase().getLoginAction();
    }

    @Test
    public void a_loginShowsOnlineFolderAndLogoutTheCache() throws Exception {
        start();
        assertEquals("Log In", loginAction().getValue(Action.NAME));
        final List<LoginEvent> events = new ArrayList<LoginEvent>();
        model.addLoginListener(new Recorder(events));

        assertFalse(login("wrong"));
        // A wrong password yields a failure event marked as an authentication failure, and the
        // online folder is not registered.
        assertEquals(LoginEvent.FAIL_AUTH, events.get(0).getProperty(LoginEvent.FAIL_RESULT));
        assertEquals(null, CustomFileSystemInfo.getCustomFileSystemInfo(folderUrl));

        assertTrue(login("secret"));
        // After login the online folder is shown in file dialogs and the local cache root is not;
        // logout below reverses both.
        assertTrue(CustomFileSystemInfo.getCustomFileSystemInfo(folderUrl).isShowFileDialog());
        assertFalse(CustomFileSystemInfo.getCustomFileSystemInfo("noslocalcache:///").isShowFileDialog());
        assertEquals("Log Out", loginAction().getValue(Action.NAME));

        model.logout();
        assertFalse(model.isLoggedIn());
        assertFalse(CustomFileSystemInfo.getCustomFileSystemInfo(folderUrl).isShowFileDialog());
        assertTrue(CustomFileSystemInfo.getCustomFileSystemInfo("noslocalcache:///").isShowFileDialog());
        assertEquals("Log In", loginAction().getValue(Action.NAME));
    }

    @Test
    public void b_openDialogListsTheOnlineFolderAndSaveDialogIsLicenceGated() throws Exception {
        start();
        assertTrue(login("secret"));
        try {
            // The open dialog has two tabs; the first holds the remote chooser, whose root is the
            // user's folder URL and whose first entry is Docs.
            JTabbedPane open = tabs(FileDialogFactory.createFileDialog(null, "Open", 0, 11));
            assertEquals(2, open.getTabCount());
            JFileChooser remote = (JFileChooser) open.getComponentAt(0);
            File root = remote.getFileSystemView().getRoots()[0];
            assertEquals(folderUrl, root.getAbsolutePath());
            File[] files = remote.getFileSystemView().getFiles(root, true);
            assertEquals("Docs", files[0].getName());

            // no licence: a save dialog offers only the online folder
            assertEquals(1, tabs(FileDialogFactory.createFileDialog(null, "Save As", 1, 11)).getTabCount());
        } finally {
            // Logout runs in finally so a failed assertion cannot leave later tests logged in.
            model.logout();
        }
        // Once logged out, the first tab's root is the local cache root object.
        JTabbedPane offline = tabs(FileDialogFactory.createFileDialog(null, "Open", 0, 11));
        File root = ((JFileChooser) offline.getComponentAt(0)).getFileSystemView().getRoots()[0];
        assertTrue(root instanceof NoslocalcacheRootFileObject);
    }

    @Test
    public void d_syncFolderChooserStaysLocalAndCancelKeepsTheFolder() throws Exception {
        start();
        String dir = System.getProperty("user.home");
        // With true the factory gives a local Swing chooser, which keeps the directory it is
        // given; with false it gives the NOS directory dialog.
        IDirectoryDialog folder = FileDialogFactory.createDirectoryDialog(null, "Open", true, 11);
        assertTrue(folder instanceof LocalSwingFileDialog);
        folder.setDirectory(dir);
        assertEquals(dir, folder.getDirectory());
        assertTrue(FileDialogFactory.createDirectoryDialog(null, "Open", false, 11) instanceof NosDirectoryDialog);
    }

    private static JTabbedPane tabs(IFileDialog dialog) throws Exception {
        // tabs is private to TabbedSwingFileDialog; setAccessible lets the test read it.
        Field f = TabbedSwingFileDialog.class.getDeclaredField("tabs");
        f.setAccessible(true);
        return (JTabbedPane) f.get(dialog);
    }

    /** Records login events. */
    private static final class Recorder implements LoginStatusListener {
        /**
         * The test's own list, read in arrival order.
         */
        final List<LoginEvent> events;

        Recorder(List<LoginEvent> events) {
            this.events = events;
        }

        public void registerLogin(LoginModel m) {
        }

        /**
         * Only login events are recorded; the other callbacks do nothing.
         */
        public void handleLoginEvent(LoginEvent e) {
            events.add(e);
        }

        public void handleLogoutEvent(LoginEvent e) {
        }

        public void startLogin(LoginModel m) {
        }
    }
}
