/*
 * Reacts to application window events. Closing asks the application to quit, and closed unlocks it
 * in the session manager, removes it from WebtopAppManager and clears the menu bar. Activation
 * registers the window in WindowState under its application type. Window state is written on a new
 * thread through WindowStateTask, both when closing with close operation 11 and after close.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.PlatformUtil;

import java.awt.Rectangle;

public class KongWindowHandler implements KongWindowListener {

    public KongWindowHandler() {
    }

    public void kongWindowClosed(KongWindow window) {
        saveWindowState(window);

        com.tf.common.kong.Kong kong = window.getKong();
        SessionManager manager = SessionManager.getInstance();
        manager.unLock((IApplication) kong);

        if (manager instanceof WebtopAppManager) {
            ((WebtopAppManager) manager).removeKong(kong);
        }

        ApplicationManager.getInstance().setMenuBar(null);

    }

    public boolean kongWindowClosing(KongWindow window) {

        // The quit result becomes this method's answer, and the save below runs whether or not
        // quit succeeded.
        boolean quit = ((IApplication) window.getKong()).quit(3);

        if (window.getDefaultCloseOperation() == 11)
            saveWindowState(window);

        return quit;
    }

    private void saveWindowState(KongWindow window) {
        // Embedded runs keep no window state.
        if (PlatformUtil.isEmbedded())
            return;

        int type = ((IApplication) window.getKong()).getType();
        Rectangle bounds = window.getBounds();
        // A missing isFullWindowMode parameter is a null string, which Boolean.valueOf turns into
        // false, so the bounds are then saved too.
        boolean fullWindow = Boolean.valueOf(
                (String) window.getWindowSystem().getKongApp().getParameter(
                        "isFullWindowMode")).booleanValue();
        WindowStateTask task = new WindowStateTask(this, type, fullWindow,
                window, bounds);
        (new Thread(task)).start();
    }

    public void kongWindowOpened(KongWindow window) {
    }

    public void kongWindowActivated(KongWindow window) {
        com.tf.common.kong.Kong kong = window.getKong();
        IApplication app = ((IApplication) kong);
        WindowState.getInstance().registerWindow(app.getType(),
                kong.getKongWindow());
    }

    public void kongWindowDeactivated(KongWindow window) {
    }

}
