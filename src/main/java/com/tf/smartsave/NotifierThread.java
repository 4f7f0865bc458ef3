/*
 * Runnable that shows one notifier window and tracks whether it is still running. In auto-close
 * mode it holds the window through waitFor(2000), then hides and disposes it. Otherwise it loops
 * until the window is no longer visible. When run ends it clears isRunning and drops the window.
 */
package com.tf.smartsave;

import com.tf.smartsave.notifier.NotifierWindow;

import javax.swing.text.StyledDocument;

class NotifierThread implements Runnable {

    private NotifierWindow window;

    private boolean isAutoClose, isRunning;
    final NotifierController owner;

    /**
     * @param owner
     * @param isAuto
     */
    public NotifierThread(NotifierController owner, boolean isAuto) {
        super();

        this.owner = owner;
        isRunning = false;
        // The window is built here so that setDocument can fill it before run shows it.
        window = new NotifierWindow(SmartSaveConstants.IMAGE_PATH
                + SmartSaveConstants.NOTICE_BG_IMAGE, true);
                
        this.isAutoClose = isAuto;
    }

    public void run() {
        isRunning = true;
        window.showNotifier();

        while (!isAutoClose
                && (window != null)
                && window.isVisible()) {
        }

        if (isAutoClose) {
            window.waitFor(2000);
            window.hideNotifier();
            window.dispose();
        }

        isRunning = false;
        window = null;
    }

    public void setDocument(StyledDocument doc) {
        window.setDocument(doc);
    }

    public boolean isRunning() {
        return isRunning;
    }

}
