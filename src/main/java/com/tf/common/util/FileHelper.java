package com.tf.common.util;

import java.io.File;

/**
 * File tests.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** True when the path names an existing file that can be attached (not a folder). */
    public static boolean isAttachmentPath(String path) {
        return path != null && new File(path).isFile();
    }
}
