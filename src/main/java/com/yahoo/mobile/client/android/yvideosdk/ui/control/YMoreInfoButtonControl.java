/*
 * Shows a clickable layout for an ad's more-info button and routes its clicks to a caller-supplied
 * listener. The listener is stored so it can be set before or after the base class inflates the
 * view.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Simple implementation of a playback control that shows the ads' More info button
 */

public class YMoreInfoButtonControl extends YPlaybackControl<LinearLayout> {

    private View.OnClickListener mOnClickListener;

    public YMoreInfoButtonControl(YPlaybackControl.Listener playbackControlListener) {
        super(playbackControlListener);
    }

    @NonNull
    @Override
    LinearLayout inflateView(@NonNull ViewGroup container) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_ad_more_info, container, false);

        // Applies a listener that was set before inflation; without one, no listener is attached
        // here.
        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }
        return view;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }
}
