package com.tf.webtop.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preferences dialog as on Windows with user account control and no admin rights, where the
 * Windows library and the elevation are absent. Needs a display.
 */
public class WindowsSettingsTest {

    static File tmp;

    @BeforeClass
    public static void actAsWindows() throws Exception {
        String home = Files.createTempDirectory("windows").toString();
        tmp = Files.createTempDirectory("tasks").toFile();
        // Only the program's platform choice sees Windows: the JDK's own font set-up must not.
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Windows 10");
        System.setProperty("os.version", "10.0");
        PlatformUtil.isWindows();
        System.setProperty("os.name", os);
        System.setProperty("java.io.tmpdir", tmp.getPath());
        System.setProperty("user.home", home);
        System.setProperty("tfo.home", home);
        Locale.setDefault(Locale.US); // as the start sets it from the available UI locales
        UserProfiles.getInstance().loadProfile();
    }

    @Test
    public void fileAssociationIsHandedToAnElevatedTask() throws Exception {
        AdvSettingsDialog d = AdvSettingsDialogTest.open();
        SwingUtilities.invokeAndWait(() -> ((JCheckBox) d.getControl("IDC_FA_CHECKBOX_WORD")).doClick());
        SwingUtilities.invokeAndWait(() -> ((JButton) d.getControl("IDC_OK_BUTTON")).doClick());

        File[] tasks = tmp.listFiles((dir, name) -> name.startsWith("tfadmin") && name.endsWith(".task"));
        assertEquals(1, tasks.length);
        String task = new String(Files.readAllBytes(tasks[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(task.contains("PropertiesAdminTask") && task.contains("Thinkfree.Write"));
    }
}
