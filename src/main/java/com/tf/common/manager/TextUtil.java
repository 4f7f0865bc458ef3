package com.tf.common.manager;

import java.util.StringTokenizer;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** Splits at any of the delimiter characters; empty pieces are dropped ("a|b|" gives a, b). */
    public static String[] split(String text, String delimiters) {
        StringTokenizer tokens = new StringTokenizer(text, delimiters);
        String[] parts = new String[tokens.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = tokens.nextToken();
        }
        return parts;
    }
}
