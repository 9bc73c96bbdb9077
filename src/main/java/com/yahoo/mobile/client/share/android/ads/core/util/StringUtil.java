/*
 * Small static helpers for null-tolerant string checks and conversions, plus a fixed table that
 * maps HTML entity text to characters.
 */
package com.yahoo.mobile.client.share.android.ads.core.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class StringUtil {
    /**
     * Maps entity text to its character. "&nbsp;" becomes a plain space.
     */
    private static final Map<String, String> ENTITY_REGISTRY;

    static {
        ENTITY_REGISTRY = new HashMap<String, String>();
        ENTITY_REGISTRY.put("&amp;", "&");
        ENTITY_REGISTRY.put("&apos;", "'");
        ENTITY_REGISTRY.put("&quot;", "\"");
        ENTITY_REGISTRY.put("&lt;", "<");
        ENTITY_REGISTRY.put("&gt;", ">");
        ENTITY_REGISTRY.put("&nbsp;", " ");
        ENTITY_REGISTRY.put("&raquo;", "\u00BB");
        ENTITY_REGISTRY.put("&laquo;", "\u00AB");
    }

    public static boolean isEmpty(final String string) {
        // Only null and the empty string count as empty; whitespace such as a single space does
        // not.
        return string == null || "".equals(string);
    }

    public static int parseDisplayType(final String dtype) {
        // An unknown or null display type maps to 0; e.g. carousel gives 2.
        return "single".equals(dtype) ? 1 :
                "carousel".equals(dtype) ? 2 :
                "rotator".equals(dtype) ? 3 :
                "fullpage".equals(dtype) ? 4 : 0;
    }

    public static URL optToURL(final String url) {
        URL url1 = null;

        // Null, empty or unparseable input, including a runtime failure in the URL constructor,
        // yields null rather than an exception.
        if (url != null && url.length() != 0) {
            try {
                url1 = new URL(url);

            } catch (MalformedURLException e) {
            } catch (RuntimeException e) {
                // Defending for the failure of constructing a URL object.
            }
        }

        return url1;
    }
}
