/*
 * Relays system caption-setting changes (API 19+) to one player and its subtitle view. An enabled
 * change toggles captions on the media player and, when a listener is set, notifies it. Style and
 * font-scale changes go straight to the SubtitleLayout. Both constructor arguments are used in the
 * callbacks without null checks, so they must be non-null.
 */
package com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions;

import android.annotation.TargetApi;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.yahoo.mobile.client.android.yvideosdk.callback.YClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.player.YExoPlayerMediaPlayer;

@TargetApi(19)
public class YExoPlayerCaptioningChangeListener extends CaptioningManager.CaptioningChangeListener {

    private SubtitleLayout mSubtitleLayout;
    private YExoPlayerMediaPlayer mMediaPlayer;
    private YClosedCaptionsEventListener mClosedCaptionsEventListener;

    public YExoPlayerCaptioningChangeListener(YExoPlayerMediaPlayer mediaPlayer,
                                              SubtitleLayout subtitleLayout) {
        mMediaPlayer = mediaPlayer;
        mSubtitleLayout = subtitleLayout;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        mMediaPlayer.setClosedCaptionEnabled(enabled);
        if (mClosedCaptionsEventListener != null) {
            mClosedCaptionsEventListener.onClosedCaptionsEnabled(enabled, true);
        }
    }

    @Override
    public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
        // Converts the platform caption style into ExoPlayer's CaptionStyleCompat before applying
        // it.
        mSubtitleLayout.setStyle(CaptionStyleCompat.createFromCaptionStyle(userStyle));
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        mSubtitleLayout.setFontScale(fontScale);
    }

    /**
     * May be set at any time. Until it is set, enable changes reach only the player, and passing
     * null stops notifications.
     */
    public void setClosedCaptionsEventListener(YClosedCaptionsEventListener closedCaptionsEventListener) {
        this.mClosedCaptionsEventListener = closedCaptionsEventListener;
    }
}
