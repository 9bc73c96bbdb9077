package com.yahoo.mobile.client.android.yvideosdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ErrorCodeUtils {
    /**
     * Source-only marker annotations with no members. They are not kept past compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Phase {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Subcategory {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Class {
    }

    /**
     * @param klass    Class name where error is thrown
     * @param phase    Phase error occurs in
     * @param category Category of error
     * @return Formatted Error String
     */
    public static String createErrorCode(String klass, String phase, int category, int subcategory) {
        // Category is zero-padded to three digits. E.g. "K", "P", 7, 12 gives "KP-007-12".
        return String.format("%s%s-%03d-%d", klass, phase, category, subcategory);
    }

    /**
     * Same format for a long subcategory.
     */
    public static String createErrorCode(String klass, String phase, int category, long subcategory) {
        return String.format("%s%s-%03d-%d", klass, phase, category, subcategory);
    }

    /**
     * Utility method for generating an error string from an exception
     *
     * @param e the {@link Exception} to display
     * @return the string ClassName: message
     */
    public static String createErrorString(Exception e) {
        // A null message is rendered as the text "null".
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
