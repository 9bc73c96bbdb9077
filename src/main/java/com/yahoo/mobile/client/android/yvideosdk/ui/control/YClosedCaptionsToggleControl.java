/*
 * Shows a tappable closed-caption icon whose visibility and look follow a three-way caption state.
 * Callers may set the click listener and the state at any time. Both are stored, pushed to the
 * view if it exists, and applied by inflateView when the base class first creates the view.
 * Visibility combines the caller's request with the state: the icon shows only when the caller
 * asked for it and captions are not NOT_AVAILABLE.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * ui component for closed captions toggle
 */

public class YClosedCaptionsToggleControl extends YPlaybackControl<ImageView> {

    private View.OnClickListener mOnClickListener;
    /**
     * Holds the last visibility the caller asked for, kept apart from the base class flag so that
     * a state change can recompute visibility.
     */
    private boolean mEnabled = true;
    private ClosedCaptionState mClosedCaptionState = ClosedCaptionState.NOT_AVAILABLE;

    public YClosedCaptionsToggleControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }

    @NonNull
    @Override
    ImageView inflateView(@NonNull ViewGroup container) {
        ImageView view = (ImageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_toggle_closed_captions, container,
                        false);

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }

        if (mClosedCaptionState == ClosedCaptionState.DISABLED) {
            view.setAlpha(0.5f);
        }

        return view;
    }

    @Override
    public void setShowing(boolean showing) {
        mEnabled = showing;
        // Example: setShowing(true) while the state is NOT_AVAILABLE passes false to the base
        // class, which hides the view.
        super.setShowing(mEnabled && mClosedCaptionState != ClosedCaptionState.NOT_AVAILABLE);
    }

    public void setClosedCaptionState(ClosedCaptionState closedCaptionState) {

        mClosedCaptionState = closedCaptionState;
        // This runs before the icon switch so that a first show inflates the view and the switch
        // below can then update it.
        setShowing(mEnabled);

        switch (closedCaptionState) {

            case ENABLED:
                if (getView() != null) {
                    getView().setImageResource(R.drawable.yahoo_videosdk_icon_chrome_closed_captions_on);
                    getView().setAlpha(1.0f);
                }
                break;
            case DISABLED:
                if (getView() != null) {
                    getView().setImageResource(R.drawable.yahoo_videosdk_icon_chrome_closed_captions);
                    getView().setAlpha(1.0f);
                }
                break;
        }
    }


    public enum ClosedCaptionState {
        NOT_AVAILABLE,
        DISABLED,
        ENABLED
    }
}
