/*
 * Runs the Launcher main class in child JVMs built from this JVM's java binary and class path. All
 * of them share one temporary home and a free command port passed with -D, and each writes its
 * output and errors to a log file. startFirst starts the first instance and waits until its
 * launcher lock is gone and it answers a running query; later tests then start a second process
 * against it, or check how a single start ends. The first process is destroyed forcibly after each
 * test, and logShows polls that first process's log for the debug lines the tests expect.
 */
package com.tf.webtop.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.webtop.CommandExecutor;
import com.tf.webtop.CommandServer;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program as a user does, in separate JVMs sharing one temporary home.
 */
public class LauncherTest {

    private File home;

    /**
     * Output of the first process; logShows reads it.
     */
    private File log;

    private int port;

    /**
     * Destroyed forcibly in tearDown so no instance outlives its test.
     */
    private Process first;

    @Before
    public void setUp() throws Exception {
        home = Files.createTempDirectory("start").toFile();
        log = new File(home, "first.log");
        port = freePort();
    }

    @After
    public void tearDown() {
        if (first != null) {
            first.destroyForcibly();
        }
    }

    private Process start(File out, String... args) throws Exception {
        return start(out, null, args);
    }

    /**
     * A null dir lets the child inherit this JVM's working directory; stderr is merged into
     * stdout, and both replace any earlier content of out.
     */
    private Process start(File out, File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home,
                "-Dtfo.home=" + home, "-Dtfo.debug=true", "-Dtfo.port.command=" + port,
                Launcher.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
    }

    /**
     * The socket is closed before returning, so the port is free only until something else binds
     * it.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static boolean answers(int port) throws Exception {
        // The same running query a second start sends.
        return CommandServer.getInstance().query(InetAddress.getByName(null), port,
                CommandExecutor.appendUserSuffix("QUERY_TFO_RUNNING"));
    }

    private void startFirst() throws Exception {
        first = start(log, "ONLINE", "office", "Run");
        // Up to 60 rounds of 250 ms, fifteen seconds. Each round requires the launcher lock under
        // .tfo/3.0 to be gone and the port to answer, and fails at once if the first process has
        // died.
        for (int i = 0; i < 60; i++) {
            if (!new File(home, ".tfo/3.0/.launcher.lock").exists() && answers(port)) {
                return;
            }
            assertTrue(first.isAlive());
            Thread.sleep(250);
        }
        throw new AssertionError("first instance does not serve commands");
    }

    /** A config-file key becomes a system property, but the same key given with -D wins. */
    @Test
    public void configFileKeyYieldsToCommandLine() throws Exception {
        // The file names a second free port. Because -D gives the command port too, the instance
        // must not answer on the file's port; startFirst has already checked that it answers on
        // the -D port.
        int filePort = freePort();
        Files.write(new File(home, "tfo.cfg").toPath(),
                ("# ports\ntfo.port.command=" + filePort + "\n").getBytes(StandardCharsets.UTF_8));
        startFirst();
        assertFalse(answers(filePort));
    }

    /** A second start forwards its command to the running instance, which acts on it. */
    @Test
    public void secondStartForwardsCommand() throws Exception {
        startFirst();
        Process second = start(new File(home, "second.log"), "ONLINE", "Write", "Run");
        // The second start must exit with 0 within 15 s after handing over its command, and the
        // first instance must log that it acted on Write Run and still be alive.
        assertTrue(second.waitFor(15, TimeUnit.SECONDS));
        assertEquals(0, second.exitValue());
        assertTrue("first instance acts on Write|Run|", logShows("app = Write op = Run"));
        assertTrue(first.isAlive());
    }

    /** A file named relative to the second start's folder reaches the running instance whole. */
    @Test
    public void secondStartHandsOverFullPathOfRelativeName() throws Exception {
        startFirst();
        File docs = new File(home, "docs");
        docs.mkdirs();
        File a = new File(docs, "a.txt");
        Files.write(a.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        // The second start runs in docs with only the bare name, and the first instance's log must
        // show the absolute path.
        Process second = start(new File(home, "second.log"), docs, "ONLINE", "Write", "Edit", "a.txt");
        assertTrue(second.waitFor(15, TimeUnit.SECONDS));
        assertTrue(logShows("op = Edit filePath = " + a.getPath()));
    }

    /** In debug mode the last log is kept under the date and time it was last written. */
    @Test
    public void debugModeKeepsLastLogUnderItsDate() throws Exception {
        File profile = new File(home, ".tfo/3.0/profile.properties");
        profile.getParentFile().mkdirs();
        // Debug mode comes from the profile, written as ISO-8859-1 like a properties file.
        Files.write(profile.toPath(), "DebugMode=true\n".getBytes(StandardCharsets.ISO_8859_1));
        File last = new File(home, "Desktop/tfo.log");
        last.getParentFile().mkdirs();
        Files.write(last.toPath(), "last run".getBytes(StandardCharsets.UTF_8));
        // The old log's modification time is set to a known moment so the kept name can be
        // predicted: the name adds that time as yyyyMMdd.HHmmss before .txt.
        last.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 09:30:05").getTime());
        first = start(log, "ONLINE", "office", "Run");
        File kept = new File(home, ".tfo/3.0/tfo.log.20261217.093005.txt");
        // Polls up to 60 times at 250 ms, fifteen seconds, for the kept copy.
        for (int i = 0; i < 60 && !kept.exists(); i++) {
            Thread.sleep(250);
        }
        assertTrue(kept.exists());
    }

    private boolean logShows(String text) throws Exception {
        // Up to 40 rounds of 250 ms, ten seconds, rereading the whole log as UTF-8 each round.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(250);
            if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** An installed start (lib folder present) reads the Mac open-file flag on Linux too. */
    @Test
    public void installedStartOpensEditor() throws Exception {
        new File(home, "lib").mkdirs();
        first = start(log, "ONLINE", "Write", "Run");
        assertTrue(logShows("app = Write op = Run"));
    }

    /** Without quick launch in the user's profile, a start that opens nothing ends at once. */
    @Test
    public void profileWithoutQuickLaunchEndsOfficeStart() throws Exception {
        File profile = new File(home, ".tfo/3.0/profile.properties");
        profile.getParentFile().mkdirs();
        // With QuickLaunch off, an office Run that opens no document must end with exit code 0
        // within 15 s.
        Files.write(profile.toPath(), "QuickLaunch=false\n".getBytes(StandardCharsets.ISO_8859_1));
        first = start(log, "ONLINE", "office", "Run");
        assertTrue(first.waitFor(15, TimeUnit.SECONDS));
        assertEquals(0, first.exitValue());
    }

    /** A start naming a missing file opens nothing and ends. */
    @Test
    public void missingFileEndsProgram() throws Exception {
        // The named document does not exist, so the process must end with exit code 0 within 15 s.
        first = start(log, "ONLINE", "Write", "Edit", new File(home, "no-such.doc").getPath());
        assertTrue(first.waitFor(15, TimeUnit.SECONDS));
        assertEquals(0, first.exitValue());
    }
}
