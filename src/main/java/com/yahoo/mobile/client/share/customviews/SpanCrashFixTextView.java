/*
 * A text view that, when measuring, changing gravity or setting text throws an index-out-of-bounds
 * error, replaces its text with a plain, span-free copy and retries once. Any styling in the text
 * is discarded by that recovery.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.android.fonts.RobotoTextView;

public class SpanCrashFixTextView extends RobotoTextView {

    public SpanCrashFixTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    public SpanCrashFixTextView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public SpanCrashFixTextView(Context pContext) {
        super(pContext);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        try {
            // If the retry after stripping spans throws again, the exception is not caught a
            // second time.
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString()); // Rewrite the buffer as plain text without spans
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec); // Try again
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            // Uses the same strip-and-retry pattern as onMeasure, with a single retry.
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString()); // Rewrite the buffer as plain text without spans
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence pText, TextView.BufferType pType) {
        try {
            // Catches only ArrayIndexOutOfBoundsException. The plain-string fallback re-enters
            // this override through setText(CharSequence).
            super.setText(pText, pType);
        } catch (ArrayIndexOutOfBoundsException e) {
            setText(pText.toString()); // Rewrite the buffer as plain text without spans
        }
    }
}
