/*
 * Wraps a play/pause button as a playback control and holds the play state and click listener, so
 * either can be set before the view exists. inflateView applies both to a newly created view, and
 * the setters push changes straight to a live view.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Playback control to display a play or pause button.
 */

public class YPlayPauseButtonControl extends YPlaybackControl<YPlayPauseButton> {

    /**
     * Defaults to Paused, so a view inflated before any setPlayState call shows the play icon.
     */
    private PlayState mPlayState = PlayState.Paused;
    private View.OnClickListener mOnClickListener;

    public YPlayPauseButtonControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    @NonNull
    @Override
    YPlayPauseButton inflateView(@NonNull ViewGroup container) {

        YPlayPauseButton view = (YPlayPauseButton) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_play_pause, container, false);
        if (mPlayState == PlayState.Paused) {
            view.setPaused();
        } else {
            view.setPlaying();
        }

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }
        return view;

    }

    public PlayState getPlayState() {
        return mPlayState;
    }

    public void setPlayState(PlayState playState) {
        mPlayState = playState;

        if (getView() != null) {
            // Any state other than Playing shows the paused look.
            if (mPlayState == PlayState.Playing) {
                getView().setPlaying();
            } else {
                getView().setPaused();
            }
        }
    }


    /**
     * The listener is stored for views inflated later and applied now if the view already exists.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }


    public enum PlayState {
        Playing,
        Paused
    }
}
