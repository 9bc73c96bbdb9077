/*
 * Plays one video full screen, identified by a uuid carried in the launch intent, with the action
 * bar hidden. onCreateSuccess reads the intent and initialises the video view, which closes the
 * activity if it reports a playback error. The resume and pause steps bracket the time in the
 * foreground. Each one toggles the keep-screen-on window flag and tells the live-stream service
 * that the stream with the intent's context id has started or stopped. Both read the intent field
 * set in onCreateSuccess, so they depend on that step having run.
 */
package com.yahoo.mobile.ysports.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.IsLiveStreamPlayingService;
import com.yahoo.mobile.ysports.view.video.SingleVideoView;

/**
 * This activity is a special activity used for displaying
 * an arbitrary video in full screen mode.
 *
 * The video that you wish to show in this activity can be set using
 * the helper subclass: SingleVideoActivityIntent
 *
 */
public class SingleVideoActivity extends SportacularActivity {

    @SuppressWarnings("NullableProblems")
    @NonNull
    private SingleVideoView videoView;

    private SingleVideoActivityIntent intent;

    private final Lazy<IsLiveStreamPlayingService> isLiveStreamService = Lazy.attain(this, IsLiveStreamPlayingService.class);

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        // The bar is set to GONE so it takes no space and the layout is left to the video.
        actionBar.getView().setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("InflateParams")
    public ViewGroup buildContentView() {
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.single_video_layout, null);
        return contentView;
    }

    @Override
    protected boolean handleRotation() {
        return false;
    }

    @Override
    protected void onCreateSuccess(@Nullable Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);

        intent = new SingleVideoActivityIntent(getIntent());
        videoView = (SingleVideoView) findViewById(R.id.video_view);
        // The video view gets the uuid and the ads flag from the intent. On a playback error, the
        // listener finishes this activity.
        videoView.init(intent.getVideoUuid(), intent.isAdsHidden(), new SingleVideoView.OnVideoErrorListener() {
            @Override
            public void onVideoError() {
                SingleVideoActivity.this.finish();
            }
        });
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // The flag is set only while resumed; onPauseInit clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // STREAMING: "turn on"
        SLog.d("STREAMING: starting %s", intent.getLiveStreamContextId());
        // Pairs with setStopped in onPauseInit, which uses the same context id read from the same
        // intent.
        isLiveStreamService.get().setStarted(intent.getLiveStreamContextId());
    }

    @Override
    public void onPauseInit() {
        super.onPauseInit();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // STREAMING: "turn off"
        SLog.d("STREAMING: stopping %s", intent.getLiveStreamContextId());
        isLiveStreamService.get().setStopped(intent.getLiveStreamContextId());
    }

    /**
     * Intent carrying the uuid of the video to show in this activity.
     */
    public static class SingleVideoActivityIntent extends SportacularIntent {

        private static final String EXTRA_VIDEO_UUID = "videoUuid";
        private static final String EXTRA_HIDE_ADS = "hideAds";
        private static final String EXTRA_LIVE_STREAM_CONTEXT_ID = "liveStreamContextId";

        /**
         * Re-wraps an incoming Intent so the activity can read its extras.
         */
        protected SingleVideoActivityIntent(@NonNull Intent intent) {
            super(intent);
        }

        /**
         * The uuid is the one required extra. The ads flag and the live-stream context id are
         * optional and are set through the public setters after construction.
         */
        public SingleVideoActivityIntent(Sport sport, @NonNull String videoUuid) {
            super(SingleVideoActivity.class, sport);
            setVideoUuid(videoUuid);
        }

        private void setVideoUuid(@NonNull String videoUuid) {
            putString(EXTRA_VIDEO_UUID, videoUuid);
        }

        public void setAdsHidden(boolean hideAds) {
            putBoolean(EXTRA_HIDE_ADS, hideAds);
        }

        public void setLiveStreamContextId(@NonNull String liveStreamContextId) {
            putString(EXTRA_LIVE_STREAM_CONTEXT_ID, liveStreamContextId);
        }

        @NonNull
        protected String getVideoUuid() {
            return getString(EXTRA_VIDEO_UUID, "");
        }

        @NonNull
        protected String getLiveStreamContextId() {
            return getString(EXTRA_LIVE_STREAM_CONTEXT_ID, "");
        }

        protected boolean isAdsHidden() {
            // Ads stay visible unless a caller set the flag to true.
            return getBoolean(EXTRA_HIDE_ADS, false);
        }
    }
}
