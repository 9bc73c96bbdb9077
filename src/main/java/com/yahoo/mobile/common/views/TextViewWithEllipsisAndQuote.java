/*
 * A TextViewWithEllipsis whose truncation suffix closes with a double quote, for text shown inside
 * quotation marks.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * To display with ellipsis in side quotation mark
 * 
 */
public class TextViewWithEllipsisAndQuote extends TextViewWithEllipsis {

    public TextViewWithEllipsisAndQuote(Context context) {
        super(context);
    }

    public TextViewWithEllipsisAndQuote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithEllipsisAndQuote(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overrides the inherited suffix with three dots followed by a quote.
     */
    @Override
    protected String getEndingCharSequence() {
        return "...\"";
    }
}
