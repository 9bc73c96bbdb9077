package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps the size it was given: it measures its children but takes exactly
 * the size its parent offers, so moving children by their margins never resizes it.
 */
public class RelativeLayoutNoMeasure extends RelativeLayout {

    public RelativeLayoutNoMeasure(Context context) {
        super(context);
    }

    public RelativeLayoutNoMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutNoMeasure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
