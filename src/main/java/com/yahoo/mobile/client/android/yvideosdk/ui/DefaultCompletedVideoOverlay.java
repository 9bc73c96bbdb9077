/*
 * Shows a replay button over a finished video and swaps it for a loading spinner while replay
 * starts. inflate builds the view and wires the button. Until inflate runs, the visibility helper
 * does nothing, so earlier load-complete or reset calls are harmless. A tap hides the button,
 * shows the spinner and asks the toolbox to play. A later load-complete or reset brings the button
 * back and hides the spinner.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class DefaultCompletedVideoOverlay implements YCustomOverlay {

    private final YVideoToolbox mToolbox;

    private View mView;

    private ProgressBar mLoadingIndicator;

    private Button mReplayButton;

    public DefaultCompletedVideoOverlay(@NonNull YVideoToolbox toolbox) {
        mToolbox = toolbox;
    }

    @Override
    public void onLoadComplete(boolean errorOccurred) {
        // The error flag is not read, so the replay button returns whether or not the load failed.
        setLoading(false, true);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mView = inflater.inflate(R.layout.yahoo_videosdk_view_overlay_completed, parent, false);
        mReplayButton = (Button) mView.findViewById(R.id.yahoo_videosdk_overlay_button_play);
        mReplayButton.setOnClickListener(new ReplayButtonClickListener());
        mLoadingIndicator = (ProgressBar) mView.findViewById(R.id.yahoo_videosdk_chrome_progress);
    }

    @Override
    public void onReset() {
        setLoading(false, true);
    }

    @Override
    public View getView() {
        return mView;
    }

    private void setLoading(boolean isLoading, boolean showReplayButton) {
        // Both widgets are assigned only in inflate, so checking the root view guards them too.
        if (mView != null) {
            mLoadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            mReplayButton.setVisibility(showReplayButton ? View.VISIBLE : View.GONE);
        }
    }

    private class ReplayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The view switches to the loading state before play is requested.
            setLoading(true, false);
            mToolbox.play();
        }
    }
}
