package com.tf.webtop.util;

/**
 * Base of a background worker: {@link #startWorker()} runs {@link #run()} on its own daemon
 * thread.
 */
public abstract class WorkerThread implements Runnable {

    private Thread thread;

    public abstract void run();

    protected synchronized void startWorker() {
        if (thread == null) {
            thread = new Thread(this, getClass().getName());
            thread.setDaemon(true);
            thread.start();
        }
    }
}
