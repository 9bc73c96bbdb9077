/*
 * Lays out text as an ordinary TextView of swapped size, then paints that layout turned a quarter.
 * onMeasure gives the parent the measure specs crosswise, and onDraw rotates the canvas to match,
 * picking the direction fixed in the constructor from the gravity.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView drawn turned by a quarter: read bottom to top, or top to bottom when its vertical
 * gravity is BOTTOM. Width and height are swapped when measuring.
 */
public class VerticalTextView extends TextView {

    /**
     * Chosen once at construction; changing the gravity later does not flip the direction.
     */
    private final boolean mTopDown;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        // Bottom gravity picks the other rotation, and the vertical part is reset to TOP so the
        // unrotated layout is not also shifted down; the horizontal bits are kept.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            mTopDown = false;
        } else {
            mTopDown = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the specs crosswise measures the text as if the view were upright. For example,
        // 30 wide by 180 tall is then reported as 180 wide by 30 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called; the text layout is painted directly. Its color and drawable
        // state are set here so state-dependent text colors still apply.
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();
        // The top-down case rotates 90 degrees about the top-right corner; the other case rotates
        // -90 degrees about the bottom-left, so text runs upward.
        if (mTopDown) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // Applied after the rotation, so the padding offsets are in the text's own turned frame.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // The layout can be null before the first measure, in which case nothing is painted.
        if (getLayout() != null) {
            getLayout().draw(canvas);
        }
        canvas.restore();
    }
}
