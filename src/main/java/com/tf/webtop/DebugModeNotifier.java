/*
 * Shows a debug-mode warning through the component registered as "notifier". It prints an error
 * and does nothing more when that component is missing or is not a Notifier. Otherwise it builds a
 * notification with a background image and the short warning text, and attaches a
 * DebugWarningAction that opens the full warning when the notification is acted on.
 */
package com.tf.webtop;

import com.tf.common.control.notifier.Notification;
import com.tf.common.control.notifier.Notifier;
import com.tf.common.manager.ComponentManager;

class DebugModeNotifier implements Runnable {

    final WebtopLauncher owner;

    DebugModeNotifier(WebtopLauncher owner) {
        this.owner = owner;
    }

    public void run() {
        Object notifier = ComponentManager.getInstance().lookup("notifier");
        if (notifier == null || !(notifier instanceof Notifier)) {
            System.err.println("notifier is invalid or has not been registered");
            return;
        }
        Notifier n = (Notifier) notifier;

        DebugWarningAction action = new DebugWarningAction(this);
        Notification notification = n.createNotification("/com/tf/common/images/notifier_tfo_bg.png");
        notification.setMessage((WebtopResources.getString("WarningDebuggModeShort")));
        notification.setAction(action);
        n.show(notification);
    }
}
