/*
 * Keeps a shared count per application id in a synchronized static map. Each markLaunching call
 * raises the count by one and each markDone call lowers it.
 */
package com.tf.webtop.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, per application id, the requests the execution queue is working on.
 */
public class LaunchStatus {

    private static final Map<String, Integer> launching = new HashMap<String, Integer>();

    public static synchronized void markLaunching(String appId) {
        Integer n = launching.get(appId);
        launching.put(appId, n == null ? 1 : n + 1);
    }

    /**
     * A count of 1, or an id that was never marked, removes the entry, so the map only holds ids
     * with a count of one or more. For example, two marks give 2, one done gives 1, and the next
     * done removes the id.
     */
    public static synchronized void markDone(String appId) {
        Integer n = launching.get(appId);
        if (n == null || n <= 1) {
            launching.remove(appId);
        } else {
            launching.put(appId, n - 1);
        }
    }
}
