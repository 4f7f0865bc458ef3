package com.tf.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Tells a document's type from its content, for files whose name has no usable extension: the
 * office binary formats by the streams of their compound file, else text when it holds no NUL byte.
 */
public class FileTypeDetector {

    private static final byte[] COMPOUND_FILE = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1,
            (byte) 0xB1, 0x1A, (byte) 0xE1 };

    /** Stream name that marks each format, with its extension. */
    private static final String[][] STREAMS = { { "WordDocument", "doc" },
            { "PowerPoint Document", "ppt" }, { "Workbook", "xls" }, { "Book", "xls" } };

    /** The extension (without dot) of the file's type, or null when unknown or unreadable. */
    public static String detectExtension(File file) {
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
        if (startsWith(data, COMPOUND_FILE)) {
            for (String[] stream : STREAMS) {
                if (indexOf(data, stream[0].getBytes(StandardCharsets.UTF_16LE)) >= 0)
                    return stream[1];
            }
            return null;
        }
        return indexOf(data, new byte[] { 0 }) < 0 ? "txt" : null;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i])
                return false;
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer: for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }
}
