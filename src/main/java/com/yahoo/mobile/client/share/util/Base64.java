/*
 * Encodes three input bytes at a time into four alphabet characters, then pads a final one or two
 * bytes with "==" or "="; the URL_SAFE bit picks the alphabet. Decoding accepts both alphabets at
 * once and turns each four 6-bit values into three bytes. A trailing two or three values become
 * one or two bytes.
 */
package com.yahoo.mobile.client.share.util;

import java.io.IOException;

/**
 * Base64 (RFC 4648) encoding and decoding. Option flags: 0 = standard alphabet with padding,
 * URL_SAFE = '-' and '_' instead of '+' and '/'. Output has no line breaks.
 */
public class Base64 {
    public static final int NO_OPTIONS = 0;
    public static final int URL_SAFE = 16;

    private static final char[] STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char[] URL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    public static String encodeBytes(byte[] source) {
        // Unlike the options overload, a null array here surfaces as a NullPointerException, not
        // an IOException.
        return encode(source, NO_OPTIONS);
    }

    public static String encodeBytes(byte[] source, int options) throws IOException {
        if (source == null) {
            throw new IOException("Cannot serialize a null array.");
        }
        return encode(source, options);
    }

    private static String encode(byte[] src, int options) {
        if (src == null) {
            throw new NullPointerException("Cannot serialize a null array.");
        }
        // Only the URL_SAFE bit is tested; any other option bits are ignored.
        char[] alphabet = (options & URL_SAFE) != 0 ? URL : STD;
        // Exact output length: every started group of three bytes yields four characters, e.g. 4
        // bytes give 8.
        StringBuilder sb = new StringBuilder((src.length + 2) / 3 * 4);
        int i = 0;
        while (i + 2 < src.length) {
            // Packs three bytes into 24 bits; "& 0xff" stops negative bytes from sign-extending.
            // E.g. "Man" (77, 97, 110) gives indexes 19, 22, 5 and 46, written as "TWFu".
            int n = ((src[i] & 0xff) << 16) | ((src[i + 1] & 0xff) << 8) | (src[i + 2] & 0xff);
            sb.append(alphabet[(n >> 18) & 63]).append(alphabet[(n >> 12) & 63])
                    .append(alphabet[(n >> 6) & 63]).append(alphabet[n & 63]);
            i += 3;
        }
        int rest = src.length - i;
        if (rest == 1) {
            // E.g. a lone "M" gives indexes 19 and 16, written as "TQ==".
            int n = (src[i] & 0xff) << 16;
            sb.append(alphabet[(n >> 18) & 63]).append(alphabet[(n >> 12) & 63]).append("==");
        } else if (rest == 2) {
            int n = ((src[i] & 0xff) << 16) | ((src[i + 1] & 0xff) << 8);
            sb.append(alphabet[(n >> 18) & 63]).append(alphabet[(n >> 12) & 63])
                    .append(alphabet[(n >> 6) & 63]).append('=');
        }
        return sb.toString();
    }

    /** Decodes standard or URL-safe Base64; whitespace is ignored, padding optional. */
    public static byte[] decode(String s) throws IOException {
        if (s == null) {
            throw new IOException("Input string was null.");
        }
        int[] buf = new int[4];
        int count = 0;
        // Initial capacity only; the stream grows as needed.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(s.length() * 3 / 4);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            int v;
            if (c >= 'A' && c <= 'Z') {
                v = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                v = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                v = c - '0' + 52;
            } else if (c == '+' || c == '-') {
                v = 62;
            } else if (c == '/' || c == '_') {
                v = 63;
            } else if (c == '=' || Character.isWhitespace(c)) {
                continue;
            } else {
                throw new IOException("Bad Base64 input character '" + c + "'");
            }
            buf[count++] = v;
            if (count == 4) {
                int n = (buf[0] << 18) | (buf[1] << 12) | (buf[2] << 6) | buf[3];
                out.write((n >> 16) & 0xff);
                out.write((n >> 8) & 0xff);
                out.write(n & 0xff);
                count = 0;
            }
        }
        // Two leftover values carry one byte and three carry two. A single value holds only six
        // bits and cannot form a byte, so it is rejected.
        if (count == 2) {
            int n = (buf[0] << 18) | (buf[1] << 12);
            out.write((n >> 16) & 0xff);
        } else if (count == 3) {
            int n = (buf[0] << 18) | (buf[1] << 12) | (buf[2] << 6);
            out.write((n >> 16) & 0xff);
            out.write((n >> 8) & 0xff);
        } else if (count == 1) {
            throw new IOException("Truncated Base64 input");
        }
        return out.toByteArray();
    }
}
