/*
 * Runnable that saves the file at path through XFUtil.saveFile with a null first argument; an
 * IOException only prints its stack trace.
 */
package com.tf.webtop;

import com.tf.io.XFUtil;

import java.io.IOException;

class SaveFileTask implements Runnable {
    final String path;

    final WebtopAppManager owner;

    SaveFileTask(WebtopAppManager owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public void run() {
        try {
            XFUtil.saveFile(null, path);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
