/*
 * Splits a string on a separator that String.split reads as a regular expression, optionally
 * trimming each part and capping the part count. trimResults and limit change this same instance
 * and return it.
 */
package com.yahoo.kiwi.base;

import java.util.Arrays;
import java.util.Collection;

/**
 * Lame class to split strings, use guava when possible.
 */
public final class Splitter {

    private boolean trim = false;
    private int     limit = -1;
    private final String  separator;

    private Splitter(String separator) {
        this.separator = separator;
    }

    public static Splitter on(String separator) {
        return new Splitter(separator);
    }

    public Splitter trimResults() {
        trim = true;
        return this;
    }

    public Collection<String> split(String string) {
        String[] ret;
        // Limit 0 or the default -1 uses plain split, which drops trailing empty parts: "a,b,,"
        // gives [a, b]; limit 2 on "a,b,c" gives [a, "b,c"].
        if (limit > 0) {
            ret = string.split(separator, limit);
        } else {
        ret = string.split(separator);
        }
        if (trim) {
            for (int i = 0; i < ret.length; i++) {
                ret[i] = ret[i].trim();
            }
        }
        return Arrays.asList(ret);
    }

    public Splitter limit(int limit) {
        Preconditions.checkArgument(limit >= 0);
        this.limit = limit;
        return this;
    }
}
