package com.tf.common.util;

/**
 * Daemon thread that runs the garbage collector every {@code interval} milliseconds.
 */
public class GcThread extends Thread {

    private final long interval;

    public GcThread(long interval) {
        super("GcThread");
        this.interval = interval;
        setDaemon(true);
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            System.gc();
        }
    }
}
