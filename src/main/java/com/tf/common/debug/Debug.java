package com.tf.common.debug;

import java.io.PrintStream;

/**
 * The program's debug log. Callers test {@link #enabled} before logging; it starts from the
 * "tfo.debug" system property and is switched on by the debug-mode profile.
 */
public final class Debug {

    /** Whether debug output is wanted. */
    public static boolean enabled = Boolean.getBoolean("tfo.debug");

    private static PrintStream out = System.out;

    private Debug() {
    }

    /** Sends later log lines to the given stream (the log file in debug mode). */
    public static void setOutput(PrintStream stream) {
        out = stream;
    }

    /** Writes "[tag] message". */
    public static void log(String tag, String message) {
        out.println("[" + tag + "] " + message);
    }

    /** Writes a line tagged with its level, "[level:tag] message". */
    public static void log(int level, String tag, String message) {
        log(level + ":" + tag, message);
    }

    /** Writes the message as it is. */
    public static void log(String message) {
        out.println(message);
    }
}
