/*
 * showWindows and hideWindows pass a flag to setVisible, which queues the work through asyncExec
 * and returns at once, so no caller waits for the display thread.
 */
package com.tf.common.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows or hides every SWT window (shell) of the program's display, on the display's thread.
 */
public class SwtManager {

    private static final SwtManager instance = new SwtManager();

    public static SwtManager getInstance() {
        return instance;
    }

    public void showWindows() {
        setVisible(true);
    }

    public void hideWindows() {
        setVisible(false);
    }

    private void setVisible(final boolean visible) {
        final Display display = SwtDisplay.getInstance().getDisplay();
        display.asyncExec(new Runnable() {
            public void run() {
                // Listed when the task runs, so shells opened after queuing are covered too.
                Shell[] shells = display.getShells();
                for (int i = 0; i < shells.length; i++) {
                    shells[i].setVisible(visible);
                }
            }
        });
    }
}
