/*
 * Keeps per-application window geometry and full-window flags in kongwindow.ini under the
 * KongWindow State section. Entries are keyed by an application name derived from the integer
 * type, and an in-memory map holds the current window for each type. Readers fall back to the
 * default screen bounds for unusable values, and each setter saves the file right away.
 * KongWindowHandler registers windows on activation, and WindowStateTask saves state and
 * unregisters them after close.
 */
package com.tf.webtop;

import com.tf.common.awt.ScreenUtils;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.IniFile;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class WindowState {
    private static final String INI_FILE = "kongwindow.ini";

    private static final String INI_SECTION = "KongWindow State";

    private static final String APP_WRITE = "write";

    private static final String APP_CALC = "calc";

    private static final String APP_SHOW = "show";

    private static final String APP_MANAGER = "manager";

    private static final String APP_NOTE = "note";

    private static final String APP_WELCOME = "welcome";

    private static final String KEY_X = "x";

    private static final String KEY_Y = "y";

    /**
     * Saved files hold widths under this exact key text; changing it would make readBounds miss
     * stored widths and use the default.
     */
    private static final String KEY_WIDTH = "widht";

    private static final String KEY_HEIGHT = "height";

    private static final String KEY_FULL_WINDOW = "fullWindow";

    private static final String KEY_MAXIMIZE = "maximize";

    /**
     * Loaded once in the constructor and saved after every write.
     */
    private IniFile stateStore;

    private Rectangle defaultBounds;

    /**
     * Current window per application type, keyed by autoboxed Integer types.
     */
    private Map windows = new HashMap();

    private static WindowState instance = null;

    public static WindowState getInstance() {
        if (instance == null)
            instance = new WindowState();
        return instance;
    }

    /**
     * Creates a new WindowState object.
     */
    public WindowState() {
        stateStore = new IniFile(INI_FILE, INI_SECTION);
        stateStore.load();

        defaultBounds = ScreenUtils.getDefaultWindowBounds();
    }

    /**
     * Maps types 1 to 4 to calc, write, show and manager, 0 to note and 11 to welcome. Any other
     * type throws IllegalArgumentException, so every public method here rejects unknown types.
     */
    private String getAppName(int type) {
        String ret = null;
        switch (type) {
        case 1:
            ret = APP_CALC;
            break;
        case 2:
            ret = APP_WRITE;
            break;
        case 3:
            ret = APP_SHOW;
            break;
        case 4:
            ret = APP_MANAGER;
            break;
        case 0:
            ret = APP_NOTE;
            break;
        case 11:
            ret = APP_WELCOME;
            break;
        default:
            throw new IllegalArgumentException("Unknown Application Type : "
                    + type);
        }

        return ret;
    }

    private Rectangle readBounds(String appName) {
        int x = stateStore.getInt(appName, KEY_X);
        // Only -1 takes the default position; for example, a stored x of -20 stays -20, while -1
        // becomes defaultBounds.x.
        if (x == -1)
            x = defaultBounds.x;

        int y = stateStore.getInt(appName, KEY_Y);
        if (y == -1)
            y = defaultBounds.y;

        int width = stateStore.getInt(appName, KEY_WIDTH);
        // Sizes must be positive; for example, a stored width of 0 becomes defaultBounds.width.
        if (width <= 0)
            width = defaultBounds.width;

        int height = stateStore.getInt(appName, KEY_HEIGHT);
        if (height <= 0)
            height = defaultBounds.height;

        return new Rectangle(x, y, width, height);
    }

    private void writeBounds(String appName, Rectangle bounds) {
        stateStore.setInt(appName, KEY_X, bounds.x);
        stateStore.setInt(appName, KEY_Y, bounds.y);
        stateStore.setInt(appName, KEY_WIDTH, bounds.width);
        stateStore.setInt(appName, KEY_HEIGHT, bounds.height);

        stateStore.save();
    }

    public Rectangle getBounds(int type) {
        return readBounds(getAppName(type));
    }

    /**
     * Only setBounds and the window map methods are synchronized; setFullWindow writes the same
     * store without the lock.
     */
    public synchronized void setBounds(int type, Rectangle bounds) {
        writeBounds(getAppName(type), bounds);
    }

    private boolean readFullWindow(String appName) {
        // A missing entry reads as false, so an application counts as windowed until a full-window
        // flag has been saved for it.
        return stateStore.getBoolean(appName, KEY_FULL_WINDOW, false);
    }

    public boolean isFullWindow(int type) {
        return readFullWindow(getAppName(type));
    }

    public void setFullWindow(int type, boolean isFullWindow) {
        stateStore.setBoolean(getAppName(type), KEY_FULL_WINDOW, isFullWindow);
        stateStore.save();
    }

    public synchronized void registerWindow(int type, KongWindow window) {
        // A later registration for the same type replaces the earlier window.
        windows.put(type, window);
    }

    public synchronized KongWindow getWindow(int type) {
        return (KongWindow) windows.get(type);
    }

    public synchronized void unregisterWindow(int type, KongWindow window) {
        KongWindow mapped = (KongWindow) windows.get(type);
        // Removes the entry only when the mapped window is the same object, so closing an older
        // window of a type keeps a newer window registered since.
        if (mapped == window)
            windows.remove(type);
    }
}// end class
