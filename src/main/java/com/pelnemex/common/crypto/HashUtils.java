/*
 * Turns text into a lowercase hex MD5 digest, 32 characters for any input.
 */
package com.pelnemex.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 keeps each byte at two unsigned hex digits, e.g. byte -85
                // becomes 171 and prints as "ab".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Rethrown unchecked so callers need no try block. MD5 and UTF-8 are required on every
            // Java platform.
            throw new IllegalStateException(e);
        }
    }
}
