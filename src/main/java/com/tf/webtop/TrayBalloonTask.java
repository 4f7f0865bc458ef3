/*
 * Waits delayMillis and then shows a tray notification. In update mode (alert false) it shows the
 * update message only when the Updater reports an available update. In alert mode it shows the
 * alert message only when the resource lookup returns non-null. Any Exception, including an
 * interrupted sleep, ends the task silently unless debug is on.
 */
package com.tf.webtop;

import com.tf.common.control.notifier.Notification;
import com.tf.common.control.notifier.Notifier;
import com.tf.common.debug.Debug;
import com.tf.webtop.launcher.Updater;

class TrayBalloonTask implements Runnable {

    final long delayMillis;

    final boolean alert;

    final Notification balloon;

    final Notifier notifier;

    TrayBalloonTask(long delayMillis, boolean alert, Notification balloon,
            Notifier notifier) {
        this.delayMillis = delayMillis;
        this.alert = alert;
        this.balloon = balloon;
        this.notifier = notifier;
    }

    public void run() {
        try {
            Thread.sleep(delayMillis);
            if (!alert) {
                Updater updater = new Updater();
                boolean updateAvailable = updater.isUpdateAvailable();
    
                if (updateAvailable) {
                    final String message = WebtopResources.getString("Tray_Update_Balloon");
                    balloon.setMessage(message);
                    notifier.show(balloon);
                }
    
            } else {
    
                final String message = WebtopResources.getString("Tray_Alert_Balloon");
                balloon.setMessage(message);
                if (message != null) {
                    notifier.show(balloon);
                }
            }
            
        } catch (Exception e) {
            if (Debug.enabled) {
                e.printStackTrace();
            }
        }
    }
}
