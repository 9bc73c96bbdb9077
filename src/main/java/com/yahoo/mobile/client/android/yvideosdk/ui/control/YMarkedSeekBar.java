/*
 * Draws a seek bar whose track has a fixed thickness and carries a marker at each ad break time
 * supplied by an ad break manager. init reads colours, drawables, thickness and marker width from
 * XML attributes and falls back to library resources. On each draw, onDraw hides the thumb and
 * lets the base class draw the resized track. It then paints one rectangle per break, coloured by
 * whether that break was watched, and finally draws the thumb on top. Break times are mapped to
 * pixels by their share of getMax().
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;

import java.util.ArrayList;

/**
 * YSeekBar implementation that draws markers for ad breaks
 */

public class YMarkedSeekBar extends SeekBar {

    private YAdBreaksManager mAdBreaksManager;
    private Paint mMarkerPaint;

    private Drawable mThumbDrawable;
    /**
     * When false, the thumb keeps the zero alpha set in onDraw and so is never visible.
     */
    private boolean mDrawThumb;

    private int mMarkerWidth;
    private int mProgressThickness;
    private int mMarkerColor;
    private int mMarkerColorPassed;

    public YMarkedSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public YMarkedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YMarkedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();

        // A null attrs, as passed by the one-argument constructor, gives every attribute its
        // default value below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YMarkedSeekBar);

        //inflate colors
        setMarkerColor(a.getColor(R.styleable.YMarkedSeekBar_markerColor, resources.getColor(R.color.yahoo_videosdk_chrome_ad_break_marker)));
        setMarkerColorPassed(a.getColor(R.styleable.YMarkedSeekBar_markerColorPassed, resources.getColor(R.color.yahoo_videosdk_chrome_ad_break_marker_passed)));

        final int progressResId = a.getResourceId(R.styleable.YMarkedSeekBar_progressDrawable, R.drawable.yahoo_videosdk_background_chrome_progress_normal);
        final int thumbResId = a.getResourceId(R.styleable.YMarkedSeekBar_thumbDrawable, R.drawable.yahoo_videosdk_background_chrome_seekbar_thumb);
        setDrawThumb(a.getBoolean(R.styleable.YMarkedSeekBar_drawThumb, true));
        setProgressThickness(a.getDimensionPixelSize(R.styleable.YMarkedSeekBar_progressDrawableHeight, resources.getDimensionPixelSize(R.dimen.yahoo_videosdk_chrome_seekbar_thickness)));
        setMarkerWidth(a.getDimensionPixelSize(R.styleable.YMarkedSeekBar_markerWidth, resources.getDimensionPixelSize(R.dimen.yahoo_videosdk_chrome_seekbar_marker_width)));

        // The array is recycled once all values are read and must not be used after this.
        a.recycle();

        setMarkerPaint(new Paint());
        mMarkerPaint.setStyle(Paint.Style.FILL);

        setThumbDrawable(resources.getDrawable(thumbResId));
        setProgressDrawable(resources.getDrawable(progressResId));

        // From Lollipop on, the track is drawn unbroken under the thumb rather than split around
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setSplitTrack(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw progress bar portion

        // Hide the thumb and set custom height for progress bar
        mThumbDrawable.setAlpha(0);
        final Drawable progressDrawable = getProgressDrawable();
        Rect origBounds = progressDrawable.getBounds();
        // Centres the track vertically. With a height of 40 and a thickness of 5, integer division
        // gives 20 - 2 = 18, so the track spans 18 to 23.
        int topOffset = getHeight() / 2 - mProgressThickness / 2;
        progressDrawable.setBounds(origBounds.left, topOffset, origBounds.right, topOffset + mProgressThickness);
        // The base draw runs with the thumb at zero alpha, so the thumb is painted only once,
        // after the markers.
        super.onDraw(canvas);

        // Draw markers
        if (mAdBreaksManager != null) {
            ArrayList<Integer> adBreaks = mAdBreaksManager.getAdBreaksTime();
            if (adBreaks != null) {
                Integer breakTime;
                float startBarWidth = 0;
                for (int i = 0; i < adBreaks.size(); i++) {
                    breakTime = adBreaks.get(i);
                    // Watched breaks use the passed colour; all others use the normal marker
                    // colour.
                    mMarkerPaint.setColor(mAdBreaksManager.hasWatchedAdBreak(breakTime) ? mMarkerColorPassed : mMarkerColor);
                    startBarWidth = millisToLeftOffset(breakTime, origBounds.width());
                    // Adds the left padding because the offset is relative to the start of the
                    // track width rather than to the view.
                    startBarWidth += getPaddingLeft();
                    //rects have an exclusive right/bottom coordinate
                    canvas.drawRect(startBarWidth, origBounds.top, startBarWidth + mMarkerWidth,
                            origBounds.bottom, mMarkerPaint);
                }
            }
        }

        // Draw thumb
        if (mDrawThumb) {
            mThumbDrawable.setAlpha(255);
            mThumbDrawable.draw(canvas);
        }
    }

    private float millisToLeftOffset(float millis, float progressBarWidth) {
        // A zero or negative max would divide by zero or invert positions, so in that case every
        // marker goes to the start of the track.
        if (getMax() <= 0)
        {
            return 0;
        }

        float normalizedPosition = (millis / getMax());
        // Example: a break at 15000 with a max of 60000 and a width of 400 gives 0.25 * 400 = 100;
        // the cast drops any fraction.
        return (int)(normalizedPosition * progressBarWidth);
    }

    public void setAdBreaksManager(YAdBreaksManager manager) {
        mAdBreaksManager = manager;
        // Redraws so that markers for the new manager, or their removal when the manager is null,
        // show at once.
        invalidate();
    }

    /**
     * Takes effect at the next draw, because no redraw is requested here.
     */
    public void setDrawThumb(boolean drawThumb) {
        mDrawThumb = drawThumb;
    }

    private void setMarkerPaint(Paint paint) {
        mMarkerPaint = paint;
    }

    private void setThumbDrawable(Drawable drawable) {
        mThumbDrawable = drawable;
        if (drawable != null) {
            // Only a non-null drawable replaces the base class thumb.
            setThumb(drawable);
        }
    }

    private void setMarkerWidth(int width) {
        mMarkerWidth = width;
    }

    private void setProgressThickness(int height) {
        mProgressThickness = height;
    }

    private void setMarkerColor(int color) {
        mMarkerColor = color;
    }

    private void setMarkerColorPassed(int color) {
        mMarkerColorPassed = color;
    }

    YAdBreaksManager getAdBreaksManager() {
        return mAdBreaksManager;
    }
}
