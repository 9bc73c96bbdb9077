/*
 * Gives every instance tighter line spacing, whichever constructor creates it, through init.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for headlines whose lines sit closer together than the font's default spacing.
 */
public class ReducedLineSpacingTextView extends TextView {

    /**
     * Lines sit 0.9 of the font's normal height apart, with no extra spacing added.
     */
    private static final float LINE_SPACING_MULTIPLIER = 0.9f;

    public ReducedLineSpacingTextView(Context context) {
        super(context);
        init();
    }

    public ReducedLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReducedLineSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLineSpacing(0f, LINE_SPACING_MULTIPLIER);
        // Drops the font's extra top and bottom padding as well.
        setIncludeFontPadding(false);
    }
}
