package com.tf.webtop.license;

/**
 * Closing the licence dialog's Linux frame closes the dialog like its close box.
 */
class FrameCloseListener extends DialogWindowListener {

    FrameCloseListener(LicenseDialog dialog) {
        super(dialog);
    }
}
