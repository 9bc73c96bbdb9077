/*
 * Looks up a text size in pixels for body, sub-header or header text. It picks one of three
 * dimension resources, ordered small, medium, large, by a font-size index and reads it through the
 * context's resources.
 */
package com.yahoo.doubleplay.view.util;

import android.content.Context;

import com.yahoo.doubleplay.R;

public class ContentViewSettings {

    private static final String[] CONTENT_CSS_FILES = {
        "css/content-detail.css",           // small
        "css/content-detail-medium.css",    // medium
        "css/content-detail-large.css"      // large
    };

    private static final int[] BODY_FONT_SIZE_DIMENS = {
        R.dimen.small_text_body,
        R.dimen.medium_text_body,
        R.dimen.large_text_body
    };

    private static final int[] HEADER_FONT_SIZE_DIMENS = {
        R.dimen.small_text_header,
        R.dimen.medium_text_header,
        R.dimen.large_text_header
    };

    /**
     * Title dimensions, which getSubHeaderFontSize reads.
     */
    private static final int[] MEDIUM_FONT_SIZE_DIMENS = {
        R.dimen.small_text_title,
        R.dimen.medium_text_title,
        R.dimen.large_text_title
    };

    public static float getBodyFontSize(final Context context, final int fontSizeIndex) {
        return getFontSize(context, fontSizeIndex, BODY_FONT_SIZE_DIMENS);
    }

    public static float getSubHeaderFontSize(final Context context, final int fontSizeIndex) {
        return getFontSize(context, fontSizeIndex, MEDIUM_FONT_SIZE_DIMENS);
    }

    public static float getHeaderFontSize(final Context context, final int fontSizeIndex) {
        return getFontSize(context, fontSizeIndex, HEADER_FONT_SIZE_DIMENS);
    }


    /**
     * The index wraps modulo the table length, so 4 selects entry 1 (medium); a negative index
     * stays negative under % and throws ArrayIndexOutOfBoundsException.
     */
    private static float getFontSize(final Context context, final int fontSizeIndex, int[]dimens) {
        final int dimen = dimens[fontSizeIndex % dimens.length];
        // getDimension returns the size already scaled to pixels for the display.
        final float textSize = context.getResources().getDimension(dimen);
        return textSize;
    }
}
