package com.tf.common.manager;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The session: the suite's applications (one {@link KongApp} per type) and their open windows.
 * The start registers one instance with {@link #setInstance}. Any other manager (such as the
 * application manager) hands the session calls made on it to that instance.
 */
public abstract class SessionManager {

    private static SessionManager instance;

    /** Integer type -> KongApp, filled by {@link #getKongApp(int)}. */
    protected Map appMap = new HashMap();

    public static SessionManager getInstance() {
        return instance;
    }

    public static void setInstance(SessionManager manager) {
        instance = manager;
    }

    /** The registered session when this is not it; fails when this should have answered itself. */
    private SessionManager session() {
        SessionManager s = instance;
        if (s == null || s == this)
            throw new IllegalStateException("no session manager for " + getClass().getName());
        return s;
    }

    private boolean isSession() {
        return instance == null || instance == this;
    }

    /** Creates the KongApp of a type. The base knows no type: subclasses add theirs. */
    protected KongApp createApp(int appType) {
        return null;
    }

    /** The KongApp of a type, created on first use; null when the type is unknown. */
    public KongApp getKongApp(int appType) {
        if (!isSession())
            return session().getKongApp(appType);
        synchronized (appMap) {
            Integer key = Integer.valueOf(appType);
            KongApp app = (KongApp) appMap.get(key);
            if (app == null) {
                app = createApp(appType);
                if (app != null)
                    appMap.put(key, app);
            }
            return app;
        }
    }

    /** Number of open applications, as indexed by {@link #getApplication(int)}. */
    public int getApplicationCount() {
        return session().getApplicationCount();
    }

    public IApplication getApplication(int index) {
        return session().getApplication(index);
    }

    public void lock(IApplication app) {
        session().lock(app);
    }

    public void unLock(IApplication app) {
        session().unLock(app);
    }

    /** The window of a type showing the file, or null. */
    public IApplication findOpendApplication(int appType, String fileName) {
        return session().findOpendApplication(appType, fileName);
    }

    /** A window of a type that can take a file, or null. */
    public IApplication findEmptyApplication(int appType) {
        return session().findEmptyApplication(appType);
    }

    /** Registers a kong whose window has just been created. */
    public void initializeKong(Kong kong) {
        session().initializeKong(kong);
    }

    /** Whether the program should end because no application is left. */
    public boolean shouldExit() {
        return session().shouldExit();
    }

    /** Closes every window; false when one refused. */
    public boolean cleanup() {
        return session().cleanup();
    }

    public void cleanup(int appType) {
        session().cleanup(appType);
    }

    /** Ends the session (saves the profile). */
    public void tfoExit() {
        session().tfoExit();
    }
}
