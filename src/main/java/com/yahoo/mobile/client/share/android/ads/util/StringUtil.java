package com.yahoo.mobile.client.share.android.ads.util;

import java.util.HashMap;
import java.util.Map;

/**
 * String Utility functions.
 */
public class StringUtil {
    /**
     * Only these named entities are decoded. Numeric references such as "&#38;" and uppercase
     * names fall through and are copied unchanged.
     */
    private static final Map<String, String> ENTITY_REGISTRY = new HashMap<String, String>();

    static {
        ENTITY_REGISTRY.put("&amp;", "&");
        ENTITY_REGISTRY.put("&apos;", "'");
        ENTITY_REGISTRY.put("&quot;", "\"");
        ENTITY_REGISTRY.put("&lt;", "<");
        ENTITY_REGISTRY.put("&gt;", ">");
        ENTITY_REGISTRY.put("&nbsp;", " ");
        ENTITY_REGISTRY.put("&raquo;", "\u00BB");
        ENTITY_REGISTRY.put("&laquo;", "\u00AB");
    }

    /**
     * This function is used to decode all HTML Entities into their corresponding characters
     * 
     * @param decode
     */
    public static String decodeEntities(String decode) {
        StringBuilder mutated = new StringBuilder(); // mutated output.
        int start = 0; // for all entities that need to be converted.
        // decode must not be null; cleanUpForDisplay is the null-tolerant entry point.
        int length = decode.length();

        for (int i = 0; i < length; i++) {
            switch (decode.charAt(i)) {
            case '&':
                start = parseEntity(decode, i, length, mutated);
                // parseEntity returns the last index it consumed, and the loop's i++ moves past
                // it.
                i = start;
                break;

            default:
                mutated.append(decode.charAt(i));
                break;
            }
        }

        return mutated.toString();
    }

    /**
     * Parses the entity starting at loc, appends its decoded form (or the raw text if unknown) and returns the
     * index of the last consumed character.
     */
    private static int parseEntity(String str, int loc, int size, StringBuilder mutated) {
        int start, end;
        String entity;
        char c = '\000';

        start = loc;
        loc += 1;

        StringBuilder entityBuffer = new StringBuilder();
        entityBuffer.append("&");

        // Only '#', digits and lowercase letters extend the name. Any other character ends it and
        // is still added to the buffer.
        while (loc < size) { // Find the longest string that has an entity.

            c = str.charAt(loc);
            entityBuffer.append(c);

            if (c == '&')
                break;
            if (c == '#' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')) {
                loc += 1;
                continue;
            }

            break; // stop immediately.
        }

        entity = entityBuffer.toString();

        // A match needs the closing ';', so "&amp" with no semicolon stays as literal text.
        if (c == ';' && ENTITY_REGISTRY.containsKey(entity)) {
            mutated.append(ENTITY_REGISTRY.get(entity));
        } else {
            if (c == '&') {
                entityBuffer.setLength(entityBuffer.length() - 1); // remove
                                                                   // the &
                loc -= 1; // let the next '&' be parsed again
            }
            mutated.append(entityBuffer);
        }

        // If the input ended mid-entity, loc equals size here and the caller's loop ends.
        return loc;
    }

    public static String mayBeTrim(String str) {
        return (null != str && str.length() > 0) ? str.trim() : str;
    }

    public static String cleanUpForDisplay(String str) {
        if (null != str && str.length() > 0) {
            // Trimming happens before decoding, so a leading or trailing "&nbsp;" becomes a space
            // that is kept.
            str = decodeEntities(mayBeTrim(str));
        } else {
            // Null or empty input gives "" rather than null.
            str = "";
        }
        return str;
    }

    /**
     * Check if a string is null or empty ("")
     * 
     * @param str
     *            the string to check
     * @return true if the string is null or empty, false otherwise
     */
    public static boolean isEmpty(String str) {
        return (null == str || str.length() == 0);
    }
}
