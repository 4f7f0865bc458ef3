package com.tf.common.oem;

/**
 * OEM switches read from system properties (the config file sets them):
 * {@code <id>.<arg>}, else {@code <id>}.
 */
public class OemConfig {

    /**
     * @return the switch as a Boolean, or null when it is not set
     */
    public static Object get(String id, Object arg) {
        String value = System.getProperty(id + "." + arg, System.getProperty(id));
        return value == null ? null : Boolean.valueOf(value);
    }
}
