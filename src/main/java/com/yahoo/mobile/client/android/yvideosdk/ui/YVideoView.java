/*
 * Adds to the playback view contract the controls that seekable video needs: reading and setting
 * the play/pause button state, listening to seek bar changes, marking ad breaks through a
 * YAdBreaksManager, and exposing the seek bar and play/pause button views.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;

/**
 * YVideoView adds vod capable interface elements to YPlaybackView.
 */
public interface YVideoView extends YPlaybackView {
    //
    // Invalidation methods from controller into view.
    //
    public YPlayPauseButtonControl.PlayState getPlayPauseButtonState();
    public void setPlayPauseButtonState(YPlayPauseButtonControl.PlayState playState);
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener);
    /**
     * Returned as a plain View even though the listener above is a SeekBar listener, so a caller
     * needing SeekBar methods must cast.
     */
    public View getSeekBar();
    public View getPlayPauseButton();
    public void setPlayPauseButtonClickListener(View.OnClickListener onClickListener);
    public void setSeekBarAdBreaksManager(YAdBreaksManager adBreaksManager);

}
