/*
 * Shows pop-up notices, each on a new thread running a fresh NotifierThread. The controller keeps
 * only the latest NotifierThread, and isShowing reads it. showWithButtons builds a document with a
 * button for a file, and showMessage builds a text-only document.
 */
package com.tf.smartsave;

import com.tf.smartsave.notifier.NotifierDocumentFactory;

import javax.swing.text.StyledDocument;

public class NotifierController {
    private NotifierThread thread = null;

    public NotifierController() {
        super();
    }

    /**
     * @param isDraw
     * @param text
     * @param buttonText
     * @param filename
     */
    public void showWithButtons(boolean isDraw, String text, String buttonText, String filename) {
        thread = new NotifierThread(this, isDraw);
        StyledDocument doc = NotifierDocumentFactory.createButtonDocument(text, filename, buttonText);
        thread.setDocument(doc);
        (new Thread(thread)).start();
    }

    /**
     * @param isDraw
     * @param msg
     */
    public void showMessage(boolean isDraw, String msg){
        thread = new NotifierThread(this, isDraw);
        
        // Messages under 70 characters get a leading newline, so a 40-character message starts one
        // line lower.
        if(msg.length() < 70){
            msg = "\n"+msg;
        }
        StyledDocument doc = NotifierDocumentFactory.createTextDocument(msg, new String[0]);
        thread.setDocument(doc);
        (new Thread(thread)).start();
    }
    
    /**
     * Returns true if the Notifier is showing, false if not showing.
     * 
     * @return boolean
     */
    public boolean isShowing() {
        // False before any notice has been shown.
        if (thread == null) {
            return false;
        } else if (thread.isRunning()) {
            return true;
        }

        return false;
    }

}
