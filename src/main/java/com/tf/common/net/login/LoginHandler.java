/*
 * Drives a LoginModel from a modal Swing dialog and from the account stored in LoginSettings.
 * showDialog builds the dialog on the event thread, calling itself there when invoked elsewhere.
 * On OK it hands the typed name and password to the model through applyCredentials, logs in
 * through tryLogin and, only on success, stores the account. refresh logs in without a dialog from
 * the stored user name and password. The attempted flag carries a failed tryLogin over to the next
 * dialog, which then shows a failure line.
 */
package com.tf.common.net.login;

import com.tf.common.control.MessageDialogs;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.LocalizedBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Logs the user in and out of a {@link LoginModel} through the login dialog: user name and
 * password, with the server address the model reads from its setting.
 */
public class LoginHandler {

    /**
     * Loaded by the first getString with the locale current then, and reused by every later call.
     */
    private static LocalizedBundle resources;

    protected final LoginModel model;
    protected final LoginSettings settings;
    private final Object owner;

    private String userName;
    /**
     * Starts empty so showDialog can fill its password field before anything was typed.
     */
    private char[] password = new char[0];
    /**
     * Set by each attempt and cleared by a success; showDialog reads it together with isLoggedIn.
     */
    private boolean attempted;

    public LoginHandler(LoginModel model, KongWindow owner) {
        this(model, owner, new LoginSettings());
    }

    public LoginHandler(LoginModel model, KongWindow owner, LoginSettings settings) {
        this.model = model;
        this.owner = owner;
        this.settings = settings;
        // Seeds the dialog's user field with the remembered name, which may be null.
        this.userName = settings.getUserName(model);
    }

    static String getString(String key) {
        if (resources == null) {
            resources = LocalizedBundle.getBundle("com.tf.webtop.resources.LoginResource",
                    LocaleManager.getLocale(), LoginHandler.class.getClassLoader());
        }
        return resources.getString(key);
    }

    /** Asks for the account and logs in. */
    public void login() {
        showDialog();
    }

    /** Logs out; a listener's refusal is shown to the user. */
    public void logout() {
        try {
            model.logout();
        } catch (LoginException e) {
            MessageDialogs.showMessage(getOwnerWindow(), e.getMessage());
        }
    }

    /** Logs in silently with the stored account, if there is one. */
    public void refresh() {
        String user = settings.getUserName(model);
        String stored = settings.getPassword(model);
        // An empty stored password is what LoginSettings.store writes when automatic login is off,
        // so that case also skips the login.
        if (model.isLoggedIn() || user == null || stored == null || stored.length() == 0) {
            return;
        }
        userName = user;
        model.setUserName(user);
        model.setPassword(stored);
        // The stored password goes to the model as it is, bypassing applyCredentials, so it must
        // already be in the form the model takes.
        tryLogin();
    }

    /** Clears the password typed last. */
    public void reset() {
        // Overwrites the old characters before dropping the array.
        java.util.Arrays.fill(password, ' ');
        password = new char[0];
    }

    /**
     * Shows the login dialog (again); OK logs in. After a failed attempt the dialog says so.
     */
    public void showDialog() {
        // invokeAndWait blocks the caller until the modal dialog closes and any login has run, so
        // the model's state is settled when this returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        showDialog();
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            }
            return;
        }
        final JDialog dialog = new JDialog(getOwnerWindow(), getString("IDS_LOGIN"),
                JDialog.ModalityType.APPLICATION_MODAL);
        final JTextField userField = new JTextField(userName, 20);
        final JPasswordField passwordField = new JPasswordField(new String(password), 20);
        // A one-element array lets the listeners set a flag that is read after the modal
        // setVisible returns.
        final boolean[] accepted = new boolean[1];

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.add(new JLabel(getString("IDS_USER")));
        fields.add(userField);
        fields.add(new JLabel(getString("IDS_PASSWORD")));
        fields.add(passwordField);
        fields.add(new JLabel(getString("IDS_SERVER")));
        fields.add(new JLabel(model.getServerAddress()));

        JButton ok = new JButton(getString("IDS_OK"));
        JButton cancel = new JButton(getString("IDS_CANCEL"));
        ok.addActionListener(e -> {
            accepted[0] = true;
            dialog.dispose();
        });
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // After OK led to a failed login, the next call shows the failure line above the fields.
        if (attempted && !model.isLoggedIn()) {
            content.add(new JLabel(getString("IDS_LOGIN_FAILED")), BorderLayout.NORTH);
        }
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(getOwnerWindow());
        if (userName != null && userName.length() > 0) {
            // Queued because setVisible blocks until the dialog closes; the request runs once the
            // dialog is showing.
            SwingUtilities.invokeLater(passwordField::requestFocusInWindow);
        }
        dialog.setVisible(true);

        if (accepted[0]) {
            userName = userField.getText().trim();
            // Kept so a repeated dialog after a failure refills the password field; a successful
            // tryLogin clears it through reset.
            password = passwordField.getPassword();
            applyCredentials(userName, password);
            if (tryLogin()) {
                settings.store(model);
            }
        }
    }

    /** Logs in; after a success the dialog starts afresh next time. */
    private boolean tryLogin() {
        // Set before the call, so a failed or vetoed login leaves it true.
        attempted = true;
        boolean success = model.login();
        if (success) {
            attempted = false;
            reset();
        }
        return success;
    }

    /** Hands the typed account to the model. */
    protected void applyCredentials(String user, char[] password) {
        model.setUserName(user);
        // Passed on as plain text; subclasses override this to hand on another form, such as a
        // digest.
        model.setPassword(new String(password));
    }

    private Window getOwnerWindow() {
        Object o = owner;
        // An owner that is not a Window gives a null owner, so the dialog has no parent and is
        // centred on the screen.
        return o instanceof Window ? (Window) o : null;
    }
}
