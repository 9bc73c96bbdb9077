/*
 * Image view that swaps between two drawables to show play or pause. Each constructor calls init,
 * which resolves the two drawables once from XML attributes or library defaults. setPlaying and
 * setPaused then simply swap the image.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * ImageView derived class for the playback control
 */

public class YPlayPauseButton extends ImageView {

    private Drawable playDrawable;
    private Drawable pauseDrawable;

    public YPlayPauseButton(Context context) {
        super(context);
        init(context, null);
    }

    public YPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YPlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Called from every constructor; an override runs before a subclass's own field initialisers.
     */
    protected void init(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YPlayPauseButton);

        final int playResId = a.getResourceId(R.styleable.YPlayPauseButton_playDrawable, R.drawable.yahoo_videosdk_icon_chrome_play);
        final int pauseResId = a.getResourceId(R.styleable.YPlayPauseButton_pauseDrawable, R.drawable.yahoo_videosdk_icon_chrome_pause);

        a.recycle();

        playDrawable = resources.getDrawable(playResId);
        pauseDrawable = resources.getDrawable(pauseResId);
    }

    /**
     * While playing, the button offers pause, so it shows the pause drawable; setPaused does the
     * reverse.
     */
    public void setPlaying() {
        setImageDrawable(pauseDrawable);
    }

    public void setPaused() {
        setImageDrawable(playDrawable);
    }
}
