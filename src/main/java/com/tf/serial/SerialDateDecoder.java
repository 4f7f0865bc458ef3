package com.tf.serial;

/**
 * Turns the code characters of a fixed-date serial into its year, month and day. The mapping from
 * characters to dates is not given anywhere, so no character decodes: every call throws, and a
 * fixed-date serial has no expiry date that could be read.
 */
public class SerialDateDecoder {

    public static String decodeYear(char code) {
        throw unknown("year", code);
    }

    public static String decodeMonth(char code) {
        throw unknown("month", code);
    }

    public static String decodeDay(char code) {
        throw unknown("day", code);
    }

    private static IllegalArgumentException unknown(String part, char code) {
        return new IllegalArgumentException("no " + part + " mapping for serial code '" + code + "'");
    }
}
