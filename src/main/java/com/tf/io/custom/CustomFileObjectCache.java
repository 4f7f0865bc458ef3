package com.tf.io.custom;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The custom file objects made from URLs, keyed by URL, so that one URL gives one object (and
 * one lock or cached state). Lock the map while iterating it.
 */
public final class CustomFileObjectCache {

    private static final Map<String, File> cache = Collections.synchronizedMap(new HashMap<String, File>());

    private CustomFileObjectCache() {
    }

    public static Map<String, File> getCache() {
        return cache;
    }
}
