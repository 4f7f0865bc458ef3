package com.tf.common.security;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Access levels of editor functions per user, from lists of {@code <function path>:<level>}
 * separated by commas. Type 0 holds the entries for every editor; 1, 2 and 3 those of one
 * editor (calc, write, show).
 */
public class TFAclManager {

    private static final Map<String, Map<String, Integer>> acls = new HashMap<String, Map<String, Integer>>();

    public static void addAcl(String user, String acl) {
        addAcl(user, 0, acl);
    }

    public static synchronized void addAcl(String user, int type, String acl) {
        String key = user + "/" + type;
        Map<String, Integer> entries = acls.get(key);
        if (entries == null) {
            entries = new HashMap<String, Integer>();
            acls.put(key, entries);
        }
        StringTokenizer st = new StringTokenizer(acl, ",");
        while (st.hasMoreTokens()) {
            String entry = st.nextToken();
            int pos = entry.lastIndexOf(':');
            if (pos > 0) {
                entries.put(entry.substring(0, pos).trim(), Integer.valueOf(entry.substring(pos + 1).trim()));
            }
        }
    }
}
