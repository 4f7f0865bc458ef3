package com.tf.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests a password before it is sent to the online storage server, so the plain text never
 * leaves the machine. The digest is SHA-256 written as lowercase hex.
 */
public class DigestUtil {

    private DigestUtil() {
    }

    /**
     * Returns the SHA-256 digest of the given bytes as 64 lowercase hex digits.
     */
    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java runtime has SHA-256
            throw new IllegalStateException(e);
        }
    }
}
