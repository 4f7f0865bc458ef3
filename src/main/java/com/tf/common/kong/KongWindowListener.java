package com.tf.common.kong;

/**
 * Receives the life-cycle events of a {@link KongWindow}.
 */
public interface KongWindowListener {

    void kongWindowOpened(KongWindow window);

    /** Asked before the window closes; false keeps it open. */
    boolean kongWindowClosing(KongWindow window);

    void kongWindowClosed(KongWindow window);

    void kongWindowActivated(KongWindow window);

    void kongWindowDeactivated(KongWindow window);
}
