/*
 * Checks that WindowState persists the bounds and full-window flag of an entry, so a new instance
 * sees them, and that an unsaved entry falls back to the default bounds.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.webtop.WindowState;

import java.awt.Rectangle;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class IniFileTest {

    @BeforeClass
    public static void tempHome() throws Exception {
        // Points user.home at a new temp directory before any test runs, so the state starts empty
        // and the user's real settings stay untouched.
        System.setProperty("user.home", Files.createTempDirectory("h1ini").toString());
    }

    @Test
    public void windowStateSurvivesARestart() {
        WindowState state = new WindowState();
        assertFalse(state.isFullWindow(2));
        state.setBounds(2, new Rectangle(10, 20, 300, 200));
        state.setFullWindow(2, true);

        // A second instance is created without any explicit save, so the setters above must
        // already have persisted the values.
        WindowState later = new WindowState();
        assertEquals(new Rectangle(10, 20, 300, 200), later.getBounds(2));
        assertTrue(later.isFullWindow(2));
        // Another application's entry is absent and falls back to the default bounds.
        assertEquals(new WindowState().getBounds(1), later.getBounds(1));
    }
}
