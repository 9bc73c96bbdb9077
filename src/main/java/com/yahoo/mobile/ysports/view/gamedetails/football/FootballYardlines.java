/*
 * Draws yard-line ticks along the bottom edge of the view, treating its width as 100 yards. The
 * constructor prepares one shared paint for lines and text and converts the short tick height from
 * dp to pixels. onDraw puts a short tick every 2 yards and, every 10 yards, a full-height line
 * with a number counting toward the nearer end.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.BaseView;

public class FootballYardlines extends BaseView {
    /**
     * Height of the short ticks in dp; converted to pixels as minorHeight in the constructor.
     */
    private static final int minorLineDpHeight = 3;
    private int minorHeight;

    private Paint paint = new Paint();
    private Path path = new Path();

    private int triOffX;
    private int triOffY;

    public FootballYardlines(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(getContext().getResources().getColor(R.color.ysports_yardline));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        triOffX = ViewTK.dipToPixel(getContext(), 10.0);
        triOffY = ViewTK.dipToPixel(getContext(), 3.0);

        int fontSize = ViewTK.dipToPixel(getContext(), 8.0);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextScaleX(2);
        paint.setTypeface(Typeface.MONOSPACE);

        // Also sets the label position, two short ticks above the bottom edge.
        minorHeight = ViewTK.dipToPixel(getContext(), minorLineDpHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int cWidth = getWidth();
        final int cHeight = getHeight();

        // Steps 2 yards at a time from 0 to 98, and yard 0 is skipped, so 49 ticks are drawn.
        for (int i = 0; i < 100; i += 2) {
            if (i != 0) {
                final int x = yardToPx(cWidth, i);
                int lHeight;
                // Every tenth yard gets a full-height line and a label giving the distance from
                // the nearer end, e.g. i=30 gives 30 and i=70 gives |50-20| = 30.
                if (i % 10 == 0) {
                    lHeight = cHeight;
                    final int lineNo = Math.abs(50 - Math.abs(i - 50));
                    final int textPosY = cHeight - (minorHeight * 2);
                    canvas.drawText(String.valueOf(lineNo), x, textPosY, paint);
                } else {
                    lHeight = minorHeight;
                }
                // Lines grow upward from the bottom edge by lHeight.
                canvas.drawLine(x, cHeight, x, cHeight - lHeight, paint);
            }
        }

        super.onDraw(canvas);
    }

    private void drawTriangle(final Canvas canvas, final float x, final float y, final float x1, final float y1,
            final float x2, final float y2, final float x3, final float y3) {
    }

    /**
     * Linear mapping with truncation, e.g. a 400 px canvas gives 4 px per yard, so yard 30 lands
     * at x=120.
     */
    private int yardToPx(final int canvasWidth, final int yard) {
        final float pxPerYard = canvasWidth / 100f;
        return (int) (yard * pxPerYard);
    }
}
