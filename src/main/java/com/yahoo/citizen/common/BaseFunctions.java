/*
 * Static and instance helpers for lenient parsing, clock formatting, URI repair, URL encoding,
 * SHA-256 hex digests and building maps from key/value pairs. The parse helpers swallow failures
 * and fall back to zero or a caller default after logging. toSHA256 relies on toHexString, and the
 * public toURI feeds the private recursive one.
 */
package com.yahoo.citizen.common;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Base Function class that provides utility methods
 */
public class BaseFunctions extends BaseObject {

    /**
     * Lowercase hex digits indexed by nibble value.
     */
    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };


    /**
     * Returns 0 after logging when the text is null, out of range or not a number.
     */
    public static short parseShort(String str) {
        short result;
        try {
            result = Short.parseShort(str);
        } catch (NumberFormatException e) {
            SLog.e(e);
            result = 0;
        }
        return result;
    }

    public static int parseInt(String str) {
        int result;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            SLog.e(e);
            result = 0;
        }
        return result;
    }

    public String getStringOrNA(String value) {
        String result;
        if (value == null || value.length() == 0) {
            result = "N/A";
        } else {
            result = value;
        }
        return result;
    }

    /** Formats seconds remaining as m:ss, or "-" when unknown. */
    public static String timeRemainingString(Integer secondsLeft) {
        if (secondsLeft == null) {
            return "-";
        }
        return String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60);
    }

    public static String minSec(Long seconds) {
        // Unlike timeRemainingString, a null here shows as zero time rather than a dash.
        if (null == seconds) {
            return "0:00";
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static URI toURI(final String url) throws URISyntaxException {
        // Empty input returns null instead of a URI; anything else starts the repair loop at
        // attempt 0.
        return StrUtl.isEmpty(url) ? null : toURI(url, null, 0);
    }

    // Retries parsing, URL-encoding the offending character each time
    private static URI toURI(String url, String last, int tryNum) throws URISyntaxException {
        URI out = null;
        try {
            // Caps the repair recursion at just over 100 attempts, one per encoded character.
            if (tryNum > 100) {
                throw new URISyntaxException(url, "Unparseable");
            }
            out = new URI(url);
        } catch (URISyntaxException fix) {
            try {
                // The parser's index points at the bad character; when no index is known
                // (negative), nothing is retried and the method returns null.
                int errIndex = fix.getIndex();
                if (errIndex >= 0) {
                    String part1 = url.substring(0, errIndex);
                    // Only that one character is URL-encoded, e.g. "a b" fails at index 1, the
                    // space becomes "+", and "a+b" is retried.
                    String part2 = URLEncoder.encode(url.substring(errIndex, errIndex + 1), "UTF-8");
                    String part3 = url.substring(errIndex + 1, url.length());

                    String newUrl = part1 + part2 + part3;
                    out = toURI(newUrl, url, tryNum + 1);
                    // After the retry returns, a URL identical to the previous attempt's causes
                    // its own parse error to be rethrown.
                    if (last != null && url.compareTo(last) == 0) {
                        throw fix;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding failure leaves the result null.
                e.printStackTrace();
            }
        }

        return out;
    }


    /**
     * Hashes the text's bytes in the platform default charset and returns the 32-byte digest as 64
     * lowercase hex characters.
     */
    public String toSHA256(String string) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(string.getBytes());
        byte[] bytes = digest.digest();
        return toHexString(bytes, 0, bytes.length);
    }

    public String toHexString(byte[] bytes, int off, int len) {
        char[] hexChars = new char[len * 2];
        int pos = 0;
        int end = off + len;
        for (int i = off; i < end; i++) {
            // Masking with 0xFF stops sign extension, so byte -85 becomes 171 (0xab) and maps to
            // "ab" instead of a negative index.
            int b = bytes[i] & 0xFF;
            hexChars[pos++] = HEX_CHARS[b >> 4 & 0xf];
            hexChars[pos++] = HEX_CHARS[b & 0xf];
        }
        return new String(hexChars);
    }

    /**
     * Returns def when the text is null or not a valid long, logging a warning.
     */
    public Long toLong(String string, Long def) {
        Long out = def;
        try {
            out = Long.valueOf(string);
            out = (out != null) ? out : def;
        } catch (Exception ex) {
            SLog.w("Trouble parsing integer from " + string);
        }
        return out;
    }

    /**
     * Same fallback rule as toLong: null or malformed text gives def.
     */
    public Integer toInteger(String string, Integer def) {
        Integer out = def;
        try {
            out = Integer.valueOf(string);
            out = (out != null) ? out : def;
        } catch (Exception ex) {
            SLog.w("Trouble parsing integer from " + string);
        }
        return out;
    }

    public int find(Object[] arr, Object val) {
        int i = 0;
        for (Object obj : arr) {
            // Compares by identity, not equals, so an equal but distinct object is not found;
            // returns the first matching index or -1.
            if (obj == val) {
                return i;
            }
            i++;
        }
        return -1;
    }


    public String tryToBuildEncodedURL(String input) {
        // If UTF-8 encoding fails, the raw input is returned unchanged.
        String out = input;
        try {
            out = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;

    }

    public Map<String, String> mapFromList(String... keyVals) {
        // Arguments alternate key, value: ("a","1","b","2") gives {a=1, b=2}; an odd count is
        // rejected, and a repeated key keeps its last value.
        if (keyVals.length % 2 != 0) {
            throw new IllegalArgumentException("expecting even number of parameters");
        }

        Map<String, String> headers = new HashMap<String, String>(keyVals.length / 2);
        for (int i = 0; i < keyVals.length / 2; i++) {
            headers.put(keyVals[i * 2], keyVals[(i * 2) + 1]);
        }
        return headers;
    }

}
