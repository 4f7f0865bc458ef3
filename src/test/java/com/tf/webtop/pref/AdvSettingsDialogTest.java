/*
 * Drives the preferences dialog on the event thread as a user would. It opens the dialog from the
 * toolbar, sets combos, radios and fields, and presses OK or Cancel. It then reads back what was
 * stored in the profile, the configuration or the system properties. The class points the home at
 * a temporary directory, limits the UI locales to two, fixes the default locale and loads the
 * profile once, so all tests share that profile. closeWindows disposes every window after each
 * test. Premium tests call startPremium and clear the premium property in finally. clickAnswering
 * is used wherever OK may raise a modal option pane.
 */
package com.tf.webtop.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.webtop.PremiumController;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopAppManager;
import com.tf.webtop.WebtopConfig;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.toolbar.ToolbarLauncher;

import java.awt.Window;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The preferences dialog as the user drives it. Needs a display. */
public class AdvSettingsDialogTest {

    /**
     * Messages of the panes answered by clickAnswering, in order; copy-on-write because the list
     * is filled and read from different threads.
     */
    private final List<Object> messages = new CopyOnWriteArrayList<Object>();

    @BeforeClass
    public static void useTempProfile() throws Exception {
        String home = Files.createTempDirectory("prefs").toString();
        System.setProperty("user.home", home);
        System.setProperty("tfo.home", home);
        // Only these two locales are offered as display languages;
        // languageWithoutANameIsSortedByItsCode replaces the list and puts this value back.
        System.setProperty("tfo.locale.ui.available", "en_US,ko_KR");
        Locale.setDefault(Locale.US); // as the start sets it from the available UI locales
        // Loaded after the home properties are set, so the profile is read from the temporary
        // home.
        UserProfiles.getInstance().loadProfile();
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every window keeps one test's dialogs out of the next test's window scans.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Builds the dialog on the event thread and returns it; static and package-visible so other
     * tests in the package open it the same way.
     */
    static AdvSettingsDialog open() throws Exception {
        AdvSettingsDialog[] d = new AdvSettingsDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new AdvSettingsDialog());
        return d[0];
    }

    /** A premium start; the test clears tfo.premium.edition when done. */
    static void startPremium() {
        System.setProperty("tfo.premium.edition", "true");
        // The application and session managers are installed before initPremium, so it runs
        // against the webtop implementations.
        ApplicationManager.setInstance(new WebtopApplicationManager());
        SessionManager.setInstance(new WebtopAppManager());
        PremiumController.getInstance().initPremium();
    }

    /** Clicks later, answering the option panes it raises (keeping their messages). */
    void clickAnswering(JButton button, Object answer) throws Exception {
        // invokeLater, not invokeAndWait: the click may open a modal pane, and waiting on it would
        // block the test thread that has to answer that pane.
        SwingUtilities.invokeLater(button::doClick);
        // Always runs the full 30 rounds, about three seconds, answering every pane that shows; it
        // does not return early, even when no pane appears.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    messages.add(pane.getMessage());
                    // Setting the value on the event thread closes the pane with the given answer.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
                }
        }
    }

    static void click(AdvSettingsDialog d, String id) throws Exception {
        // Only for buttons that raise no pane, since a modal pane would block this invokeAndWait
        // until something else answered it.
        SwingUtilities.invokeAndWait(() -> ((JButton) d.getControl(id)).doClick());
    }

    @Test
    public void toolbarOpensDialogWithTheTabsOfThisPlatform() throws Exception {
        // showPreferences opens the dialog without handing it back, so the loop below finds it
        // among the windows within about five seconds.
        ToolbarLauncher.getInstance().showPreferences();
        AdvSettingsDialog d = null;
        for (int i = 0; i < 50 && d == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof AdvSettingsDialog) d = (AdvSettingsDialog) w;
        }
        // If the dialog never showed, d is still null and this line fails the test.
        JTabbedPane tabs = (JTabbedPane) d.getControl("IDC_TABBEDPANE");
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a bar, so the expected string fixes both the set and the order
        // of tabs.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTitleAt(i)).append('|');
        assertEquals("General|Language|Updates|Registration|", titles.toString());
    }

    @Test
    public void okStoresTheScheduleForTheNextStartAndCancelKeepsIt() throws Exception {
        AdvSettingsDialog d = open();
        SwingUtilities.invokeAndWait(() -> ((JComboBox) d.getControl("IDC_UPGRADE_PERIOD_COMBO"))
                .setSelectedItem(UpdateSchedule.MONTHLY));
        click(d, "IDC_OK_BUTTON");
        assertFalse(d.isDisplayable());

        AdvSettingsDialog d2 = open();
        SwingUtilities.invokeAndWait(() -> ((JComboBox) d2.getControl("IDC_UPGRADE_PERIOD_COMBO"))
                .setSelectedItem(UpdateSchedule.DAILY));
        // Cancel must drop the DAILY choice; reloading the profile proves that MONTHLY was written
        // to disk, and the config holds the same schedule by name.
        click(d2, "IDC_CANCEL_BUTTON");
        UserProfiles.getInstance().loadProfile();
        assertEquals(UpdateSchedule.MONTHLY, UserProfiles.getInstance().getUpgradeSchedule());
        assertEquals("MONTHLY", WebtopConfig.getInstance().getProperty("update.schedule"));
    }

    @Test
    public void changedLanguageIsStoredAndAsksForRelaunch() throws Exception {
        AdvSettingsDialog d = open();
        SwingUtilities.invokeAndWait(() -> ((JComboBox) d.getControl("IDC_LANG_DISPLAY_COMBO"))
                .setSelectedItem("ko_KR"));
        // Answering NO to the relaunch question skips the relaunch, but the new language must
        // still be saved.
        clickAnswering((JButton) d.getControl("IDC_OK_BUTTON"), JOptionPane.NO_OPTION);
        assertEquals(WebtopResources.getString("ConfirmRelaunch"), messages.get(0));
        UserProfiles.getInstance().loadProfile();
        assertEquals("ko_KR", UserProfiles.getInstance().getDisplayLanguage());
    }

    @Test
    public void languageWithoutANameIsSortedByItsCode() throws Exception {
        // The three locales are given out of code order; the combo must list them as en_US, ko_KR,
        // nl_NL. The list is restored in finally so later tests again see two.
        System.setProperty("tfo.locale.ui.available", "nl_NL,ko_KR,en_US");
        try {
            JComboBox combo = (JComboBox) open().getControl("IDC_LANG_DISPLAY_COMBO");
            assertEquals("en_US ko_KR nl_NL", combo.getItemAt(0) + " " + combo.getItemAt(1) + " " + combo.getItemAt(2));
        } finally {
            System.setProperty("tfo.locale.ui.available", "en_US,ko_KR");
        }
    }

    @Test
    public void lookAndFeelPageAppliesWhenNoneMatchesTheActiveOne() throws Exception {
        // Kept so finally can restore it, since the look and feel is global to the JVM.
        LookAndFeel active = UIManager.getLookAndFeel();
        // A Metal subclass named Custom, which matches none of the entries the page offers.
        UIManager.setLookAndFeel(new MetalLookAndFeel() {
            public String getName() {
                return "Custom";
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // The subclass hands the page a bare panel and label for the list and description
                // controls, so the page can be built and applied on its own.
                LookAndFeelPanel page = new LookAndFeelPanel(new AdvSettingsDialog() {
                    public Object getControl(String id) {
                        return id.equals("IDC_LAF_LIST_PANEL") ? new JPanel()
                                : id.equals("IDC_LAF_DESC_MULTILABEL") ? new TFMultiLineLabel() : super.getControl(id);
                    }
                });
                page.initControls();
                // Applying when no entry matches the active look and feel must leave Custom in
                // place.
                page.applyChanges();
            });
            assertEquals("Custom", UIManager.getLookAndFeel().getName());
        } finally {
            UIManager.setLookAndFeel(active);
        }
    }

    @Test
    public void newSyncFolderAsksForRelaunchAfterAutoSyncIsChanged() throws Exception {
        try {
            startPremium();
            // A non-default sync folder is set first, so the reset button below actually changes
            // the folder.
            PremiumController.getInstance().getFileManager().setSyncDirectory(Files.createTempDirectory("sync").toString());
            AdvSettingsDialog d = open();
            click(d, "IDC_PREMIUM_INIT_BTN"); // back to the default folder
            // Turning auto-sync on, together with the folder change, is what makes OK ask for a
            // relaunch.
            SwingUtilities.invokeAndWait(() -> ((JRadioButton) d.getControl("IDC_AUTO_SYNC_USE_RADIO")).doClick());
            clickAnswering((JButton) d.getControl("IDC_OK_BUTTON"), JOptionPane.NO_OPTION);
            assertEquals(WebtopResources.getString("ConfirmRelaunch"), messages.get(0));
        } finally {
            System.clearProperty("tfo.premium.edition");
        }
    }

    @Test
    public void proxyWithoutPortIsRefusedAndAGoodOneIsApplied() throws Exception {
        try {
            startPremium();
            AdvSettingsDialog d = open();
            // Proxy switched on with a host but an empty port.
            SwingUtilities.invokeAndWait(() -> {
                ((JRadioButton) d.getControl("IDC_PROXY_USE_RADIO")).doClick();
                ((JTextField) d.getControl("IDC_PROXY_SERVER_TF")).setText("proxy.test");
                ((JTextField) d.getControl("IDC_PROXY_PORT_TF")).setText("");
            });
            JButton ok = (JButton) d.getControl("IDC_OK_BUTTON");
            // The port error pane is answered with OK; the dialog must stay open.
            clickAnswering(ok, JOptionPane.OK_OPTION);
            assertEquals(WebtopResources.getInstance().getDialogResources().getString("MSG_PROXY_PORT_EMPTY"),
                    messages.get(0));
            assertTrue(d.isDisplayable());

            SwingUtilities.invokeAndWait(() -> ((JTextField) d.getControl("IDC_PROXY_PORT_TF")).setText("3128"));
            click(d, "IDC_OK_BUTTON");
            assertFalse(d.isDisplayable());
            // An accepted proxy is put straight into the JVM's http proxy properties.
            assertEquals("proxy.test", System.getProperty("http.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));
            Thread.sleep(500); // saved on the "SystemProperties Saver" thread
            UserProfiles.getInstance().loadProfile();
            assertEquals("3128", UserProfiles.getInstance().getProperty("premium.http.proxyPort"));
        } finally {
            System.clearProperty("tfo.premium.edition");
        }
    }
}
