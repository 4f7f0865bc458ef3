/*
 * A notice with a fixed background image, and a message and click action that may be set later.
 */
package com.tf.common.control.notifier;

import javax.swing.Action;

/**
 * The notice made by {@link DefaultNotifier}: background image, message and click action.
 */
public class Balloon implements Notification {
    /**
     * Class-path location of the image, resolved by DefaultNotifier against its own class; may be
     * null.
     */
    private final String imagePath;
    private String message;
    private Action action;

    public Balloon(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
