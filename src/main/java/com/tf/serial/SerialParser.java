package com.tf.serial;

/**
 * Builds the {@link SerialInfo} of a typed serial key. No key format is given anywhere, so a key
 * cannot be split into its parts nor checked: every key yields the empty, invalid SerialInfo.
 */
public class SerialParser {

    public static SerialInfo parse(String key) {
        return SerialInfo.newEmpty();
    }
}
