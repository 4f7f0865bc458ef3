/*
 * Polls a ProgressSource on behalf of a ProgressPanel with a java.util.Timer. start replaces any
 * running timer with one that runs a ProgressUpdateTask after 100 ms and then every 300 ms. The
 * chunk total is read once, at construction. release cancels the timer and drops the source.
 */
package com.tf.smartsave;

import java.util.Timer;

class ProgressPoller {

    private int chunkTotal;

    private ProgressSource progress;

    private Timer timer;
    final ProgressPanel owner;

    public ProgressPoller(ProgressPanel owner, ProgressSource progress) {
        super();

        this.owner = owner;
        this.progress = progress;
        this.chunkTotal = progress.getChunkTotal();
    }

    public void start() {

        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new ProgressUpdateTask(owner, progress), 100, 300);
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getChunkTotal() {
        return chunkTotal;
    }

    public ProgressSource getProgress() {
        return progress;
    }

    public void release() {
        stopTimer();

        progress = null;
    }

}
