/*
 * Plays an article's video inline. initializeAndPlayVideo creates a fresh overlay provider, then
 * loadVideo checks the video, asks YVideoSdk for a player with the MP4 or HLS mime type, the
 * controls from getVideoViewOptions and that overlay, places it in the given layout and starts
 * playback. A malformed URL shows a long toast and logs a handled exception instead of throwing.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.model.content.Video;
import com.yahoo.doubleplay.view.content.ArticleVideoOverlayProvider;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.net.MalformedURLException;
import java.net.URL;

public class ArticleVideoManager {
    
    private ArticleVideoOverlayProvider mOverLayProvider;
    private YVideoPlayer mVideoPlayer;
    
    public void initializeAndPlayVideo(ViewGroup videoLayout, Context context, Video vid){
        // The provider must exist before loadVideo, because the builder there attaches it; each
        // call replaces the previous provider.
        mOverLayProvider = new ArticleVideoOverlayProvider(context);

        loadVideo(vid, videoLayout, context);
    }
    
    private void loadVideo(Video vid, ViewGroup videoLayout, Context context) {
        // A null video or an empty URL returns without showing anything and leaves mVideoPlayer
        // unchanged.
        if (vid == null || TextUtils.isEmpty(vid.getUrl())) {
            return;
        }

        try {
            // Any format other than MP4 or HLS is skipped silently; the mime type is HLS whenever
            // isMp4 is false.
            if (vid.isMp4() || vid.isHLS()) {
                YVideoPlayerBuilder yVideoPlayerBuilder = YVideoSdk.getInstance()
                        .loadVideoWithUrl(new URL(vid.getUrl()), vid.isMp4() ? MimeType.MP4 : MimeType.HLS)
                        .withPlayerControlOptions(getVideoViewOptions()).withOverlayProvider(mOverLayProvider);
                // The new player overwrites any earlier reference in mVideoPlayer.
                mVideoPlayer = yVideoPlayerBuilder.into(videoLayout);
                mVideoPlayer.play();
            }
        } catch (MalformedURLException exception) {
            Toast.makeText(context, R.string.dpsdk_video_error_message,
                    Toast.LENGTH_LONG).show();
            YCrashManager.logHandledException(new DoublePlayException(exception.getMessage(), exception));
        }
    }


    private YVideoPlayerControlOptions getVideoViewOptions() {
        return YVideoPlayerControlOptions.builder()
                .withSeekBarVisible(true)
                .withFullScreenToggleVisible(false)
                .withSeekingEnabled(true)
                .withPlayPauseButtonVisible(true)
                .withTimeRemainingVisible(true)
                .build();
    }
}
