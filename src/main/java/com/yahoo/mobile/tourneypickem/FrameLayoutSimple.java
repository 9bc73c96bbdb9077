package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are placed only by their margins; used for the game columns.
 */
public class FrameLayoutSimple extends FrameLayout {

    public FrameLayoutSimple(Context context) {
        super(context);
    }

    public FrameLayoutSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
