package com.tf.webtop.uac;

import com.tf.common.debug.Debug;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Runs settings changes that need administrator rights on Windows. With the rights a task runs in
 * this process; otherwise it is written to a temp file and run by an elevated copy of this class
 * started through the Windows "RunAs" verb.
 */
public class Win32AdminWorker {

    /**
     * On Windows "net session" succeeds only for an administrator; elsewhere there are no admin
     * rights to ask for.
     */
    public static boolean isAdmin() {
        if (!PlatformUtil.isWindows()) {
            return false;
        }
        try {
            Process p = new ProcessBuilder("net", "session").redirectErrorStream(true).start();
            p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void runAsAdmin(Runnable task) {
        runElevated(task);
    }

    /**
     * Applies the update settings of the profile with admin rights.
     */
    public static void runAsAdmin() {
        UserProfiles prefs = UserProfiles.getInstance();
        runAsAdmin(new PreferenceAdminTask(prefs.getUpgradeSchedule()));
        runAsAdmin(new BooleanAdminTask(prefs.isUpgradeCheckEnabled()));
    }

    /**
     * Applies the file associations of the profile with admin rights.
     */
    public static void requestElevation() {
        runAsAdmin(new PropertiesAdminTask(UserProfiles.getInstance().getFileAssociations()));
    }

    /**
     * Returns 0 when the task ran, nonzero when it failed or could not be started.
     */
    public static int runElevated(Runnable task) {
        if (isAdmin()) {
            try {
                task.run();
                return 0;
            } catch (RuntimeException e) {
                if (Debug.enabled)
                    Debug.log("Win32AdminWorker", "runElevated:" + e);
                return 1;
            }
        }
        try {
            File file = File.createTempFile("tfadmin", ".task");
            file.deleteOnExit();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject((Serializable) task);
            }
            String javaw = new File(System.getProperty("java.home"), "bin" + File.separator + "javaw.exe").getPath();
            String args = "'-cp','\"" + System.getProperty("java.class.path") + "\"','"
                    + Win32AdminWorker.class.getName() + "','\"" + file.getPath() + "\"'";
            Process p = new ProcessBuilder("powershell", "-NoProfile", "-Command",
                    "$p = Start-Process -FilePath '" + javaw + "' -ArgumentList " + args
                            + " -Verb RunAs -Wait -PassThru; exit $p.ExitCode").start();
            p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
            return p.waitFor();
        } catch (Exception e) {
            if (Debug.enabled)
                Debug.log("Win32AdminWorker", "runElevated:" + e);
            return -1;
        }
    }

    /**
     * Entry of the elevated copy: runs the task stored in the file named by the first argument.
     */
    public static void main(String[] args) throws Exception {
        Runnable task;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(args[0]))) {
            task = (Runnable) in.readObject();
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            System.exit(1);
        }
        System.exit(0);
    }
}
