package com.tf.common.control.notifier;

import javax.swing.Action;

/**
 * A notice shown by a {@link Notifier}: a message and the action run when the user clicks it.
 */
public interface Notification {

    void setMessage(String message);

    void setAction(Action action);
}
