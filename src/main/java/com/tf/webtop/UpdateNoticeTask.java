/*
 * Sleeps delayMillis, then asks an UpdateChecker pointed at the URL in the tfo.updater.url system
 * property whether an update exists. An IOException is printed and treated as no update. When an
 * update exists, it creates a window in the given KongApp's window system, puts a ReleaseNoteKong
 * holding the checker's release note into it, registers that kong with the application manager,
 * and makes the window visible.
 */
package com.tf.webtop;

import com.tf.common.kong.KongApp;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ApplicationManager;
import com.tf.webtop.launcher.updater.UpdateChecker;

import java.io.IOException;

/**
 * Checks for an update after a delay and shows the release note.
 *
 */
class UpdateNoticeTask implements Runnable {

    final long delayMillis;

    final KongApp app;

    UpdateNoticeTask(long delayMillis, KongApp app) {
        this.delayMillis = delayMillis;
        this.app = app;
    }

    public void run() {
        try {
            Thread.sleep(delayMillis);
            UpdateChecker checker = new UpdateChecker();
            checker.setUrl(System.getProperty("tfo.updater.url", ""));
            
            boolean hasNewUpdate = false;
            try {
                hasNewUpdate = checker.hasNewUpdate();
                
            } catch (IOException e1) {
                e1.printStackTrace();
            }
          
            if (!hasNewUpdate) return;
            
            KongWindow window = app.getWindowSystem().createWindow();
            ReleaseNoteKong noteKong = new ReleaseNoteKong();
            noteKong.setNote(checker.getReleaseNote());
            window.setKong(noteKong);
            // The kong is registered before the window is made visible, so it already has its
            // window listener and counts as an open application when it appears.
            ApplicationManager.getInstance().initializeKong(noteKong);
            window.setVisible(true);
            
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
