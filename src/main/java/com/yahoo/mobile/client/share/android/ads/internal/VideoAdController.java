/*
 * Drives one ad view's inline video: it binds the view's container, play button and overlays,
 * builds a player from a saved state or the ad's URL, and decides when to autoplay or pause.
 * Scroll and page callbacks store the layout mode and scroll state, then run the autoplay or pause
 * rules against window positions and viewability. An inner listener reacts to player status,
 * window-state and position changes by updating the play button and spinner, switching between
 * muted windowed and unmuted fullscreen playback, and firing view and quartile events.
 * initializeElements must run first and update before loadVideoFromState, because later calls
 * dereference the logger, overlays, state manager and player those set.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlaybackStatus;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.client.YQuartileTimelineListener;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.VideoCompletedOverlay;
import com.yahoo.mobile.client.share.android.ads.views.VideoErrorOverlay;
import com.yahoo.mobile.client.share.android.ads.views.VideoOverlayProvider;
import com.yahoo.mobile.client.share.android.ads.views.VideoPrePlayOverlay;

import java.util.Dictionary;

/**
 * VideoAdController manages all video specific interaction with both the YVideoSDK and the AdView/Ad object.
 *
 */
public class VideoAdController implements View.OnClickListener {
    private Ad ad;
    private AdView adView;
    private Context context;
    private Logger logger;

    // Both adViewRect and containerViewRect store locations relative to the window
    private Rect adViewRect;
    private Rect containerViewRect;
    /**
     * Two-slot buffer that updateScrollPositions refills for each getLocationInWindow call.
     */
    private int[] rectCoords;

    /**
     * Fraction of the ad view's height that must overlap the container; update sets it from a
     * percent, so 50 becomes 0.5.
     */
    private float viewablePercent;
    /**
     * Set when this controller or the listener starts playback and cleared after a state capture,
     * so pause() captures state only after new playback.
     */
    private boolean savedVideoStateDirty = false;
    /**
     * Last list scroll state; 0 lets the stream rule autoplay, any other value allows it only
     * while the player is already playing.
     */
    private int scrollState;
    private int containerType; //0 means stream list; 1 means full page layout
    /**
     * Activity orientation request saved on entering fullscreen and restored on leaving it.
     */
    private int activityorientation;
    // This flag is used to crystalize the user's intent. If the user pauses the video in fullscreen
    // and exits, the video will be paused. Then when the user scrolls the list back and forth, the rule will autoplay
    // the video. This flag tracks that the user has played/paused in fullscreen and disables the rule from automatically
    // playing the video.
    private boolean pausedInFullScreen = false;
    /**
     * Whether the player reported status 3 (PLAYING) when goFullScreen ran; leaving fullscreen
     * pauses the player only if this is false.
     */
    private boolean playingBeforeFullScreen = false;
    // This flag is used to turn off auto play when this variable value is set to true. True means it doesn't autoplay.
    // False means autoplay.
    private boolean adViewCollapsed = false;

    protected FrameLayout videoContainer;
    private ImageView ivVideoStart;

    private VideoOverlayProvider videoOverlayProvider;
    private VideoPrePlayOverlay prePlayOverlay;
    private VideoCompletedOverlay completedOverlay;
    private VideoErrorOverlay errorOverlay;

    private YVideoPlayer yVideoPlayer;
    private YMAdVideoStateManager videoStateManager;
    private YMAdVideoStateImageManager videoStateImageManager;

    /**
     * Looks up the play image and video container by tag, takes the logger and overlays from the
     * view, and allocates the position rectangles.
     */
    public void initializeElements(Context activityContext, AdView view, AdView.ViewState viewState) {
        ivVideoStart = (ImageView) view.findViewWithTag("ads_ivVideoPlay");
        videoContainer = (FrameLayout) view.findViewWithTag("ads_flVideoContainer");
        // The container may be missing from the layout, so the click listener is attached only
        // when found; a click on it goes fullscreen.
        if (videoContainer != null) {
            videoContainer.setOnClickListener(this);
        }

        adView = view;
        context = activityContext;
        logger = viewState.getAd().getAdUnit().getAdManager().getLogger();
        videoOverlayProvider = view.getOverlayProvider();
        prePlayOverlay = (VideoPrePlayOverlay) videoOverlayProvider.getCustomPreVideoOverlay();
        completedOverlay = (VideoCompletedOverlay) videoOverlayProvider.getCustomCompletedVideoOverlay();
        errorOverlay = (VideoErrorOverlay) videoOverlayProvider.getCustomErrorVideoOverlay();

        prePlayOverlay.setAspectRatio(view.getMediaAspectRatio());
        videoStateImageManager = new YMAdVideoStateImageManager(activityContext);

        // Both rectangles start at zero and are refilled only by onScroll; until then the stream
        // visibility test compares 0 against a positive threshold and fails, so stream autoplay
        // waits for a first measurement.
        containerViewRect = new Rect();
        adViewRect = new Rect();
        rectCoords = new int[2];
    }

    /**
     * Rebinds the controller to the view state's ad, state manager and player, and resets per-ad
     * flags; this supplies the videoStateManager that loadVideoFromState needs.
     */
    public void update(AdView.ViewState viewState) {
        ad = viewState.getAd();

        AdRenderPolicy renderPolicy = ad.getRenderPolicy();

        videoStateManager = viewState.getVideoStateManager();
        yVideoPlayer = videoStateManager.getVideoPlayer();

        //Set all overlay texts
        setCallToActionText(ad.getVideoSection().getPostPlayOverlayString());

        prePlayOverlay.update(renderPolicy);
        completedOverlay.update(renderPolicy);
        errorOverlay.update(renderPolicy);

        // Dividing by 100f keeps the fraction fractional: a required 75 gives 0.75, not the 0 that
        // integer division would give.
        viewablePercent = ad.getVideoSection().getRequiredMinPixelsPercent()/100f;
        savedVideoStateDirty = false;
        // A rebound view starts without a fullscreen pause, so autoplay can run again.
        pausedInFullScreen = false;

        // Reads the view's collapsed state, which blocks both autoplay rules while true.
        adViewCollapsed = adView.isViewCollapsed();
    }

    public void onClick(View view) {
        if (view == videoContainer) {
            goFullScreen();
        }
    }

    //This method hides the video container and the play button.
    public void setMediaForVideo(Ad ad) {
        this.ad = ad;
        videoContainer.setVisibility(View.GONE);
        setPlayButtonVisibility(View.GONE);
    }

    /**
     * Only media type 1 gets a player; any other type leaves the container and player untouched.
     */
    public void loadVideoFromState(Ad ad) {
        if (ad.getMediaType() == 1) {
            YVideoPlayerBuilder videoPlayerBuilder;

            // A saved state from an earlier pause or capture resumes playback where it was;
            // otherwise a fresh player loads the ad's URL as MP4.
            if (videoStateManager.getVideoState() != null) {
                videoPlayerBuilder = YVideoSdk.getInstance().loadVideoWithState(videoStateManager.getVideoState());
            } else {
                videoPlayerBuilder = YVideoSdk.getInstance().loadVideoWithUrl(ad.getVideoSection().getURL(),
                        MimeType.MP4);
            }

            // The built player is placed inside videoContainer and stored in the state manager,
            // which later checks read back through getVideoPlayer.
            yVideoPlayer = videoPlayerBuilder.withPlayerControlOptions(getVideoPlayerControlOptions())
                    .withOverlayProvider(videoOverlayProvider)
                    .into(videoContainer);

            videoStateManager.setVideoPlayer(yVideoPlayer);
            // An existing quartile history is kept, so reloading reuses it instead of starting a
            // new one.
            if (videoStateManager.getVideoQuartileHistory() == null) {
                videoStateManager.setVideoQuartileHistory(new YMAdQuartileManager());
            }

            // The listener reads the quartile history in its constructor, so the history must be
            // set before this line.
            yVideoPlayer.setVideoListener(new AdVideoListener(videoStateManager,
                    ad.getVideoSection().getVideoViewabilitySec()));
            videoContainer.setVisibility(View.VISIBLE);
            // Inline playback starts muted and without controls; entering fullscreen turns both
            // on.
            yVideoPlayer.mute();
            yVideoPlayer.removePlayerControls();
            setPlayButtonVisibility(View.VISIBLE);

            // Check on wifi rule and start loading the video when there is no saved video state
            if (isWifiRuleEnabled() && videoStateManager.getVideoState() == null) {
                yVideoPlayer.loadVideo();
            }
        }
    }

    /**
     * Sets the thumbnail on both the pre-play overlay and the ad image; a null drawable clears
     * them and leaves the play button as it was.
     */
    public void setPrePlayThumbnail(Drawable drawable) {
        if (prePlayOverlay != null) {
            prePlayOverlay.setThumbnailImageDrawable((BitmapDrawable) drawable);
            adView.getAdImage().setImageDrawable(drawable);
            if (drawable != null && !savedVideoStateDirty) {
                //There is a preplay thumbnail and no unsaved playback state, so show the big play button
                setPlayButtonVisibility(View.VISIBLE);
            }
        }
    }

    public void setPostPlayThumbnail(Drawable drawable) {
        if (completedOverlay != null) {
            completedOverlay.setThumbnailImageDrawable((BitmapDrawable) drawable);
        }
    }

    /**
     * Clears both overlay images by passing null to each setter.
     */
    public void clearOverlayThumbnails() {
        setPrePlayThumbnail(null);
        setPostPlayThumbnail(null);
    }

    private YVideoPlayerControlOptions getVideoPlayerControlOptions() {
        // Seeking is turned off for the player's own controls.
        return YVideoPlayerControlOptions.builder().withSeekingEnabled(false).build();
    }

    /**
     * Captures state for resuming. pausedInFullScreen is left as is, so a pause made in
     * fullscreen keeps blocking autoplay after a save.
     */
    private void saveVideoState() {
        if (yVideoPlayer != null) {
            // The captured state is what loadVideoFromState resumes from on the next load.
            YVideoState videoState = yVideoPlayer.captureVideoState(videoStateImageManager);
            videoStateManager.setVideoState(videoState);
            savedVideoStateDirty = false;
        }
    }

    /**
     * Picks the stream or full-page rule from containerType, then plays only if the player is
     * windowed, neither completed (6) nor already playing (3), and was not left paused in
     * fullscreen.
     */
    public void checkRulesAndStartAutoPlay() {
        logger.d("ymad2-VAC", "[checkRulesAndStartAutoPlay] called");
        if (ad.getMediaType() == 1) {
            // Determine if we should auto play the video or not based on which view we are on - stream or fullpage
            // Then call play if we should auto play and we are in the windowed player.
            boolean autoplay = false;
            // Example for the stream case: scroll state 0, ad height 400 and fraction 0.5 need
            // both overlap differences above 200 before autoplay is allowed.
            switch (containerType) {
                case 0:
                    autoplay = shouldAutoPlayStream(scrollState);
                    break;
                case 1:
                    autoplay = shouldAutoPlayFullPage();
                    break;
                default:
                    break;
            }

            logger.d("ymad2-VAC", "[checkRulesAndStartAutoPlay] will auto play? " + autoplay);

            if (autoplay && (videoStateManager.getVideoPlayer().getPlaybackStatus() != 6)&&
                    yVideoPlayer != null &&
                    yVideoPlayer.getWindowState() == YVideoPlayer.WindowState.WINDOWED &&
                    (yVideoPlayer.getPlaybackStatus() != 3) &&
                    !pausedInFullScreen) {
                yVideoPlayer.play();
                // Marks playback as new so the next pause() captures a state.
                savedVideoStateDirty = true;
            }
        }
    }

    /**
     * Stream mode pauses when the overlap falls to or below the threshold; full-page mode always
     * pauses; any other containerType leaves playback alone.
     */
    public void checkRulesAndPause() {
        logger.d("ymad2-VAC", "[checkRulesAndPause] called");
        boolean pause = false;

        switch (containerType) {
            case 0:
                // Example: container spans 0 to 1000, ad spans 900 to 1300 with height 400 and
                // fraction 0.5; 1000 - 900 = 100 is not above 200, so the video pauses.
                if ((containerViewRect.bottom - adViewRect.top) > (viewablePercent * adView.getHeight()) &&
                        ((adViewRect.bottom - containerViewRect.top) > (viewablePercent * adView.getHeight()))) {
                    //The parent view shows more than the required percent of the AdUnit
                    pause = false;
                } else {
                    pause = true;
                }
                break;
            case 1:
                pause = true;
                break;
            default:
        }

        logger.d("ymad2-VAC", "[checkRulesAndPause] pause? " + pause);
        if (pause) {
            pause();
        }
    }

    //used to start video playback every time we have to
    public void onPageSelected() {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 1;
            scrollState = 0;
            checkRulesAndStartAutoPlay();
        }
    }

    // used to start video playback every time we have to except if it is already complete
    public void onPageSelectedAndPlay(boolean playCompletedVideo) {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 1;
            scrollState = 0;
            // if the video is completed, check if we should play a completed video before
            // before calling play
            if (playCompletedVideo ||
                    (videoStateManager.getVideoPlayer().getPlaybackStatus() != 6)) {
                if (yVideoPlayer != null &&
                        yVideoPlayer.getWindowState() == YVideoPlayer.WindowState.WINDOWED &&
                        (yVideoPlayer.getPlaybackStatus() != 3) &&
                        !pausedInFullScreen) {
                    yVideoPlayer.play();
                    savedVideoStateDirty = true;
                }
            }
        }
    }

    //use this method to pause the video on transition to a new view
    public void onPageHidden() {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 1;
            checkRulesAndPause();
        }
    }

    //Use this method to unconditionally pause the video forcing the video to stop.
    public void onPageHiddenAndPause() {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 1;
            pause();
        }
    }

    /**
     * Uses the positions measured by the last onScroll; it does not measure them again.
     */
    public void onScrollStateChanged(int state) {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 0;
            scrollState = state;

            checkRulesAndStartAutoPlay();
        }
    }

    /**
     * Measures positions and may pause; it never starts playback, which is left to
     * onScrollStateChanged.
     */
    public void onScroll(ViewGroup parentView) {
        if (yVideoPlayer.getWindowState() != YVideoPlayer.WindowState.FULLSCREEN) {
            containerType = 0;

            updateScrollPositions(parentView);
            checkRulesAndPause();
        }
    }

    /**
     * Types other than 1 are ignored; a state is captured only when playback started since the
     * last capture.
     */
    public void pause() {
        logger.d("ymad2-VAC", "[pause] pause called");
        if (ad.getMediaType() == 1) {
            yVideoPlayer.pause();

            if (savedVideoStateDirty) {
                saveVideoState();
            }
        }
    }

    /**
     * Full-page autoplay needs the app setting, the wifi rule and an expanded view, with no
     * position check.
     */
    public boolean shouldAutoPlayFullPage() {
        return (isVideoAutoPlayAppSettingEnabled() && isWifiRuleEnabled() && !adViewCollapsed);
    }

    /**
     * The two differences measure how far the ad's top is above the container's bottom and the
     * ad's bottom below the container's top, both in window coordinates; each must exceed the
     * fraction of the ad height.
     */
    private boolean shouldAutoPlayStream(int state) {
        return (state == 0 || yVideoPlayer.getPlaybackStatus() == 3)
                && !adViewCollapsed && isVideoAutoPlayAppSettingEnabled() && isWifiRuleEnabled() &&
                (containerViewRect.bottom - adViewRect.top) > (viewablePercent * adView.getHeight()) &&
                ((adViewRect.bottom - containerViewRect.top) > (viewablePercent * adView.getHeight()));
    }

    private boolean isWifiRuleEnabled() {
        return videoStateManager.isWifiEnabled();
    }

    private boolean isVideoAutoPlayAppSettingEnabled() {
        return videoStateManager.canAutoPlayVideoAppSetting();
    }

    /**
     * Resets the quartile history and completion flag so the start and quartile events fire again,
     * then plays and goes fullscreen.
     */
    public void onReplay() {
        YMAdQuartileManager quartileManager = videoStateManager.getVideoQuartileHistory();
        if (quartileManager != null) {
            quartileManager.resetQuartileHistory();
        }

        videoStateManager.setVideoPlayComplete(false);
        yVideoPlayer.play();
        goFullScreen();
    }

    /**
     * Records the playing state before the switch; the listener's window callbacks then unmute,
     * show controls and free the orientation.
     */
    public void goFullScreen() {
        //Do analytics logging of the full screen request
        playingBeforeFullScreen = (yVideoPlayer.getPlaybackStatus() == 3);
        sendFullScreenInstrumentationEvent();
        yVideoPlayer.setWindowState(YVideoPlayer.WindowState.FULLSCREEN);
    }

    public void goMiniMode() {
        if (yVideoPlayer != null) {
            yVideoPlayer.setWindowState(YVideoPlayer.WindowState.WINDOWED);
        }
    }

    /**
     * Drops the manager's quartile history, so the next loadVideoFromState creates a new one; a
     * listener already built keeps its own reference.
     */
    public void clearListeners() {
        if (yVideoPlayer != null) {
            yVideoPlayer.setVideoListener(null);
        }
        if (videoStateManager.getVideoQuartileHistory() != null) {
            videoStateManager.setVideoQuartileHistory(null);
        }
    }

    /**
     * A VISIBLE request takes effect only while the video is not complete and not in error (-1) or
     * playing (3); every other request or case hides the spinner.
     */
    public void setLoadingSpinnerVisibility(int visibility) {
        if (visibility == View.VISIBLE &&
                (!videoStateManager.isVideoPlayComplete()) &&
                (yVideoPlayer.getPlaybackStatus() != -1) &&
                (yVideoPlayer.getPlaybackStatus() != 3)) {
            prePlayOverlay.setLoadingSpinnerVisibility(View.VISIBLE);
        } else {
            prePlayOverlay.setLoadingSpinnerVisibility(View.GONE);
        }
    }

    /**
     * A VISIBLE request is granted only for media type 1 that is not complete and not in error,
     * playing or completed status; GONE always hides; other values such as INVISIBLE change
     * nothing.
     */
    public void setPlayButtonVisibility(int visibility) {
        logger.d("ymad2-VAC", "setPlayButtonVisibility: " + visibility);
        if (visibility == View.VISIBLE) {
            logger.d("ymad2-VAC", "playback status: " + YVideoPlaybackStatus.toString(yVideoPlayer.getPlaybackStatus()) +
                    ", mediaType: " + ad.getMediaType());
            if (!videoStateManager.isVideoPlayComplete() &&
                    yVideoPlayer.getPlaybackStatus() != -1 &&
                    yVideoPlayer.getPlaybackStatus() != 3 &&
                    yVideoPlayer.getPlaybackStatus() != 6 &&
                    ad.getMediaType() == 1) {
                adView.getVideoPlayButton().setVisibility(View.VISIBLE);
            } else {
                adView.getVideoPlayButton().setVisibility(View.GONE);
            }
        } else if (visibility == View.GONE) {
            adView.getVideoPlayButton().setVisibility(View.GONE);
        }
    }

    public void setCallToActionText(String callToActionText) {
        completedOverlay.setCallToActionText(callToActionText);
    }

    /**
     * Interaction types 1 and 2 map to the second argument of performUserAction; other types do
     * nothing.
     */
    public void callToActionClicked() {
        if (ad.getInteractionType() == 1) {
            adView.performUserAction(0, 1);
        } else if (ad.getInteractionType() == 2) {
            adView.performUserAction(0, 2);
        }
    }

    /**
     * Example: a parent at window position (0, 100) sized 1080 by 1600 gives containerViewRect (0,
     * 100, 1080, 1700); the ad view is measured the same way.
     */
    private void updateScrollPositions(ViewGroup parentView) {
        //First update the parentView bounds
        parentView.getLocationInWindow(rectCoords);
        containerViewRect.set(
                rectCoords[0],
                rectCoords[1],
                rectCoords[0] + parentView.getWidth(),
                rectCoords[1] + parentView.getHeight()
        );

        //Second, update the adView bounds
        adView.getLocationInWindow(rectCoords);
        adViewRect.set(
                rectCoords[0],
                rectCoords[1],
                rectCoords[0] + adView.getWidth(),
                rectCoords[1] + adView.getHeight()
        );
    }

    /**
     * Player callbacks that update the controller's buttons, flags and window handling, and fire
     * view and quartile events through the state manager.
     */
    public class AdVideoListener implements YVideoListener {
        long viewableTime;
        YMAdVideoStateManager stateManager;
        YMAdQuartileManager quartileManager;

        public AdVideoListener(YMAdVideoStateManager stateManager, int requiredViewabilitySec) {
            this.stateManager = stateManager;
            // Converts seconds to milliseconds to match playback positions, e.g. 2 becomes 2000;
            // the product is computed as an int before widening.
            viewableTime = requiredViewabilitySec * 1000;
            quartileManager = stateManager.getVideoQuartileHistory();
        }

        /**
         * Playing, completed and error statuses hide both the play button and the spinner; paused
         * asks for the button, which setPlayButtonVisibility may still refuse; error also logs an
         * instrumentation event.
         */
        @Override
        public void onPlaybackStatusChanged(YVideoPlayer player, @YVideoPlaybackStatus.Constants int playbackStatus,
                                            @YVideoContentType.Constants @Nullable String contentType,
                                            @Nullable String... errorCodeStrings) {
            switch (playbackStatus) {
                case 1:
                    logger.d("ymad2-VAC", "video LOADING");
                    break;
                case 2:
                    logger.d("ymad2-VAC", "video LOADED");
                    break;
                case 7:
                    logger.d("ymad2-VAC", "video BUFFERING");
                    break;
                case 3:
                    logger.d("ymad2-VAC", "video PLAYING");
                    setPlayButtonVisibility(View.GONE);
                    setLoadingSpinnerVisibility(View.GONE);
                    break;
                case 5:
                    logger.d("ymad2-VAC", "video SCRUBBING");
                    break;
                case 6:
                    logger.d("ymad2-VAC", "video COMPLETED");
                    setPlayButtonVisibility(View.GONE);
                    setLoadingSpinnerVisibility(View.GONE);
                    break;
                case 4:
                    logger.d("ymad2-VAC", "video PAUSED");
                    setPlayButtonVisibility(View.VISIBLE);
                    setLoadingSpinnerVisibility(View.GONE);
                    break;
                case 0:
                    logger.d("ymad2-VAC", "video UNLOADED");
                    break;
                case -1:
                    logger.d("ymad2-VAC", "video ERROR");
                    sendErrorInstrumentationEvent();
                    setPlayButtonVisibility(View.GONE);
                    setLoadingSpinnerVisibility(View.GONE);
                    break;
                default:
                    logger.d("ymad2-VAC", "video UNKNOWN STATE");
            }
        }

        @Override
        public void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState windowState) {
            // The context passed to initializeElements must be an Activity here, or the cast
            // fails.
            Activity act = (Activity) context;
            if (windowState == YVideoPlayer.WindowState.FULLSCREEN) {
                // Saves the orientation request before freeing rotation for fullscreen, so leaving
                // fullscreen can restore it.
                activityorientation = act.getRequestedOrientation();
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                act.setRequestedOrientation(activityorientation);
                setLoadingSpinnerVisibility(View.GONE);
            }
        }

        @Override
        public void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState windowState) {
            // Entering fullscreen turns on controls and sound, plays, marks playback as new and
            // clears the fullscreen pause flag.
            if (windowState == YVideoPlayer.WindowState.FULLSCREEN) {
                yVideoPlayer.enablePlayerControls();
                yVideoPlayer.unmute();
                yVideoPlayer.play();
                savedVideoStateDirty = true;
                pausedInFullScreen = false;
                setLoadingSpinnerVisibility(View.VISIBLE);
                adView.getAdImage().setVisibility(View.VISIBLE);
            } else {
                yVideoPlayer.removePlayerControls();
                yVideoPlayer.mute();
                // Completed or errored videos skip the pause and keep the ad image visible;
                // otherwise the ad image is hidden.
                if (yVideoPlayer.getPlaybackStatus() != 6 &&
                        yVideoPlayer.getPlaybackStatus() != -1) {
                    // A video that was playing before fullscreen keeps playing inline; one that
                    // was not is paused again.
                    if (!playingBeforeFullScreen) {
                        yVideoPlayer.pause();
                    }
                    // Status 4 (PAUSED) here blocks autoplay until fullscreen is entered again
                    // or the view is rebound, whether the user paused or the line above did.
                    if (yVideoPlayer.getPlaybackStatus() == 4) {
                        pausedInFullScreen = true;
                    }

                    adView.getAdImage().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPlaybackPositionChanged(YVideoPlayer player, long playbackPosition,
                                              @YVideoContentType.Constants String contentType) {
            // Reports the view event once, when playback first reaches the required viewable time.
            if (!stateManager.isVideoViewEventReported() && playbackPosition >= viewableTime) {
                stateManager.onVideoEvent(5, null);
                stateManager.setVideoViewEventReported(true);
            }
            // Reaching the end clears the reported flag, so a replay can report the view again.
            if (playbackPosition == player.getDuration()) {
                stateManager.setVideoViewEventReported(false);
            }

            long videoDuration = player.getDuration();
            if (videoDuration > 0) {
                // Example: position 7500 of a 30000 duration gives 25.0; a zero duration skips
                // quartiles and avoids the division.
                float currentProgress = 100.0F * playbackPosition / videoDuration;

                YMAdQuartileManager.Quartile quartileToFire = quartileManager.getQuartileToFire(currentProgress);
                // Repeats until getQuartileToFire returns null, so a jump past several marks fires
                // each due quartile in turn.
                while (quartileToFire != null) {
                    boolean fullscreen = player.getWindowState() == YVideoPlayer.WindowState.FULLSCREEN;
                    AdParams videoParams;
                    switch (quartileToFire) {
                        case START:
                            // hasVideoPlayStarted is read before it is set true, so the first
                            // start reports false and later starts report true.
                            videoParams = AdParams.buildVideoStart(false, !fullscreen,
                                    ad.getVideoSection().getWidth(), ad.getVideoSection().getHeight(), !fullscreen,
                                    videoStateManager.hasVideoPlayStarted());
                            videoStateManager.onVideoEvent(4, videoParams);
                            videoStateManager.setVideoPlayStarted(true);
                            videoStateManager.setVideoPlayComplete(false);
                            break;
                        case FIRST:
                            videoParams = AdParams.buildQuartileParams(YMAdQuartileManager.Quartile.FIRST.getPercent(), fullscreen);
                            videoStateManager.onVideoEvent(6, videoParams);
                            break;
                        case SECOND:
                            videoParams = AdParams.buildQuartileParams(YMAdQuartileManager.Quartile.SECOND.getPercent(), fullscreen);
                            videoStateManager.onVideoEvent(6, videoParams);
                            break;
                        case THIRD:
                            videoParams = AdParams.buildQuartileParams(YMAdQuartileManager.Quartile.THIRD.getPercent(), fullscreen);
                            videoStateManager.onVideoEvent(6, videoParams);
                            break;
                        case COMPLETE:
                            videoParams = AdParams.buildQuartileParams(YMAdQuartileManager.Quartile.COMPLETE.getPercent(), fullscreen);
                            videoStateManager.onVideoEvent(6, videoParams);
                            // Marks completion, which hides the play button and spinner on later
                            // visibility checks.
                            videoStateManager.setVideoPlayComplete(true);
                            break;
                    }

                    quartileToFire = quartileManager.getQuartileToFire(currentProgress);
                }
            }
        }

        @Override
        public void onVideoMetadataAvailable(YVideoPlayer player, Dictionary<String, Object> videoMetadata) {

        }
    }


    /**
     * For media type 1, sends a quartile event at the COMPLETE percent, flagged with whether the
     * player is fullscreen.
     */
    public void sendCallToActionVideoBeacons(Ad ad) {
        if (ad.getMediaType() == 1) {
            boolean fullscreen = (yVideoPlayer.getWindowState() == YVideoPlayer.WindowState.FULLSCREEN);
            AdParams videoParams = AdParams.buildQuartileParams(YQuartileTimelineListener.Quartile.COMPLETE.getPercent(), fullscreen);
            videoStateManager.onVideoEvent(6, videoParams);
        }
    }

    public void sendFullScreenInstrumentationEvent() {
        boolean temporary = true;
        // Logs the fullscreen action with the temporary flag set to true.
        ad.getAdUnit().getAdManager().getAnalytics().logAdAction(ad,
                1603, "", "", temporary, false);
    }

    public void sendErrorInstrumentationEvent() {
        ad.getAdUnit().getAdManager().getAnalytics().logError(ad,
                106001, "", "", false);
    }

    /**
     * True blocks both autoplay rules until set false or until update reads the view's state
     * again.
     */
    public void setAdViewCollapsed(boolean adViewCollapsed) {
        this.adViewCollapsed = adViewCollapsed;
    }
}
