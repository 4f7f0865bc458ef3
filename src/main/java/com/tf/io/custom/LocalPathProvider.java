package com.tf.io.custom;

/**
 * A file that can tell the local file holding its content.
 */
public interface LocalPathProvider {

    String getLocalFilePath();
}
