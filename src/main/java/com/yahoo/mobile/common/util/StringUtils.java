/*
 * Null-safe checks and small transforms for strings. unescapeHtml4 runs one shared translator,
 * built by AggregateTranslator from a named-entity unescaper and a numeric one. The input is
 * walked by CharSequenceTranslator's loop, which copies any character that neither unescaper
 * consumes. Each unescaper returns 0 to decline and leaves the text untouched, which makes
 * malformed or unknown entities pass through.
 */
package com.yahoo.mobile.common.util;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    /**
     * Built once and shared; the translators keep no per-call state.
     */
    private static final CharSequenceTranslator UNESCAPE_HTML4 =
            new AggregateTranslator(new NamedEntityUnescaper(), new NumericEntityUnescaper());

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(final CharSequence cs) {
        // Null counts as blank, and so does the empty string, because the loop below never runs.
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Upper-cases the first character; null and empty come back as they are.
     */
    public static String capitalize(final String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        // Title case is applied to the first char only; "hello" gives "Hello" and the rest is
        // unchanged.
        return Character.toTitleCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Drops the slashes at the start, so "/a/b" gives "a/b".
     */
    public static String removeLeadingSlash(final String str) {
        if (str == null) {
            return null;
        }
        int i = 0;
        // Skips every leading slash, so "///a" gives "a" and "///" gives "".
        while (i < str.length() && str.charAt(i) == '/') {
            i++;
        }
        return str.substring(i);
    }

    /**
     * Turns HTML entities (named ones such as &amp;amp; and numeric ones such as &amp;#39; or
     * &amp;#x27;) into the characters they stand for. Unknown entities stay as they are.
     */
    public static String unescapeHtml4(final String input) {
        return UNESCAPE_HTML4.translate(input);
    }

    private static class NamedEntityUnescaper extends CharSequenceTranslator {

        /**
         * The longest entity name looked for: a ';' is searched for at most 9 characters after the
         * '&'.
         */
        private static final int LONGEST = 8;
        private static final Map<String, String> ENTITIES = new HashMap<String, String>();

        static {
            // Names are matched case-sensitively, which is why "eacute" and "Eacute" are separate
            // entries.
            String[][] pairs = {
                {"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"},
                {"nbsp", "\u00A0"}, {"copy", "\u00A9"}, {"reg", "\u00AE"}, {"trade", "\u2122"},
                {"hellip", "\u2026"}, {"mdash", "\u2014"}, {"ndash", "\u2013"},
                {"lsquo", "\u2018"}, {"rsquo", "\u2019"}, {"ldquo", "\u201C"}, {"rdquo", "\u201D"},
                {"laquo", "\u00AB"}, {"raquo", "\u00BB"}, {"middot", "\u00B7"}, {"bull", "\u2022"},
                {"deg", "\u00B0"}, {"frac12", "\u00BD"}, {"eacute", "\u00E9"}, {"Eacute", "\u00C9"},
                {"aacute", "\u00E1"}, {"iacute", "\u00ED"}, {"oacute", "\u00F3"}, {"uacute", "\u00FA"},
                {"ntilde", "\u00F1"}, {"Ntilde", "\u00D1"}, {"uuml", "\u00FC"}, {"ouml", "\u00F6"},
                {"auml", "\u00E4"}, {"ccedil", "\u00E7"}, {"euro", "\u20AC"}, {"pound", "\u00A3"},
                {"cent", "\u00A2"}, {"times", "\u00D7"},
            };
            for (String[] pair : pairs) {
                ENTITIES.put(pair[0], pair[1]);
            }
        }

        @Override
        public int translate(CharSequence input, int index, Writer out) throws IOException {
            // Declining here lets the other unescaper, or the plain copy, handle this position.
            if (input.charAt(index) != '&') {
                return 0;
            }
            // For "&amp;x" at index 0, the ';' is found at 4, the name "amp" maps to "&", and 5
            // characters are consumed.
            int end = Math.min(input.length(), index + LONGEST + 2);
            for (int i = index + 1; i < end; i++) {
                if (input.charAt(i) == ';') {
                    String value = ENTITIES.get(input.subSequence(index + 1, i).toString());
                    if (value == null) {
                        // An unknown name such as "&foo;" is declined, so '&' is copied and the
                        // rest is scanned as normal text.
                        return 0;
                    }
                    out.write(value);
                    return i + 1 - index;
                }
            }
            // No ';' within reach means this is not an entity.
            return 0;
        }
    }

    private static class NumericEntityUnescaper extends CharSequenceTranslator {

        @Override
        public int translate(CharSequence input, int index, Writer out) throws IOException {
            final int len = input.length();
            // At least "&#" plus one more character must remain, so a trailing "&#" is left as it
            // is.
            if (input.charAt(index) != '&' || index >= len - 2 || input.charAt(index + 1) != '#') {
                return 0;
            }
            int start = index + 2;
            boolean hex = false;
            final char first = input.charAt(start);
            // Either 'x' or 'X' switches to hex digits; "&#x" at the very end of the text is
            // declined.
            if (first == 'x' || first == 'X') {
                start++;
                hex = true;
                if (start == len) {
                    return 0;
                }
            }
            int end = start;
            // For "&#x27;" digits start at index 3, the scan stops at the ';' at 5, and the hex
            // value 0x27 is 39.
            while (end < len && Character.digit(input.charAt(end), hex ? 16 : 10) >= 0) {
                end++;
            }
            // Requires at least one digit and a closing ';', so "&#;" and "&#12" stay as they are.
            if (end == start || end == len || input.charAt(end) != ';') {
                return 0;
            }
            int entityValue;
            try {
                entityValue = Integer.parseInt(input.subSequence(start, end).toString(), hex ? 16 : 10);
            } catch (final NumberFormatException nfe) {
                // Digit runs too long for an int, such as a twelve-digit decimal, are declined
                // instead of throwing.
                return 0;
            }
            // Values above the Unicode range are declined.
            if (!Character.isValidCodePoint(entityValue)) {
                return 0;
            }
            // toChars writes two chars, a surrogate pair, for code points above the 16-bit range.
            out.write(Character.toChars(entityValue));
            // Consumes the ampersand, '#', optional 'x', the digits and the ';'; "&#x27;" gives 6.
            return end + 1 - index;
        }
    }
}
