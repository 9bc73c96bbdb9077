/*
 * Tries each wrapped translator in constructor order at the current index and returns the count
 * from the first one that consumes something, so earlier translators take priority; zero means
 * none of them matched.
 */
package com.yahoo.mobile.common.util;

import java.io.IOException;
import java.io.Writer;

public class AggregateTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    public AggregateTranslator(final CharSequenceTranslator... translators) {
        this.translators = cloneArray(translators);
    }

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        for (final CharSequenceTranslator translator : translators) {
            final int consumed = translator.translate(input, index, out);
            if(consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

    public static <T> T[] cloneArray(T[] array)
    {
        return array == null ? null : array.clone();
    }
}
