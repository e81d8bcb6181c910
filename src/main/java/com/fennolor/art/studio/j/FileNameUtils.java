/*
 * Turns any text into its MD5 digest written as fixed-length hex, usable as a file name whatever
 * characters the text holds.
 */
package com.fennolor.art.studio.j;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Safe file names made from any text.
 */
public class FileNameUtils {

    /** The MD5 of text as 32 hex digits. */
    public static String toHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest that
            // starts with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
