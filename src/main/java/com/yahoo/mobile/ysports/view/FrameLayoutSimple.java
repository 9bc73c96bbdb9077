package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A FrameLayout whose children are placed only by their margins; used for the playoff game
 * columns.
 */
public class FrameLayoutSimple extends FrameLayout {

    /**
     * Orientation for the linear children (each game row) that subclasses stack in this frame.
     */
    public static final int VERTICAL = LinearLayout.VERTICAL;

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
