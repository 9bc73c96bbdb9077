/*
 * Strips the first img tag, or the first run of four or more <br/> tags, within a snippet's first
 * 1000 characters; text beyond that is kept unchanged.
 */
package com.yahoo.mobile.common.util;

import java.util.regex.Pattern;

public class HtmlUtils {
    private static Pattern imgPattern = Pattern.compile("<img .*?\\/>|<img .*?>.*?<\\/img>|<img .*?>|(<br\\/>){4,}");

    public static String removeFirstImg(String htmlSnippet) {
        int numCharsToConsider = Math.min(1000, htmlSnippet.length());
        String prefix = htmlSnippet.substring(0, numCharsToConsider);
        String suffix = htmlSnippet.substring(numCharsToConsider);
        String cleanPrefix = imgPattern.matcher(prefix).replaceFirst("");
        return cleanPrefix + suffix;
    }
}
