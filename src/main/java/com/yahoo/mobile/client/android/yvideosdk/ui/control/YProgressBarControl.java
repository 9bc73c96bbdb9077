/*
 * Shows playback progress in a progress bar. Progress and maximum are stored, so values set before
 * the view exists are applied when the base class inflates it, and later changes go straight to
 * the live view.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * UI component for the video progress bar
 */

public class YProgressBarControl extends YPlaybackControl<ProgressBar> {

    // Playback state
    private int mProgress;
    /**
     * Both progress and max default to 0 until set.
     */
    private int mProgressMax;

    public YProgressBarControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    @NonNull
    @Override
    ProgressBar inflateView(@NonNull ViewGroup container) {
        ProgressBar view = (ProgressBar) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_progress, container, false);

        // max first so the progress isn't clamped to the layout's default max
        view.setMax(mProgressMax);
        view.setProgress(mProgress);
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
            // Progress is re-applied because a progress bar clamps progress to its max. For
            // example, progress 500 set while the max was 100 shows 100, and this call restores
            // 500 once the max reaches 1000.
            getView().setProgress(mProgress);
        }
    }
}
