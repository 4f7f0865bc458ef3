package com.tf.common.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.util.LocalizedBundle;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

public class UiDialogTest {

    private static LocalizedBundle bundle() {
        return LocalizedBundle.getBundle("com.tf.common.abs.SampleResource", Locale.ENGLISH,
                UiDialogTest.class.getClassLoader());
    }

    @Test
    public void layoutGivesEveryControlWithItsTypeAndTexts() {
        UiDialog dialog = new UiDialog();
        dialog.loadLayout("com/tf/common/abs/sample.ui", bundle());
        try {
            assertEquals("Sample", dialog.getTitle());
            JTabbedPane tabs = (JTabbedPane) dialog.findComponent("IDC_TABS");
            assertEquals("General", tabs.getTitleAt(0));
            assertEquals(dialog.findComponent("IDC_OTHER"), tabs.getComponentAt(1));
            JCheckBox check = (JCheckBox) dialog.findComponent("IDC_CHECK");
            assertEquals("Check me", check.getText());
            assertTrue(check.isSelected());
            TFMultiLineLabel note = (TFMultiLineLabel) dialog.findComponent("IDC_NOTE");
            assertTrue(note.getText().startsWith("First line\nSecond line"));
            assertEquals(200, note.getPreferredSize().width);
            assertFalse(((JTextField) dialog.findComponent("IDC_FIELD")).isEditable());
            assertEquals("OK", ((JButton) dialog.findComponent("IDC_OK")).getActionCommand());
            assertTrue(((JPanel) dialog.findComponent("IDC_OTHER")).getBorder() != null);
            // A key the bundle lacks shows as itself; an unknown id finds nothing.
            assertEquals("IDS_GROUP", dialog.findString("IDS_GROUP"));
            assertNull(dialog.findComponent(""));
            assertTrue(dialog.getWidth() > 0);
        } finally {
            dialog.dispose();
        }
    }

    @Test
    public void unknownPropertyIsNamed() {
        UiDialog dialog = new UiDialog();
        try {
            dialog.loadLayout("com/tf/common/abs/bad.ui", bundle());
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("colour"));
        } finally {
            dialog.dispose();
        }
    }

    @Test
    public void initializeRunsTheHooksInOrderModally() {
        final StringBuilder calls = new StringBuilder();
        UiDialog dialog = new UiDialog() {
            protected void loadUi() { calls.append("load "); }
            protected void findComponents() { calls.append("find "); }
            protected void addListeners() { calls.append("listen "); }
            protected void resetOptions() { calls.append("reset "); }
            protected void setDialogTitle() { calls.append("title"); }
        };
        dialog.initialize();
        assertEquals("load find listen reset title", calls.toString());
        assertTrue(dialog.isModal());
        dialog.dispose();
    }
}
