/*
 * Drives the licence dialog and two expiry notices through Swing on a real display, with the
 * profile pointed at a fresh temporary directory. A modal dialog blocks the thread that opens it.
 * Each test therefore runs the blocking call on its own thread, or clicks through invokeAndWait
 * while a daemon helper answers the option pane. It then polls Window.getWindows to find what
 * appeared. answerNextMessage must be started before the click that raises a pane, and it records
 * the pane's message into messages in answer order. The tests then check what the dialog stored in
 * the licence file or the profile.
 */
package com.tf.webtop.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.abs.UiDialog;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.license.timebomb.AspTimeBomb;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs under a display (Xvfb). */
public class LicenseDialogTest {

    /**
     * Messages of the answered option panes, in the order they were answered; copy-on-write
     * because helper threads add to it while the test thread reads it.
     */
    private final List<Object> messages = new CopyOnWriteArrayList<Object>();

    @BeforeClass
    public static void useTempProfile() throws Exception {
        // Both home properties point at one temporary directory so LicenseStore and UserProfiles
        // write there; it is set once per class, so all tests share the same store and profile.
        String home = Files.createTempDirectory("h5dlg").toString();
        System.setProperty("user.home", home);
        System.setProperty("tfo.home", home);
    }

    /** Answers the next option pane that shows, keeping its message. */
    private void answerNextMessage() {
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing JDialog whose first
        // content component is a JOptionPane; if none shows it gives up silently, leaving messages
        // short so the later get fails instead.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        messages.add(pane.getMessage());
                        // The value is set on the event thread, where Swing components must be
                        // changed; setting it closes the pane and lets the blocked click return.
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        return;
                    }
                }
                sleep(100);
            }
        });
        // A daemon thread, so a helper still polling cannot keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so lambdas can call sleep without a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same ten-second poll as answerNextMessage, returning the first showing window of the given
     * type; the AssertionError fails the test if none appears.
     */
    private static <T extends UiDialog> T waitForDialog(Class<T> type) {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && type.isInstance(w))
                    return type.cast(w);
            sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void click(Component button) throws Exception {
        // invokeAndWait returns only when the click handler does, so when the handler opens a
        // modal pane the call returns only after the pane has been answered.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) button).doClick());
    }

    @Test
    public void madeUpSerialIsRefusedAndLaterCloses() throws Exception {
        // Deleting the licence file and reloading starts the test unlicensed, which is when the
        // Later button is offered.
        new LicenseStore().getFile().delete();
        LicenseManager.getInstance().reload();
        final LicenseDialog[] d = new LicenseDialog[1];
        // The dialog is built on the event thread; the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> d[0] = new LicenseDialog());
        LicenseDialog dialog = d[0];
        assertTrue(dialog.laterButton.isVisible());

        answerNextMessage();
        click(dialog.registerButton);
        // With every field blank, the first complaint is the empty name.
        assertEquals(LicenseStrings.empty_name_message, messages.get(0));

        SwingUtilities.invokeAndWait(() -> {
            dialog.nameField.setText("Ann");
            dialog.emailField.setText("ann@example.com");
            dialog.serialField.setText("abcd-1234-efgh-5678");
        });
        answerNextMessage();
        click(dialog.registerButton);
        assertEquals(LicenseStrings.invalid_serial_message, messages.get(1));
        // The refused serial is cleared from its field, no licence file is written, and the dialog
        // stays open for another try.
        assertEquals("", dialog.serialField.getText());
        assertFalse(new LicenseStore().getFile().exists());
        assertTrue(dialog.isDisplayable());

        click(dialog.laterButton);
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void premiumCheckShowsTheExpireNotice() throws Exception {
        // check blocks while its modal notice is up, so it runs on its own thread while the test
        // finds and closes the notice.
        Thread check = new Thread(PremiumLicense::check);
        check.start();
        UiDialog notice = waitForDialog(UiDialog.class);
        assertEquals(LicenseResources.getString("PremiumTimeBombExpireMessage"),
            ((JLabel) notice.findComponent("CID_LABEL_MSG")).getText());
        click(notice.findComponent("CID_BUTTON_CLOSE"));
        // The five-second join and the isAlive check confirm that closing the notice let check
        // finish.
        check.join(5000);
        assertFalse(check.isAlive());
        assertEquals("0", UserProfiles.getInstance().getProperty("State"));
    }

    @Test
    public void aspNoticeShowsTheDateUntilHidden() throws Exception {
        // handleAspTimeBomb blocks while its notice shows, so it runs on its own thread; the date
        // is passed as text and must appear in the notice written out in words.
        Thread inform = new Thread(() -> AspTimeBomb.handleAspTimeBomb(0, "20081231"));
        inform.start();
        UiDialog notice = waitForDialog(UiDialog.class);
        String text = ((JTextComponent) notice.findComponent("IDC_TBOMB_MULTILABEL")).getText();
        assertTrue(text, text.contains("December 31, 2008"));
        // Ticking the checkbox before OK is what makes the notice store ATB_KEY_HIDE in the
        // profile.
        click(notice.findComponent("IDC_TBOMB_CHECKBOX"));
        click(notice.findComponent("IDC_TBOMB_OK_BUTTON"));
        inform.join(5000);
        assertNotNull(UserProfiles.getInstance().getProperty("ATB_KEY_HIDE"));
    }
}
