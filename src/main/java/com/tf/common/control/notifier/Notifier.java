package com.tf.common.control.notifier;

/**
 * Shows short notices (balloons) to the user; registered as the "notifier" component.
 */
public interface Notifier {

    /**
     * Creates a notice drawn over the image at the given class-path location.
     */
    Notification createNotification(String imagePath);

    /**
     * Same as {@link #createNotification(String)}, typed as a balloon.
     */
    Balloon createBalloon(String imagePath);

    /**
     * Shows the notice; may be called from any thread.
     */
    void show(Notification notification);
}
