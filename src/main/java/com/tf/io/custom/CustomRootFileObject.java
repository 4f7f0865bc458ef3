package com.tf.io.custom;

/**
 * The root of a custom file system, shown in file dialogs under its own name.
 */
public interface CustomRootFileObject {

    /** The name shown for the root, or null for the name its file system was registered with. */
    default String getRootDisplayName() {
        return null;
    }
}
