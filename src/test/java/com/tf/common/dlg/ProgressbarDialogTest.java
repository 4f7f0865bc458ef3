package com.tf.common.dlg;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import org.junit.Test;

public class ProgressbarDialogTest {

    @Test
    public void finishedTaskGivesZeroFailedTaskOne() {
        JDialog owner = new JDialog();
        final boolean[] ran = {false};
        assertEquals(0, ProgressbarDialog.showProgress(owner, "Working", new Runnable() {
            public void run() {
                ran[0] = true;
            }
        }));
        assertEquals(true, ran[0]);
        assertEquals(1, ProgressbarDialog.showProgress(owner, "Working", new Runnable() {
            public void run() {
                throw new IllegalStateException("refused");
            }
        }));
        owner.dispose();
    }
}
