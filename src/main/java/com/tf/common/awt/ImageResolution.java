package com.tf.common.awt;

/**
 * The display mode the program chose at start: high resolution (large images) or normal.
 */
public final class ImageResolution {

    private static boolean highResolution;

    private ImageResolution() {
    }

    public static void setHighResolution(boolean high) {
        highResolution = high;
    }
}
