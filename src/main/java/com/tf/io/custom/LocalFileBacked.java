package com.tf.io.custom;

/**
 * Marks a custom file whose content lives in a local file (a local cache of a remote folder).
 */
public interface LocalFileBacked {
}
