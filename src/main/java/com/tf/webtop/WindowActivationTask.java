/*
 * Runnable that shows an application's window. Outside embedded mode it first has the
 * KongWindowShower set the bounds. It then either switches the window to full-window mode or makes
 * it visible.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.PlatformUtil;

class WindowActivationTask implements Runnable {
    IApplication target;

    final KongWindowShower owner;

    WindowActivationTask(KongWindowShower owner, IApplication target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        Kong kong = (Kong) target;
        if (!PlatformUtil.isEmbedded())
            owner.setWindowBounds(target);

        boolean isFull = false;
        Object fullWindow = kong.getKongWindow().getWindowSystem().getKongApp()
                .getParameter("isFullWindowMode");
        // without the parameter the stored window state decides
        if (fullWindow == null)
            isFull = WindowState.getInstance().isFullWindow(target.getType());
        else
            isFull = Boolean.valueOf((String) fullWindow).booleanValue();

        // A parameter value of "TRUE" gives full window and "yes" gives false, because
        // Boolean.valueOf accepts only true, ignoring case.
        if (isFull) {
            KongWindow window = kong.getKongWindow();
            window.getWindowSystem().setFullWindow(window);
        }
        else {
            kong.getKongWindow().setVisible(true);
        }
    }
}
