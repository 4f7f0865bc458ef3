package com.tf.webtop.util;

/**
 * Value hook for the properties named in {@code tfo_data_list}. Values pass through unchanged:
 * no decoder is provided.
 */
public class CommandDispatcher {

    public static String decode(String value) {
        return value;
    }
}
