/*
 * Shows a text label in a view inflated from a layout. The text is kept in a field, so setText can
 * be called before or after the base class inflates the view and the text still appears.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Simple implementation of a playback control that shows the text slug for the ads
 */

public class YAdSlugControl extends YPlaybackControl<TextView> {

    private String mText;

    public YAdSlugControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    @NonNull
    @Override
    TextView inflateView(@NonNull ViewGroup container) {
        TextView view = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_ad_slug, container, false);

        // Null text leaves whatever text the layout itself defines.
        if (mText != null) {
            view.setText(mText);
        }
        return view;
    }

    public void setText(String text) {
        mText = text;

        if (getView() != null) {
            getView().setText(mText);
        }
    }
}
