/*
 * Error overlay with one behaviour: a retry button that forwards each tap to the toolbox's retry.
 * It keeps no loading state, so load-complete and reset leave the view untouched. getView returns
 * null until inflate has run.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class DefaultErrorVideoOverlay implements YCustomOverlay {

    private final YVideoToolbox mToolbox;

    private View mView;

    private Button mRetryButton;

    public DefaultErrorVideoOverlay(@NonNull YVideoToolbox toolbox) {
        mToolbox = toolbox;
    }

    @Override
    public void onLoadComplete(boolean errorOccurred) {

    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mView = inflater.inflate(R.layout.yahoo_videosdk_view_overlay_error, parent, false);
        mRetryButton = (Button) mView.findViewById(R.id.yahoo_videosdk_overlay_button_retry);
        mRetryButton.setOnClickListener(new RetryButtonClickListener());
    }

    @Override
    public void onReset() {
    }

    @Override
    public View getView() {
        return mView;
    }

    private class RetryButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap calls retry again, and nothing here disables the button between taps.
            mToolbox.retry();
        }
    }
}
