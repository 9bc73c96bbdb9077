/*
 * Draws "base occupied" markers on top of the view's own image to show which bases have runners.
 * Each constructor calls init, which loads one marker bitmap and its width. setRunners stores a
 * string and asks for a redraw. onDraw then looks for the characters 1, 2 and 3 in that string and
 * paints the same marker at the bottom-right, top-centre or bottom-left of the measured area. In
 * the layout editor all three bases are shown.
 */
package com.yahoo.citizen.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

public class BaseballFieldImageView extends ImageView {
    /**
     * The one marker drawable used for every occupied base; its bounds are moved before each draw,
     * so the three draws share it in turn.
     */
    private BitmapDrawable onBaseImage = null;
    /**
     * Bitmap width in pixels, used as both the width and the height of each marker, so every
     * marker is drawn as a square.
     */
    private int imageSize = 0;
    /**
     * Bases are matched by character alone: any string containing "1" lights first base, so "1,3"
     * and "13" draw the same. Null draws no markers.
     */
    String runners = null;

    public BaseballFieldImageView(final Context context) {
        super(context);
        init();
    }

    public BaseballFieldImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseballFieldImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The cast requires the base_active resource to be a bitmap drawable; any other drawable
        // type throws here, during construction.
        onBaseImage = (BitmapDrawable)getResources().getDrawable(R.drawable.base_active);
        imageSize = onBaseImage.getBitmap().getWidth();

        // show runners on all bases in the layout editor
        if(isInEditMode()) {
            runners = "1,2,3";
        }
    }

    /**
     * Set which bases have runners
     */
    public void setRunners(final String runners) {
        this.runners = runners;
        // invalidate schedules onDraw again so the new runners appear without a layout pass.
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        try {
            super.onDraw(canvas);
            if(runners != null){
                // The measured height is the bottom edge; first and third base are placed against
                // it.
                int cy = getMeasuredHeight();

                // draw runner on first base
                if (runners.contains("1")) {
                    // Example: a 100x80 view with a 20px marker puts first base at
                    // (80,60)-(100,80), the bottom-right corner.
                    Point point = new Point(getMeasuredWidth() - imageSize, cy - imageSize);
                    onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                    onBaseImage.draw(canvas);
                }

                // draw runner on second base
                if (runners.contains("2")) {
                    // Same example: x is (100-20)/2 = 40, giving (40,0)-(60,20), centred along the
                    // top edge.
                    Point point = new Point((getMeasuredWidth() - imageSize) / 2, 0);
                    onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                    onBaseImage.draw(canvas);
                }

                // draw runner on third base
                if (runners.contains("3")) {
                    // Same example: (0,60)-(20,80), the bottom-left corner.
                    Point point = new Point(0, cy - imageSize);
                    onBaseImage.setBounds(point.x, point.y, point.x + imageSize, point.y + imageSize);
                    onBaseImage.draw(canvas);
                }
            }
        }
        catch (Exception e) {
            // Drawing errors are logged and swallowed, so the list keeps running; the markers
            // after the failure are simply not drawn.
            SLog.e(e);
        }
    }
}
