/*
 * Shows a play button over a video that has not started and swaps it for a loading spinner once
 * tapped. inflate wires an ImageView play button and the spinner. A tap hides the button, shows
 * the spinner and calls play on the toolbox. Load-complete or reset restores the button and hides
 * the spinner. Before inflate, those restore calls do nothing because the view is null.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class DefaultPreVideoOverlay implements YCustomOverlay {

    private final YVideoToolbox mToolbox;

    private View mView;

    private ProgressBar mLoadingIndicator;

    private ImageView mPlayButton;

    public DefaultPreVideoOverlay(@NonNull YVideoToolbox toolbox) {
        mToolbox = toolbox;
    }

    @Override
    public void onLoadComplete(boolean errorOccurred) {
        // Runs the same way for successful and failed loads, since the flag is not read.
        setLoading(false, true);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mView = inflater.inflate(R.layout.yahoo_videosdk_view_overlay_pre, parent, false);
        mPlayButton = (ImageView) mView.findViewById(R.id.yahoo_videosdk_overlay_button_play);
        mPlayButton.setOnClickListener(new PlayButtonClickListener());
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

    private void setLoading(boolean isLoading, boolean showPlayButton) {
        // The two widgets exist only after inflate, so checking the root view covers both.
        if (mView != null) {
            mLoadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            mPlayButton.setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
        }
    }

    private class PlayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The spinner appears before play is requested, so the button cannot be tapped twice
            // while loading starts.
            setLoading(true, false);
            mToolbox.play();
        }
    }
}
