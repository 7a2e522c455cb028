/*
 * Digests with MessageDigest and builds the hex text one byte at a time.
 */
package com.norsatia.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

    /**
     * SHA-1 of the UTF-8 bytes as 40 lower-case hex digits.
     */
    public static String SHA1(String text) {
        try {
            // A null text throws NullPointerException at getBytes.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into an int from 0 to 255, so %02x always yields
                // two digits: byte -1 gives "ff", byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // SHA-1 and UTF-8 must exist on every Java platform, so neither exception is expected;
            // either is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
