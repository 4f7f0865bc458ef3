package com.tf.common.manager;

import com.tf.common.api.IApplication;
import com.tf.common.debug.Debug;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.PlatformUtil;
import com.tf.common.net.login.LoginModel;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The application manager: launches the suite's applications and opens documents in them, holds
 * the login model and passes events to its listeners. The start registers one instance with
 * {@link #setInstance}; its subclass supplies the protected hooks. Session calls made on it go to
 * the {@link SessionManager}.
 */
public abstract class ApplicationManager extends SessionManager {

    private static ApplicationManager instance;

    private final CopyOnWriteArrayList<ManagerListener> listeners = new CopyOnWriteArrayList<ManagerListener>();

    private LoginModel loginModel;

    public static ApplicationManager getInstance() {
        return instance;
    }

    public static void setInstance(ApplicationManager manager) {
        instance = manager;
    }

    /** Whether the licence is managed (loaded from the licence store rather than checked by key). */
    public static boolean isLicenseManaged() {
        return PlatformUtil.setting("tfo.license.managed", true);
    }

    public static boolean isRemoteFileManagerEnabled() {
        return PlatformUtil.setting("tfo.filemanager.remote", true);
    }

    public static boolean isOnlineServiceEnabled() {
        return PlatformUtil.setting("tfo.online.service", true);
    }

    public static boolean isLocalModeEnabled() {
        return PlatformUtil.setting("tfo.local.mode", false);
    }

    public static boolean isLocalTabFirst() {
        return PlatformUtil.setting("tfo.local.tab.first", false);
    }

    /** Whether the first-launch warning is shown once for all applications. */
    public static boolean isBetaWarningGlobal() {
        return PlatformUtil.setting("tfo.beta.warning.global", false);
    }

    public static boolean isPremiumEnabled() {
        return ComponentManager.isPremium();
    }

    /** Whether the user is logged in to the online service. */
    public static boolean isOnline() {
        LoginModel model = instance == null ? null : instance.getLoginModel();
        return model != null && model.isLoggedIn();
    }

    // ------------------------------------------------------------------ launching

    /** Opens the document for editing, choosing the editor by its extension. */
    public void open(String path) {
        openByExtension(path);
    }

    /** Opens the document in a viewer, chosen by its extension. */
    public void view(String path) {
        viewByExtension(path);
    }

    /** Launches the application class, with the document or (path null) an empty one. */
    public void launch(String className, String path) {
        runClass(className, path);
    }

    protected void launchApplication(String className, String docPath, boolean newFile, String appID) {
        startApplication(className, docPath, newFile, appID);
    }

    /** Closes the window showing the document; with sync, waits until it has been asked. */
    protected void close(String docPath, boolean sync) {
        IApplication app = ApplicationController.getInstance().getApplicationByName(docPath);
        if (app == null)
            return;
        final KongWindow window = ((Kong) app).getKongWindow();
        Runnable task = new Runnable() {
            public void run() {
                window.requestClose();
            }
        };
        if (!sync) {
            SwingUtilities.invokeLater(task);
        } else if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                if (Debug.enabled)
                    e.printStackTrace();
            }
        }
    }

    /** Loads the help viewer module (the registry entry of appID) before help is shown. */
    public void startHelpViewer(String appID) {
        try {
            ClassLoaderManager.getInstance().loadApplication(appID);
        } catch (Exception e) {
            if (Debug.enabled)
                Debug.log("ApplicationManager", "startHelpViewer: " + e);
        }
    }

    protected void showErrorMessage(String message) {
        runOnEventThread(message);
    }

    protected String getConfig(String key) {
        return getConfigValue(key);
    }

    /** Sets the shared menu bar (null clears it). */
    public void setMenuBar(JMenuBar menuBar) {
        buildMenuBar(menuBar);
    }

    public IApplication getActiveApplication() {
        return ApplicationController.getInstance().getActiveApplication();
    }

    // ------------------------------------------------------------------ hooks of the subclass

    /** The registered manager when this is not it; fails when this should have answered itself. */
    private ApplicationManager launcher() {
        ApplicationManager m = instance;
        if (m == null || m == this)
            throw new IllegalStateException("no application manager for " + getClass().getName());
        return m;
    }

    protected void openByExtension(String path) {
        launcher().openByExtension(path);
    }

    protected void viewByExtension(String path) {
        launcher().viewByExtension(path);
    }

    protected void runClass(String className, String docPath) {
        launcher().runClass(className, docPath);
    }

    protected void startApplication(String className, String docPath, boolean newFile, String appID) {
        launcher().startApplication(className, docPath, newFile, appID);
    }

    protected void runOnEventThread(String message) {
        launcher().runOnEventThread(message);
    }

    protected String getConfigValue(String key) {
        return launcher().getConfigValue(key);
    }

    protected void buildMenuBar(JMenuBar menuBar) {
        launcher().buildMenuBar(menuBar);
    }

    // ------------------------------------------------------------------ login and events

    /** The login model of the online service, set by the "login" event; null before. */
    public LoginModel getLoginModel() {
        return loginModel;
    }

    public SmartSaveConfig getSmartSaveConfig() {
        return new SmartSaveConfig(getLoginModel());
    }

    public void addListener(ManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    /**
     * Passes an event to the listeners. "login" installs the login model given as param; the name
     * of an application ("write", "calc", "show") launches its editor with param as the document.
     */
    public void fireEvent(String name, Object param) {
        if ("login".equals(name)) {
            loginModel = (LoginModel) param;
        } else if (name != null) {
            ApplicationAttributes editor = ApplicationRegistry.getInstance().getAttributes(
                    name.toUpperCase(Locale.US) + "_EDITOR");
            if (editor != null)
                launch(editor.getMainClass(), (String) param);
        }
        for (ManagerListener listener : listeners)
            listener.onEvent(name, param);
    }
}
