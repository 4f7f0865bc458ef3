package com.tf.webtop.license;

/**
 * Puts the focus back into the name field once the "empty name" message has closed.
 */
class FocusRequester implements Runnable {

    private final LicenseDialog dialog;

    FocusRequester(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.nameField.requestFocusInWindow();
    }
}
