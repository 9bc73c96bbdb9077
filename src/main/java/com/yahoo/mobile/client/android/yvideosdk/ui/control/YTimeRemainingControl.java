/*
 * Shows remaining time as a preformatted string, using one of two layouts chosen by the ad flag
 * given at construction. The text is stored so that it reaches a view inflated later.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * UI component for time remaining.
 */

public class YTimeRemainingControl extends YPlaybackControl<TextView> {

    // UI state
    private String mTimeRemaining;
    /**
     * Fixed at construction, so one instance always inflates the same layout.
     */
    private boolean mIsAdControl;

    public YTimeRemainingControl(Listener playbackControlListener, boolean isAdsControl) {
        super(playbackControlListener);
        mIsAdControl = isAdsControl;
    }

    @NonNull
    @Override
    TextView inflateView(@NonNull ViewGroup container) {
        TextView view;
        if (mIsAdControl) {
            view = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_ad_time_remaining, container, false);
        } else {
            view = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.yahoo_videosdk_view_chrome_time_remaining, container, false);
        }

        // Null text leaves the layout's own text in place.
        if (mTimeRemaining != null) {
            view.setText(mTimeRemaining);
        }
        return view;
    }

    public void setTimeRemaining(String timeRemaining) {
        // The string is shown exactly as given; any formatting is up to the caller.
        mTimeRemaining = timeRemaining;

        if (getView() != null) {
            getView().setText(mTimeRemaining);
        }
    }
}
