/*
 * Wraps the ad-marked seek bar as a playback control. It holds progress, max, the enabled flag,
 * the ad break manager and the change listener, so each can be set before or after the view
 * exists. inflateView applies them all to a new view, each setter updates a live view at once, and
 * user drags reach the stored change listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;

/**
 * Playback control for the YMarkedSeekbar
 */

public class YSeekbarControl extends YPlaybackControl<YMarkedSeekBar> {

    // Controller listener
    private SeekBar.OnSeekBarChangeListener mSeekbarChangeListener;

    // UI state
    private int mProgress;
    private int mProgressMax;
    private YAdBreaksManager mAdBreaksManager;
    private boolean mEnabled = true;

    public YSeekbarControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    public void setSeekbarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekbarChangeListener = listener;
        if (getView() != null) {
            getView().setOnSeekBarChangeListener(mSeekbarChangeListener);
        }
    }

    @NonNull
    @Override
    YMarkedSeekBar inflateView(@NonNull ViewGroup container) {
        YMarkedSeekBar view = (YMarkedSeekBar) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_seekbar, container, false);

        // Max is set before progress so that progress is not clamped to the layout's max.
        view.setMax(mProgressMax);
        view.setProgress(mProgress);
        view.setEnabled(mEnabled);
        if (mAdBreaksManager != null) {
            // Handing over the manager makes the bar redraw with its markers.
            view.setAdBreaksManager(mAdBreaksManager);
        }

        if (mSeekbarChangeListener != null) {
            view.setOnSeekBarChangeListener(mSeekbarChangeListener);
        }

        return view;
    }

    public void setProgress(int progress) {

        mProgress = progress;
        if (getView() != null) {
            getView().setProgress(mProgress);
        }
    }

    public void setProgressMax(int progressMax) {
        mProgressMax = progressMax;
        if (getView() != null) {
            getView().setMax(mProgressMax);
            // Re-applies progress because a lower earlier max may have clamped it, as in the
            // progress bar control.
            getView().setProgress(mProgress);
        }
    }

    public void setAdBreaksManager(YAdBreaksManager manager) {
        mAdBreaksManager = manager;
        if (getView() != null) {
            getView().setAdBreaksManager(mAdBreaksManager);
        }
    }

    /**
     * A disabled seek bar ignores user drags; the stored flag carries over to a view inflated
     * later.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (getView() != null) {
            getView().setEnabled(enabled);
        }
    }
}
