/*
 * Plays one video by UUID inside an inflated layout and reports what happens to it. The caller
 * constructs the view and then calls init, which builds a player through the video SDK singleton,
 * attaches it to the container and starts playback. From then on the shared listener logs ad and
 * content starts and completions to the tracker, records the playback position, and queues the
 * video for casting once metadata arrives. While attached to a window the view is registered with
 * the cast manager, and a cast connection that is starting ends the video. Setup and playback
 * failures show a toast and notify the optional error listener.
 */
package com.yahoo.mobile.ysports.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.client.android.video.castsdk.YCastManager;
import com.yahoo.mobile.client.android.video.castsdk.callbacks.YCastConsumer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlaybackStatus;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.CastManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Dictionary;

public class SingleVideoView extends BaseLinearLayout implements YCastConsumer {

	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
	private final Lazy<CastManager> castManager = Lazy.attain(this, CastManager.class);

    private final RelativeLayout container;
    /**
     * Ad id sent to the SDK when ads are allowed; init swaps in HIDE_ADS_YVAP_AD_ID when hideAds
     * is true.
     */
    private static final int YVAP_AD_ID = 955;
    private static final int HIDE_ADS_YVAP_AD_ID = 0;
    private String videoUuid;
	/**
	 * Last position reported by the player; passed as the start position to queueCasting when
	 * metadata arrives.
	 */
	private long currentPlaybackPosition = 0L;
	/**
	 * Optional; endVideo skips the callback when it is null, which also covers init never having
	 * been called.
	 */
	private OnVideoErrorListener videoErrorListener;

	public interface OnVideoErrorListener {
        void onVideoError();
    }

	public SingleVideoView(Context context, AttributeSet attributes) {
		super(context, attributes);

		LayoutInflater.from(context).inflate(R.layout.single_video, this, true);
		container = (RelativeLayout) findViewById(R.id.video_root_layout);
	}

	/**
	 * The UUID and listener are stored before the player is built because listener callbacks and
	 * onError read these fields. Any exception while loading or starting playback is logged and
	 * sent to onError, so the caller hears about setup failures through the same callback as
	 * playback failures.
	 */
	public void init(String UUId, boolean hideAds, final OnVideoErrorListener onVideoErrorListener) {
		videoUuid = UUId;
        videoErrorListener = onVideoErrorListener;

        int adId = hideAds ? HIDE_ADS_YVAP_AD_ID : YVAP_AD_ID;
        try {
            final YVideoPlayer videoPlayer = YVideoSdk.getInstance()
                    .loadVideoWithUuid(videoUuid,
                            "sports",
                            adId,
                            "sports-smartphone-app,smartphone-app")
                    .withPlayerControlOptions(getYVideoPlayerControlOptions())
                    .withOverlayProvider(getYOverlayProvider())
                    .into(container);
            videoPlayer.setVideoListener(getVideoListener());
            videoPlayer.play();
        } catch (Exception e) {
            SLog.e(e);
            onError();
        }
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for cast connectivity changes only while attached; the matching removal in
        // onDetachedFromWindow keeps the manager from holding this view after detach.
        castManager.get().addCastConsumer(this);
    }

	// Unregister ourselves.
	@Override
	protected void onDetachedFromWindow() {
        castManager.get().removeCastConsumer(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Only the pre-video slot gets a custom overlay, which is a bare View with no-op load, inflate
	 * and reset callbacks; the paused, completed and error slots return null.
	 */
	private YOverlayProvider getYOverlayProvider() {
		return new YOverlayProvider() {
            public YCustomOverlay getCustomPausedVideoOverlay() {
                return null;
            }

            @Override public YCustomOverlay getCustomPreVideoOverlay() {
                return new YCustomOverlay() {
                    @Override public void onLoadComplete(boolean success) {}
                    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {}
                    @Override public void onReset() {}
                    @Override public View getView() {
                        return new View(getContext());
                    }
                };
            }

            @Override public YCustomOverlay getCustomCompletedVideoOverlay() {
                return null;
            }

            @Override public YCustomOverlay getCustomErrorVideoOverlay() {
                return null;
            }
		};
	}

	private YVideoListener getVideoListener() {
		return videoListener;
	}

	/**
	 * A single listener instance per view, so its start flags persist across every status callback
	 * of this player.
	 */
	private final YVideoListener videoListener = new YVideoListener() {

        // These flags limit start logging to once for ads and once for content until a completion
        // resets them; for example, two status-3 callbacks for content log one start.
        private boolean hasLoggedAdStart = false;
        private boolean hasLoggedVideoStart = false;

		@Override public void onWindowStateChanging(final YVideoPlayer player, final YVideoPlayer.WindowState newWindowState) {}

		@Override public void onWindowStateChanged(final YVideoPlayer player, final YVideoPlayer.WindowState newWindowState) {}

		@Override public void onPlaybackPositionChanged(final YVideoPlayer player, final long newPlaybackPosition, @YVideoContentType.Constants final String videoContentType) {
			currentPlaybackPosition = newPlaybackPosition;
		}

		@Override public void onPlaybackStatusChanged(final YVideoPlayer player, @YVideoPlaybackStatus.Constants final int playbackStatus, @YVideoContentType.Constants final String videoContentType, final String... error) {
			try {
                final boolean isAd = isAd(videoContentType);
                // Looked up on every callback, so the tracked sport is whatever the activity
                // reports at that moment.
                final Sport sport = sActivity.get().getSport();

                switch (playbackStatus) {
                    // playback started
                    case 3:
                        if (isAd && !hasLoggedAdStart) {
                            hasLoggedAdStart = true;
                            tracker.get().logVideoPlayStart(sport, isAd, videoUuid);
                        }

                        if (!isAd && !hasLoggedVideoStart) {
                            hasLoggedVideoStart = true;
                            tracker.get().logVideoPlayStart(sport, isAd, videoUuid);
                        }
                        break;

                    // playback completed
                    case 6:
                        // Completion of either an ad or content clears both flags, so a replay
                        // after completion logs its start again.
                        tracker.get().logVideoPlayComplete(sport, isAd, videoUuid);
                        hasLoggedVideoStart = false;
                        hasLoggedAdStart = false;
                        break;

                    // playback failed
                    case -1:
                        onError();
                        break;
                }
            } catch (Exception e) {
                // Any exception in the tracking path is handled like a playback failure and
                // reaches onError.
                SLog.e(e);
                onError();
            }
		}

		@Override public void onVideoMetadataAvailable(final YVideoPlayer player, final Dictionary<String, Object> videoMetadata) {
			// Title and pls come from the SDK metadata; together with the current stream URL and
			// the last recorded position they describe the cast request.
			String title = (String) videoMetadata.get("title");
			String plsId = (String) videoMetadata.get("pls");
            castManager.get().queueCasting(player.getVideoUrl(), title, currentPlaybackPosition, videoUuid, plsId);
		}
	};

	/**
	 * True only for the five ad content types (bumper, as-content, pre-roll, mid-roll, post-roll);
	 * any other type counts as non-ad.
	 */
	private boolean isAd(@YVideoContentType.Constants String videoContentType) {
		return StrUtl.equals(videoContentType, "ad_bumper") ||
                StrUtl.equals(videoContentType, "ad_as_content") ||
                StrUtl.equals(videoContentType, "ad_pre_roll") ||
                StrUtl.equals(videoContentType, "ad_mid_roll") ||
                StrUtl.equals(videoContentType, "ad_post_roll");
	}

	/**
	 * Shows a long toast on the activity, then notifies the error listener through endVideo.
	 */
	private void onError() {
        Toast.makeText(sActivity.get(), getResources().getString(R.string.video_playback_error), Toast.LENGTH_LONG).show();
        endVideo();
	}

    /**
     * Shared by error handling and the cast connection handler; both paths end in the caller's
     * onVideoError.
     */
    private void endVideo() {
        if ( videoErrorListener != null  ) {
            videoErrorListener.onVideoError();
        }
    }

	/**
	 * Fixes the control set: the full-screen toggle is hidden, while time remaining, captions,
	 * play/pause, the seek bar and seeking are on. The cast icon view is always requested but is
	 * attached only when the cast manager reports casting enabled.
	 */
	private YVideoPlayerControlOptions getYVideoPlayerControlOptions() {
        View castIconView = castManager.get().getCastIcon(sActivity.get());
		YVideoPlayerControlOptions.Builder builder =
                YVideoPlayerControlOptions.builder()
                        .withTimeRemainingVisible(true)
                        .withFullScreenToggleVisible(false)
                        .withClosedCaptionsButtonVisible(true)
                        .withPlayPauseButtonVisible(true)
                        .withSeekBarVisible(true)
                        .withSeekingEnabled(true);
        if (castManager.get().isChromecastEnabled()) {
            builder = builder.withCastIcon(castIconView);
        }
        return builder.build();
	}

    @Override
    public void onCastConnectivityStatusChange(YCastManager.CastConnectivityStatus updatedStatus) {
        // Only CONNECTING acts: local playback ends through endVideo, which shows no toast, unlike
        // onError. Other statuses are ignored.
        switch (updatedStatus) {
            case CONNECTING:
                endVideo();
                break;
        }
    }

    @Override
    public void onPlaybackStatusChange(YCastManager.PlaybackStatus playbackStatus) {

    }

}
