/*
 * Runs one video playback session for an Activity: it owns the current YMediaPlayer, a
 * YPlaybackViewHolder for the on-screen views, a ticking Clock, and timeout and retry runnables
 * posted on a Handler. initialize must run first. setVideoInfo then moves ToolBoxState to
 * ReadyToLoad, and loadVideo or play either fetches video and ad data by UUID or goes straight to
 * setCurrentStreamingURL, which builds a player and sets its data source. Player callbacks arrive
 * through playbackEventListener and qosEventListener; these fan out to registered listeners and
 * step through pre-roll ads, saved-position seeks and auto-play. Each clock tick drives progress
 * reporting, quartile and mid-roll checks, and stall detection with backoff retries. destroy tears
 * everything down and returns to Destroyed.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainer;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.ads.YQuartileTimeLineListenerInternal;
import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;
import com.yahoo.mobile.client.android.yvideosdk.callback.YAdEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YDRMEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YOnViewContentsMovedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackPlayTimeChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YTimeLineListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;
import com.yahoo.mobile.client.android.yvideosdk.client.YQuartileTimelineListener;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.conviva.ConvivaSessionToolbox;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;
import com.yahoo.mobile.client.android.yvideosdk.data.HLSSegmentContainer;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoNetworkUtil;
import com.yahoo.mobile.client.android.yvideosdk.extras.ComScore;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;
import com.yahoo.mobile.client.android.yvideosdk.player.YAndroidMediaPlayer;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayerFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayWrapper;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoScrubEventListenerManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeInProgressListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.YFullScreenManager;
import com.yahoo.mobile.client.android.yvideosdk.util.Clock;
import com.yahoo.mobile.client.android.yvideosdk.util.EnhancedWindowCallback;
import com.yahoo.mobile.client.android.yvideosdk.util.QuartileTranslator;
import com.yahoo.mobile.client.android.yvideosdk.util.YAudioManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.VideoAdCallResponse;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.concurrent.TimeUnit;

/**
 * YAudioManager is constructed with this as its focus listener, but onAudioFocusChange has an
 * empty body. Focus changes therefore never pause or resume playback. Audio focus is only
 * requested or abandoned from this class's mute, unmute and teardown paths.
 */
public class YVideoToolbox implements AudioManager.OnAudioFocusChangeListener
{
    private static final String TAG = YVideoToolbox.class.getSimpleName();

    /**
     * Lifecycle of the toolbox. The constructor starts in Destroyed and initialize moves to
     * Initialized. prepareToLoadVideo moves to ReadyToLoad, loadVideo moves to Loaded, and destroy
     * returns to Destroyed. loadVideo only proceeds from ReadyToLoad or Loaded, and
     * prepareToLoadVideo does nothing while Destroyed.
     */
    private enum ToolBoxState
    {
        Initialized,
        ReadyToLoad,
        Loaded,
        Destroyed
    }

    // Managers
    private YAudioManager mAudioManager;
    private ConvivaSessionToolbox mConvivaSessionToolbox;
    private Handler handler;
    private WeakReference<Activity> activityRef;
    private EnhancedWindowCallback enhancedWindowCallback;

    private YUuidVideoHelper mUuidVideoHelper;
    /**
     * Index of the mid-roll ad break being played, or -1 when none is. playAdBreakAtTime sets it.
     * setCurrentAdBreakCompleted reports it to videoInfo and puts it back to -1, so each break is
     * reported at most once.
     */
    private Integer mCurrentlyPlayingAdBreak = -1;

    // Flags & State
    private boolean closedCaptionsAvailable;
    private boolean closedCaptionsEnabled;
    /**
     * True only when toggleKeepScreenOn itself added FLAG_KEEP_SCREEN_ON. Because of this, the
     * flag is cleared only if the toolbox set it, and a flag the host activity set stays in place.
     */
    private boolean clearKeepScreenOnAfterVideo; //for screen sleep/wake
    private ToolBoxState toolBoxState;
    /**
     * Guards the replay path in playInternal. A completed main stream is restarted by seeking to 0
     * only once, until onPlayComplete or a new item clears this flag.
     */
    private boolean mReplaying;
    /**
     * Set by a fatal error on main content. While true, autoRetryOnEngineNonFatalError returns at
     * once; resetErrorAutoRetryTrackers clears it.
     */
    private boolean mInFatalErrorState;
    /**
     * Decides whether onPrepared and onSeekComplete start playback. play, playInternal and retry
     * set it to true. pauseInternal and both setVideoInfo overloads set it to false, so a freshly
     * set item waits for play.
     */
    private boolean mAutoPlayNextStream = true;
    private boolean isInBackground;
    /**
     * Set when the view holder could not resize the surface to the video size.
     * handleWindowFocusChange tries the resize again the next time the window gains focus.
     */
    private boolean shouldUpdateViewSizeOnWindowFocused;
    /**
     * Read once from FeatureManager when the toolbox is constructed; later changes to the feature
     * setting do not affect an existing toolbox.
     */
    private boolean mShouldUseExoplayerTextureView = FeatureManager.getInstance().useTextureViewWithExoplayer();

    // Relevant Data
    private boolean hasStartedPlaying;
    private boolean isCurrentStreamAnAd;
    private boolean hasFiredImpressionBeacon;
    /**
     * Set when the ads for an item are skipped or absent. The first onPlaying for main content
     * then reports one watched video and clears the flag.
     */
    private boolean reportOneVideoWatchedOnPlaying;
    private YVideoInfo videoInfo;
    /**
     * Ad breaks manager restored by applySavedState. prepareToLoadVideo hands it to the next
     * YVideoInfo once and then nulls it, so only one item gets it.
     */
    private YAdBreaksManager mSavedStateAdBreaksManager;
    /**
     * Playback position restored by applySavedState. While it is above 0, onPrepared seeks there
     * instead of playing, and onAdInfoReceived drops pre-roll ads. seekTo, onPlayComplete and
     * prepareToolboxForReuse reset it to 0.
     */
    private long mSavedStateInitialSeekPosition;
    private boolean mSavedStateIsComplete;
    /**
     * Start time for the initialize duration reported to onToolboxInitialized. It is set in the
     * constructor and again in prepareToolboxForReuse.
     */
    private long mInitializeToolboxStart;
    /**
     * loadVideo records this time and the retry counter below. Both are fed to
     * ErrorUtils.calculateAutoRetryDelay, and the counter is also passed to the UUID fetch.
     */
    private long mLoadOrReloadVideoStartMs;
    private int mLoadVideoRetryCounter;
    /**
     * Set by the error retry runnable just before it reloads. onPrepared then seeks to
     * seekToTimeFromError, the last position recorded by the clock, and onSeekComplete clears the
     * flag.
     */
    private boolean seekToFromError;
    private long seekToTimeFromError;
    /**
     * A seek that seekToInternal could not perform right away. getSeekToTime returns it to
     * onInitialized as the start position when no mid-roll return point is set.
     */
    private long seekToTime;
    /**
     * Main-content position at which a mid-roll break started, or -1 when there is none.
     * getSeekToTime prefers it, so the main stream resumes there after the ads. onInitialized
     * resets it once the main stream has been prepared.
     */
    private long seekToTimeFromAd = -1;

    // Video/Ad Timeout Runners
    private Runnable adTimeoutRunnable;
    /**
     * True from the moment a timeout is posted until it runs or is cancelled.
     * startRelevantTimeoutRunnableIfNotAlreadyRunning checks these flags, so repeated stalled
     * ticks do not keep pushing the deadline back.
     */
    private boolean mAdTimeoutRunnableInProgress;
    private Runnable videoTimeoutRunnable;
    private boolean mVideoTimeoutRunnableInProgress;
    private Runnable errorRetryRunnable;
    private String mCustomCdn;
    /**
     * Remembers that playback should resume once the activity resumes or the window regains focus.
     * It is set when playInternal runs without focus, and when a lifecycle or focus-loss pause
     * interrupts playback that was running or about to start.
     */
    private boolean shouldPlayOnResumeFocus;

    // Media Player
    private YMediaPlayer mediaPlayer;
    /**
     * Engine of the current player. setPlaybackEngine compares against it, and trySetDataSource
     * uses it when it has to rebuild the player.
     */
    private YMediaPlayer.Engine mediaPlayerEngine;
    private String currentStreamingUrl;
    /**
     * Set when a data source was requested while the player was still initializing. onInitialized,
     * or a non-fatal error, then calls trySetDataSource again to apply the request.
     */
    private boolean restartOnInitialized;

    // Clock
    private Clock mediaClock;
    private Clock.ClockEventListener clockEventListener;

    // Helpers
    private YPlaybackViewHolder playbackViewHolder;
    private YVideoInstrumentationListener mVideoInstrumentationListener;

    // Listener Managers
    private final ArrayList<YTimeLineListener> timeLineListeners;
    /**
     * Outward listener lists. The register methods skip duplicates, and each dispatch loop calls
     * the listeners in the order they were registered.
     */
    private final ArrayList<YQoSEventListener> qosEventListeners;
    private final ArrayList<YPlaybackEventListener> playbackEventListeners;
    private final ArrayList<YPlaybackPlayTimeChangedListener> playbackPlayTimeChangedListeners;
    private final ArrayList<YAdEventListener> adEventListeners;


    /**
     * Receives the same progress percentages as the timeline listeners. When a quartile is passed
     * it calls dispatchQuartileEvent, which fires ad beacons and notifies the public quartile
     * listener.
     */
    private YQuartileTimeLineListenerInternal mInternalQuartileTimelineListener;
    private YQuartileTimelineListener mYQuartileTimelineListener;

    // Extra SDK components
    private YVideoScrubEventListener mExtScrubEventListener;
    /**
     * Wraps mScrubEventListener. It is registered as a QoS listener in initialize, and play and
     * pause tell it whether playback should continue after a scrub.
     */
    private final YVideoScrubEventListenerManager mScrubEventListenerManager;
    private YVideoLoadListener mLoadListener;

    /**
     * Returns the value captured at construction.
     */
    public boolean shouldUseExoplayerTextureView() {
        return mShouldUseExoplayerTextureView;
    }

    /**
     * Callback for the UUID fetch started in loadVideo. On success it publishes ad breaks and then
     * passes the response to onAdInfoReceived as a pre-roll, which starts the ads or the main
     * stream. On error it logs and schedules a backoff retry.
     */
    private YUuidVideoHelper.Callback mUuidFetchListener = new YUuidVideoHelper.Callback()
    {
        @Override
        public void onSuccess(YVideo yVideo, VideoAdCallResponseContainer adCallResponseContainer)
        {
            Log.d(TAG, "mUuidFetchListener - onSuccess");
            mVideoInstrumentationListener.onUuidFetchReturned();
            playbackViewHolder.onLoadSuccess();
            // Without videoInfo the response has nowhere to be stored, so it is only reported to
            // instrumentation.
            if (videoInfo != null)
            {
                onAdBreaksAvailable();
                onAdInfoReceived(yVideo, adCallResponseContainer, "ad_pre_roll");
            }
            else
            {
                if (mVideoInstrumentationListener != null)
                {
                    mVideoInstrumentationListener.onVideoInfoNotAvailable();
                }
            }
        }

        @Override
        public void onError()
        {
            Log.d(TAG, "mUuidFetchListener.onError - calling autoRetryOnEngineNonFatalError");
            mVideoInstrumentationListener.onUuidFetchReturned();
            mVideoInstrumentationListener.logGeneralPlaybackError(25,
                    videoInfo != null ? videoInfo.getUuid() : "null");
            autoRetryOnEngineNonFatalError();
        }
    };

    /**
     * Muting also gives up audio focus. Unmuting asks for it again, but requestAudioFocus acts
     * only while the player is playing.
     */
    public void muteMediaplayerVolume() {
        mAudioManager.muteMediaplayerVolume();
        abandonAudioFocus();
    }

    public void unmuteMediaplayerVolume() {
        mAudioManager.unmuteMediaplayerVolume();
        requestAudioFocus();
    }

    public boolean getAutoPlay() {
        return mAutoPlayNextStream;
    }

    public void onViewPrepared() {
        mVideoInstrumentationListener.onViewPrepared();
    }

    public void onSystemVolumeChanged(int volumeChangeNewValue) {
        mAudioManager.onSystemVolumeChanged(volumeChangeNewValue);
    }

    /**
     * Only an ad stream is restarted when connectivity returns. Main content is not restarted
     * here.
     */
    public void onNetworkChanged(Context context) {
        Log.d(TAG, "onNetworkChanged - isCurrentStreamAnAd: " + isCurrentStreamAnAd() + "; hasConnectivity: " + YVideoNetworkUtil.getInstance().hasConnectivity(context));
        if (isCurrentStreamAnAd() && YVideoNetworkUtil.getInstance().hasConnectivity(context)) {
            // if this is an ad and the network is back, try again
            playInternal();
        }
    }

    /**
     * Private; instances come from newInstance. The toolbox starts in Destroyed, so
     * prepareToLoadVideo ignores items until initialize has run.
     */
    private YVideoToolbox()
    {
        setToolBoxState(YVideoToolbox.ToolBoxState.Destroyed);
        playbackViewHolder = new YPlaybackViewHolder();

        timeLineListeners = new ArrayList<>();
        qosEventListeners = new ArrayList<>();
        playbackEventListeners = new ArrayList<>();
        playbackPlayTimeChangedListeners = new ArrayList<>();
        adEventListeners = new ArrayList<>();

        mInternalQuartileTimelineListener = new YQuartileTimeLineListenerInternal()
        {
            @Override
            public void onPassedQuartileTimeLinePercent(Constants.VastXMLElements.Tracking trackingEvent)
            {
                dispatchQuartileEvent(trackingEvent);
            }
        };

        mScrubEventListenerManager = new YVideoScrubEventListenerManager(this);
        // mScrubEventListener is declared further down, but Java runs all field initializers
        // before the constructor body, so it is already non-null here.
        mScrubEventListenerManager.setVideoScrubEventListener(mScrubEventListener);

        mAudioManager = new YAudioManager(this);
        mInitializeToolboxStart = SystemClock.elapsedRealtime();

        mConvivaSessionToolbox = new ConvivaSessionToolbox(this);

        // The closed-captions toggle opens the system caption settings only where
        // YSystemClosedCaptionSupport reports support; elsewhere the click does nothing.
        playbackViewHolder.setClosedCaptionsToggleClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (YSystemClosedCaptionSupport.isSystemClosedCaptionsSupported())
                {
                    YSystemClosedCaptionSupport.startCaptionSettingsActivity(getActivity(),
                            mVideoInstrumentationListener);
                }

            }
        });

        mUuidVideoHelper = new YUuidVideoHelper();

        playbackViewHolder.setScrubEventListener(mScrubEventListenerManager);
    }

    /**
     * Skips a failed ad and cancels its timeout. It tries the next ad in the container; when none
     * is left, it marks the break complete and switches to the main stream. Nothing happens when
     * videoInfo is null.
     */
    private void handleAdPlaybackError()
    {
        cancelAdTimeoutRunnable();
        hasStartedPlaying = false;
        Log.d(TAG, "fatal error on ad - moving on.");
        if (videoInfo != null && !playNextAd())
        {
            setCurrentAdBreakCompleted();
            setCurrentStreamingURL(videoInfo.getStreamingUrl(), false);
        }
    }

    /**
     * Registered on the media player. Each event is forwarded to qosEventListeners, and
     * onSeekComplete also finishes restore seeks.
     */
    private final YQoSEventListener qosEventListener = new YQoSEventListener()
    {
        @Override
        public void onBufferStart()
        {
            for (YQoSEventListener listener : qosEventListeners)
            {
                listener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete()
        {
            for (YQoSEventListener listener : qosEventListeners)
            {
                listener.onBufferComplete();
            }
        }

        @Override
        public void onSeekStart()
        {
            for (YQoSEventListener listener : qosEventListeners)
            {
                listener.onSeekStart();
            }
        }

        @Override
        public void onSeekComplete(long position)
        {
            for (YQoSEventListener listener : qosEventListeners)
            {
                listener.onSeekComplete(position);
            }

            // A completed seek that came from a saved position or an error resume reports
            // mSavedStateInitialSeekPosition as the play time. It then plays or pauses according
            // to mAutoPlayNextStream, because onPrepared deferred that choice to the seek.
            if (mSavedStateInitialSeekPosition != 0 || seekToFromError)
            {
                seekToFromError = false;

                for (YPlaybackPlayTimeChangedListener listener : playbackPlayTimeChangedListeners)
                {
                    listener.onPlayTimeChanged(mSavedStateInitialSeekPosition, getMaxPlayTime());
                }

                if (mAutoPlayNextStream)
                {
                    playInternal();
                }
                else
                {
                    pauseInternal();
                }
            }
        }
    };


    /**
     * Registered on the media player. It forwards every event to playbackEventListeners and drives
     * the toolbox from player state: ad sequencing, restore seeks, timers, the clock,
     * keep-screen-on and error handling.
     */
    private final YPlaybackEventListener playbackEventListener = new YPlaybackEventListener()
    {

        @Override
        public void onIdle()
        {
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onIdle();
            }
        }

        @Override
        public void onInitializing()
        {
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onInitializing();
            }
        }

        @Override
        public void onInitialized()
        {
            // ad streams seek to 0, regardless

            if (isCurrentStreamAnAd())
            {
                // Ads prepare from 0. Main content prepares from getSeekToTime, which returns the
                // mid-roll return point when one is set and otherwise the pending seek. Clearing
                // seekToTimeFromAd afterwards stops a later reload from jumping back to it.
                // Example: a break at 30000 ms gives seekToTimeFromAd 30000, so the main stream
                // prepares at 30000.
                mediaPlayer.prepareToPlay(0);
            }
            else
            {
                Log.e(TAG, "onInitialized getSeekToTime()=" + getSeekToTime());
                mediaPlayer.prepareToPlay(getSeekToTime());
                seekToTimeFromAd = -1;
            }

            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onInitialized();
            }
            // A data source requested while the player was initializing is applied now that
            // initialization has finished.
            if (restartOnInitialized)
            {
                trySetDataSource();
            }
        }

        @Override
        public void onPreparing()
        {
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPreparing();
            }
        }

        @Override
        public void onPrepared()
        {
            Log.d(TAG, "onPrepared");

            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPrepared();
            }

            // Reaching prepared means loading succeeded, so the load timeout for the current
            // stream type is cancelled.
            cancelRelevantTimeoutRunnable();

            YMediaPlayer.EngineState mediaPlayerState = mediaPlayer == null ? null : mediaPlayer.getEngineState();

            // Acts only in the foreground with a live, error-free player. Priority runs from saved
            // position, to error-resume position, to plain auto-play. The two seek branches leave
            // starting playback to onSeekComplete.
            if (!isInBackground && mediaPlayerState != null &&
                    mediaPlayerState.inAliveState() && !mediaPlayerState.inErrorState())
            {
                if (mSavedStateInitialSeekPosition > 0)
                {
                    seekToInternal(mSavedStateInitialSeekPosition);
                }
                else if (seekToFromError && seekToTimeFromError > 0)
                {
                    seekToInternal(seekToTimeFromError);
                }
                else if (mAutoPlayNextStream)
                {
                    playInternal();
                }
            }
        }

        @Override
        public void onPlaying()
        {
            if (reportOneVideoWatchedOnPlaying)
            {
                // Counts one watched video for an item whose ads were skipped, at the first
                // playing event of its main stream.
                if (!isCurrentStreamAnAd())
                {
                    reportOneVideoWatchedOnPlaying = false;

                    YPlaybackTracker playbackTracker = YPlaybackTracker.getInstance();
                    String numVideoWatchedKey = playbackTracker.resolveIdentifierForNumWatched(
                            videoInfo != null ? videoInfo.getYVideo() : null);
                    playbackTracker.reportNumVideosWatched(numVideoWatchedKey, 1);
                }
            }

            // hasStartedPlaying tells a resume apart from a first start. A resumed ad fires the
            // resume beacon, and a first start logs AdStart or VideoStart.
            if (hasStartedPlaying)
            {
                if (isCurrentStreamAnAd())
                {
                    fireAdBeacon(Constants.VastXMLElements.Action.resume.name());
                }
            }
            else
            {
                // comScore event stream
                if (isCurrentStreamAnAd())
                {
                    logComScoreEvent(ComScore.Event.AdStart);
                }
                else
                {
                    logComScoreEvent(ComScore.Event.VideoStart);
                }
            }

            // update UI elements
            playbackViewHolder.hideAllCustomOverlays();
            // The tell-overlays call is passed true here; the non-fatal error path passes false.
            playbackViewHolder.tellOverlaysLoadHasCompleted(true);
            Log.d(TAG, "tell overlays load has completed");

            // inner state
            hasStartedPlaying = true;
            // The clock is started on every playing event and stopped on pause and completion, so
            // ticks run only around active playback.
            if (mediaClock != null)
            {
                mediaClock.start(1000);
            }

            // fire outer listeners
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPlaying();
            }

            // Reapplies the current mute state each time playback starts. This also requests or
            // abandons audio focus to match.
            if (mAudioManager.isMuted())
            {
                muteMediaplayerVolume();
            }
            else
            {
                unmuteMediaplayerVolume();
            }

            mSavedStateIsComplete = false;
            toggleKeepScreenOn(true);
        }

        @Override
        public void onPaused()
        {
            abandonAudioFocus();
            if (mediaClock != null)
            {
                mediaClock.stop();
            }

            cancelRelevantTimeoutRunnable();

            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPaused();
            }
            toggleKeepScreenOn(false);
        }

        @Override
        public void onPlayComplete()
        {
            // Pushes 100% so the final quartile fires and listeners reach the end, since the last
            // tick may have seen a lower value.
            mInternalQuartileTimelineListener.setCurrentPercent(1f);
            for (YTimeLineListener listener : timeLineListeners)
            {
                listener.setCurrentPercent(1f);
            }

            if (mediaClock != null)
            {
                mediaClock.stop();
            }

            cancelRelevantTimeoutRunnable();

            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPlayComplete();
            }

            long playTime = getMaxPlayTime();
            // Reports the play time as equal to the duration, so progress bars finish full.
            for (YPlaybackPlayTimeChangedListener listener : playbackPlayTimeChangedListeners)
            {
                listener.onPlayTimeChanged(playTime, playTime);
            }

            if (isCurrentStreamAnAd())
            {
                // When an ad finishes, the next valid ad plays if there is one; otherwise the
                // break ends and the main stream starts. A finished main stream shows the
                // completion UI instead.
                if (videoInfo != null && !playNextAd())
                {
                    onAdBreakCompleted(videoInfo.getYVideo(), videoInfo.getStreamingUrl());
                }
            }
            else
            {
                playbackViewHolder.onPlayComplete(false);
            }

            logComscoreVideoComplete();

            // Cleared so the next stream's first onPlaying counts as a start. The saved seek
            // position is reset so a replay does not jump back to it.
            hasStartedPlaying = false;
            mReplaying = false;

            resetSavedStateInitialSeekPosition();
            toggleKeepScreenOn(false);
        }

        @Override
        public void onSizeAvailable(long h, long w)
        {
            // The callback gives height first, while updateViewSize takes width first, so the
            // arguments are swapped here.
            updateViewSize(w, h);
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onSizeAvailable(h, w);
            }
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered()
        {
            Log.d(TAG, "onPlaybackNonFatalErrorEncountered");
            for (YPlaybackEventListener listener : playbackEventListeners)
            {
                listener.onPlaybackNonFatalErrorEncountered();
            }

            // A pending restart just retries the data source. A failing ad fires an error beacon
            // and is skipped. Main content schedules a backoff retry and tells the overlays the
            // load ended without success.
            if (restartOnInitialized)
            {
                trySetDataSource();
            }
            else if (isCurrentStreamAnAd())
            {
                fireAdBeacon(Constants.VastXMLElements.Error.toString());
                handleAdPlaybackError();
            }
            else
            {
                autoRetryOnEngineNonFatalError();

                playbackViewHolder.tellOverlaysLoadHasCompleted(false);
            }
        }

        @Override
        public void onPlaybackFatalErrorEncountered()
        {
            Log.d(TAG, "onPlaybackFatalErrorEncountered");
            // Ad failures never reach outside listeners as fatal errors; the ad is skipped. Main
            // content notifies listeners, enters fatal state (which stops auto-retry), cancels
            // timers and shows the error UI.
            if (isCurrentStreamAnAd())
            {
                handleAdPlaybackError();
            }
            else
            {
                for (YPlaybackEventListener listener : playbackEventListeners)
                {
                    listener.onPlaybackFatalErrorEncountered();
                }

                mInFatalErrorState = true;
                cancelVideoTimeoutRunnable();
                cancelErrorRetryRunnable();
                playbackViewHolder.onPlaybackError();
                toggleKeepScreenOn(false);
            }
        }
    };


    /**
     * Forwards scrub events to the external listener, if one is set. Only scrub start is also
     * reported to instrumentation.
     */
    private YVideoScrubEventListener mScrubEventListener = new YVideoScrubEventListener()
    {
        @Override
        public void onScrubStart(int playTimeInMilliseconds)
        {
            mVideoInstrumentationListener.onScrubStart();
            if (mExtScrubEventListener != null)
            {
                mExtScrubEventListener.onScrubStart(playTimeInMilliseconds);
            }
        }

        @Override
        public void onScrubEnd(int position)
        {
            if (mExtScrubEventListener != null)
            {
                mExtScrubEventListener.onScrubEnd(position);
            }
        }
    };

    private YDRMEventListener drmEventListener = new YVideoToolboxDRMEventListener();

    /**
     * Forwards caption events to the internal setters, which store the state and push it to the
     * view holder.
     */
    private YClosedCaptionsEventListener closedCaptionsEventListener =
            new YClosedCaptionsEventListener()
            {
                @Override
                public void onClosedCaptionsAvailable(boolean closedCaptionsAvailable)
                {
                    internalOnClosedCaptionsAvailable(closedCaptionsAvailable);
                }

                @Override
                public void onClosedCaptionsEnabled(boolean closedCaptionsEnabled,
                                                    boolean enableStateChangedFromUser)
                {
                    internalSetClosedCaptionsEnabled(closedCaptionsEnabled, enableStateChangedFromUser);
                }
            };

    /**
     * Each call builds a separate toolbox starting in Destroyed.
     */
    static synchronized YVideoToolbox newInstance()
    {
        return new YVideoToolbox();
    }

    public void initialize(Activity activity, ViewGroup playbackViewContainer)
    {
        // Attaching to a different activity, or to none yet, first destroys any current session,
        // so the old player and window callback are released. When the toolbox is already
        // Destroyed this does nothing.
        if (!ownedByActivity(activity))
        {
            destroy();
        }

        // Full setup runs whenever the state is not Initialized, and that includes ReadyToLoad and
        // Loaded. A repeat call with the same activity while in Initialized does nothing.
        if (toolBoxState != ToolBoxState.Initialized)
        {
            Context appContext = activity.getApplicationContext();
            handler = new Handler();
            activityRef = new WeakReference<>(activity);
            // Created here. play, loadVideo and the player callbacks call it, so initialize must
            // run before them.
            mVideoInstrumentationListener = new YVideoInstrumentationListener(this,
                    YVideoSdk.getInstance().getSnoopyManager());

            setupFullscreenManager();
            mAudioManager.initializeVolume(activity.getApplicationContext());
            YVideoNetworkUtil.getInstance().initNetworkUtils(appContext);
            YPlaybackTracker.getInstance().registerInternalIdentifiers();
            initializePlaybackClock();

            setPlaybackViewContainer(playbackViewContainer);

            if (YSystemClosedCaptionSupport.isSystemClosedCaptionsSupported())
            {
                // Starts from the system captioning setting. It is passed as not changed by the
                // user, so no toggle is logged.
                internalSetClosedCaptionsEnabled(
                        YSystemClosedCaptionSupport.isCaptioningEnabled(appContext), false);

                if (mediaPlayer != null && mediaPlayer.getEngineState().inAliveState())
                {
                    mediaPlayer.setClosedCaptionsEnabled(closedCaptionsEnabled);
                }
            }

            // setup listener
            registerEnhancedWindowCallback(activity);
            // The scrub manager listens to QoS events so it can react to seek completion.
            registerQoSEventListener(mScrubEventListenerManager);

            setToolBoxState(ToolBoxState.Initialized);
            // Elapsed time since construction or since prepareToolboxForReuse.
            mVideoInstrumentationListener.onToolboxInitialized(SystemClock.elapsedRealtime() - mInitializeToolboxStart);

            setupEventListeners();
        }
    }

    public void onActivityCreated(Activity activity, Bundle extras)
    {
        if (isDestroyed())
        {

        }
    }

    public void onActivityStarted(Activity activity)
    {
        // registerEnhancedWindowCallback wraps the window only once per toolbox, so repeated
        // starts do not stack wrappers.
        if (!isDestroyed())
        {
            registerEnhancedWindowCallback(activity);
        }
    }

    public void onActivityResumed(Activity activity)
    {
        Log.d(TAG, "onActivityResumed - toolbox: " + this.hashCode());
        if (!isDestroyed())
        {
            // Resumes playback that a pause or focus loss deferred. It also rearms the load or
            // stall timeout that onActivityPaused cancelled.
            isInBackground = false;

            Log.d(TAG, "onActivityResumed - shouldPlay: " + shouldPlayOnResumeFocus);

            if (shouldPlayOnResumeFocus)
            {
                shouldPlayOnResumeFocus = false;
                playInternal();
                startRelevantTimeoutRunnableIfNotAlreadyRunning();
            }
        }
    }

    public void onActivityPaused(Activity activity)
    {
        Log.d(TAG, "onActivityPaused - toolbox: " + this.hashCode());
        if (!isDestroyed())
        {
            // getWillPlayWhenReady reads mAutoPlayNextStream, which pauseInternal clears, so the
            // intent must be captured before pausing. An earlier true is kept. Timers are
            // cancelled so a stall in the background is not treated as an error.
            isInBackground = true;
            Log.d(TAG, "onActivityPaused - shouldPlay: " + shouldPlayOnResumeFocus + "; willPlayWhenReady(): " + getWillPlayWhenReady());
            shouldPlayOnResumeFocus = shouldPlayOnResumeFocus ? shouldPlayOnResumeFocus : getWillPlayWhenReady();
            Log.d(TAG, "onActivityPaused - SET shouldPlay: " + shouldPlayOnResumeFocus);
            pauseInternal();
            cancelRelevantTimeoutRunnable();
        }
    }

    public void onActivityStopped(Activity activity)
    {
        Log.d(TAG, "onActivityStopped - toolbox: " + this.hashCode());
        if (!isDestroyed())
        {
            // Closes the instrumentation session for a stream that had not completed.
            if (mediaClock != null)
            {
                mediaClock.stop();
            }

            if (mediaPlayer != null && !mediaPlayer.getEngineState().inCompleteState())
            {
                mVideoInstrumentationListener.logVideoEnded(false);
            }
        }
    }

    public void onActivityDestroyed(Activity activity)
    {
        if (!isDestroyed())
        {
            // Logs completion for a stream that had started, before teardown discards it.
            if (hasStartedPlaying)
            {
                logComscoreVideoComplete();
            }

            destroy();
        }
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        // Update frame layout sizes
        if (toolBoxState != ToolBoxState.Destroyed)
        {
            // Resizes views for the new configuration unless the toolbox is destroyed.
            playbackViewHolder.updateViewSizeOnConfigurationChanged(configuration);
        }
    }

    public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus)
    {
        if (ownedByActivity(activity))
        {
            // Checks both the activity window and the fullscreen dialog, so moving focus into
            // fullscreen does not count as losing focus.
            handleWindowFocusChange(activityOrFullScreenDialogFragmentHasWindowFocus());
        }
    }

    public void handleWindowFocusChange(boolean hasWindowFocus)
    {
        // On losing focus it captures the play intent before pauseInternal clears auto-play. On
        // gaining focus it retries any deferred resize. The resume flag is cleared only when
        // playInternal actually handled the request, so a failed attempt is tried again on the
        // next focus or resume.
        if (!hasWindowFocus)
        {
            Log.d(TAG, "WindowFocusChanged - HasWindowFocus: FALSE; shouldPlay: " + shouldPlayOnResumeFocus + "; willPlayWhenReady(): " + getWillPlayWhenReady());
            shouldPlayOnResumeFocus = shouldPlayOnResumeFocus ? shouldPlayOnResumeFocus : getWillPlayWhenReady();
            pauseInternal();
        }
        else
        {
            if (shouldUpdateViewSizeOnWindowFocused)
            {
                shouldUpdateViewSizeOnWindowFocused = false;
                updateViewSize();
            }
            Log.d(TAG, "WindowFocusChanged - HasWindowFocus: TRUE; shouldPlay: " + shouldPlayOnResumeFocus);
            if (shouldPlayOnResumeFocus && playInternal())
            {
                shouldPlayOnResumeFocus = false;
            }
        }
    }

    private boolean activityOrFullScreenDialogFragmentHasWindowFocus()
    {
        Activity activity = getActivity();
        // && binds tighter than ||, so this is (activity present and focused) or the view holder
        // has focus.
        return activity != null && activity.hasWindowFocus() || playbackViewHolder.hasWindowFocus();
    }

    public void destroy()
    {
        // Repeat calls do nothing once Destroyed.
        if (toolBoxState != ToolBoxState.Destroyed)
        {
            cleanupDispose();
            setToolBoxState(ToolBoxState.Destroyed);
        }
    }

    void setVideoInfo(final String url, final MimeType mimeType)
    {
        Log.d(TAG, "load by URL: " + url + ", " + mimeType);
        // A new item does not auto-play until play is called. Seek and retry state from the
        // previous item is cleared before it is prepared; loading happens later, in play or
        // loadVideo.
        mAutoPlayNextStream = false;
        onPrepareNewItemForPlayback();
        prepareToLoadVideo(YVideoInfo.fromUrl(url, mimeType));
    }

    void setVideoInfo(final String uuid)
    {
        Log.d(TAG, "load by UUID: " + uuid);
        mAutoPlayNextStream = false;
        onPrepareNewItemForPlayback();
        prepareToLoadVideo(YVideoInfo.fromUuid(uuid));
    }

    /**
     * Used by retry to reload the same item in one step.
     */
    private void prepareAndLoadVideo(YVideoInfo videoInfo)
    {
        prepareToLoadVideo(videoInfo);
        loadVideo();
    }

    private void prepareToLoadVideo(YVideoInfo videoInfo)
    {
        // Items set before initialize, or after destroy, are ignored.
        if (toolBoxState == ToolBoxState.Destroyed)
        {
            return;
        }
        this.videoInfo = videoInfo;

        if (mSavedStateAdBreaksManager != null)
        {
            this.videoInfo.setAdBreaksManager(mSavedStateAdBreaksManager);
            mSavedStateAdBreaksManager = null;
        }

        // A stream left unfinished is logged as ended before its session is replaced.
        if (mediaPlayer != null && !mediaPlayer.getEngineState().inCompleteState()
                && !TextUtils.isEmpty(currentStreamingUrl))
        {
            mVideoInstrumentationListener.logVideoEnded(false);
        }

        mVideoInstrumentationListener.startOrResumeVideoSession(
                this.videoInfo.getYVideo(),
                this.videoInfo.getMimeType());

        if (hasStartedPlaying)
        {
            logComscoreVideoComplete();
        }

        // The player is reset before the new item. If the reset leaves it in error, the fatal path
        // runs instead of moving to ReadyToLoad.
        resetMediaplayer();

        if (mediaPlayer != null && mediaPlayer.getEngineState().inErrorState())
        {
            handleResetError();
        }
        else
        {
            setToolBoxState(ToolBoxState.ReadyToLoad);
        }
    }

    void loadVideo()
    {
        Log.d(TAG, "loadVideo()");
        // Marks the stream as main content first, so the timeout armed next is the video timeout.
        // The start time feeds the retry backoff.
        setIsCurrentStreamAnAd(false);
        startRelevantTimeoutRunnableIfNotAlreadyRunning();
        mLoadOrReloadVideoStartMs = SystemClock.elapsedRealtime();

        // Without connectivity the fatal path runs immediately, before any fetch. A call before
        // setVideoInfo, while still Initialized, also ends in the fatal branch below.
        if (!YVideoNetworkUtil.getInstance().hasConnectivity(getActivity()))
        {
            playbackEventListener.onPlaybackFatalErrorEncountered();
        }
        else if (videoInfo != null &&
                (toolBoxState == ToolBoxState.ReadyToLoad || toolBoxState == ToolBoxState.Loaded))
        {
            if (mediaClock != null)
            {
                mediaClock.stop();
            }

            mVideoInstrumentationListener.onLoadNewVideo();
            onLoadStart(null);
            setToolBoxState(ToolBoxState.Loaded);

            // UUID items are fetched asynchronously and continue in mUuidFetchListener. URL items
            // go straight to the stream.
            if (videoInfo.getUuid() != null)
            {
                mUuidVideoHelper.getVideoByUuid(getActivity(),
                                                videoInfo.getUuid(),
                                                YVideoSdk.getInstance().getConfig(),
                                                mVideoInstrumentationListener,
                                                mUuidFetchListener,
                                                mLoadVideoRetryCounter,
                                                mCustomCdn);
            }
            else
            {
                setCurrentStreamingURL(videoInfo.getStreamingUrl(), false);
            }
        }
        else
        {
            playbackEventListener.onPlaybackFatalErrorEncountered();
            Log.e(TAG, "Unable to load video - video info is " +
                    (videoInfo == null ? "NULL" : "NOT NULL") + "; toolboxState: " +
                    toolBoxState.toString());
        }
    }

    private void resetMediaplayer()
    {
        YMediaPlayer.EngineState mediaPlayerState = mediaPlayer == null ? null : mediaPlayer.getEngineState();
        // Resets only a live player that is busy or in error. A live idle player without error is
        // left as it is.
        if (mediaPlayerState != null && mediaPlayerState.inAliveState() && (!mediaPlayerState.inIdleState() || mediaPlayerState.inErrorState()))
        {
            Log.d(TAG, "mediaPlayerState in error state? " + mediaPlayerState.inErrorState());
            mediaPlayer.reset();
            Log.d(TAG, "!inIdleState reset complete!");
        }
    }

    /**
     * User-initiated play. It turns on auto-play so a player that is not ready yet starts from
     * onPrepared. It returns true only when playInternal handled the request now; in ReadyToLoad
     * the load starts but false is returned.
     */
    public boolean play()
    {
        Log.d(TAG, "play() called.");
        mVideoInstrumentationListener.onUserRequestedPlay();

        mAutoPlayNextStream = true;
        mScrubEventListenerManager.setPlayAfterScrub(true);
        boolean playRequestProcessed = false;

        if (toolBoxState == ToolBoxState.ReadyToLoad)
        {
            Log.d(TAG, "play() called in ReadyToLoad toolboxState - calling loadVideo()");
            loadVideo();
        }
        else
        {
            if (!isReadyToPlay())
            {
                // playback will begin from onPrepared since auto play is now set
                Log.d(TAG, "play() called - not ready to play - will play in onPrepared");
            }
            else
            {
                playRequestProcessed = playInternal();
            }
        }

        return playRequestProcessed;
    }

    public boolean playInternal()
    {
        boolean playRequestProcessed = false;
        Log.d(TAG, "entering playInternal. isReadyToPlay() - " + isReadyToPlay() + "; !isInBack - " + !isInBackground + "; hasWindow(): " + activityOrFullScreenDialogFragmentHasWindowFocus());

        mAutoPlayNextStream = true;
        mVideoInstrumentationListener.onPlayCalled();

        YMediaPlayer.EngineState engineState = (mediaPlayer == null ? null : mediaPlayer.getEngineState());
        boolean completeState = engineState != null && engineState.inCompleteState();

        // Without focus, or in the background, playback is deferred through
        // shouldPlayOnResumeFocus and false is returned.
        if (activityOrFullScreenDialogFragmentHasWindowFocus() && !isInBackground)
        {
            if (isReadyToPlay() && !isInBackground)
            {
                if (YVideoNetworkUtil.getInstance().hasConnectivity(getActivity()))
                {
                    // A completed main stream replays by seeking to 0, once until the next
                    // completion. A completed ad does nothing but still counts as processed. A
                    // player that is not ready returns false, and auto-play then starts it from
                    // onPrepared.
                    if (completeState)
                    {
                        if (!isCurrentStreamAnAd() && !mReplaying)
                        {
                            mReplaying = true;
                            playbackViewHolder.onLoadStart();

                            seekToInternal(0);
                        }
                    }
                    else
                    {
                        Log.d(TAG, "mediaPlayer.Play()");
                        mediaPlayer.play();
                    }

                    playRequestProcessed = true;
                }
                else
                {
                    // Losing connectivity at play time takes the fatal path.
                    playbackEventListener.onPlaybackFatalErrorEncountered();
                }
            }
        }
        else
        {
            shouldPlayOnResumeFocus = true;
        }
        return playRequestProcessed;
    }

    public boolean pause()
    {
        Log.d(TAG, "pause called.");

        // An explicit pause cancels any deferred resume, and stops playback from continuing after
        // a scrub.
        if (shouldPlayOnResumeFocus)
        {
            shouldPlayOnResumeFocus = false;
        }
        mScrubEventListenerManager.setPlayAfterScrub(false);
        return pauseInternal();
    }

    /**
     * The fullscreen manager drives window state changes. The pre-play overlay is shown during a
     * transition and hidden with animation afterwards only if playing. The player is told to
     * prepare before its views move to another container.
     */
    private void setupFullscreenManager()
    {
        YFullScreenManager fullScreenManager = new YFullScreenManager(this);
        fullScreenManager.setFullscreenDialogFragment(new com.yahoo.mobile.client.android.yvideosdk.ui.widget.YFullscreenDialogFragment());
        playbackViewHolder.setFullScreenManager(fullScreenManager);
        playbackViewHolder.setWindowStateChangeInProgressListener(new WindowStateChangeInProgressListener()
        {
            @Override
            public void onWindowStateChangeStart()
            {
                playbackViewHolder.showCustomOverlay(YCustomOverlayType.PRE_PLAY);
            }

            @Override
            public void onWindowStateChangeComplete()
            {
                if (isPlaying())
                {
                    playbackViewHolder.hideAllCustomOverlaysWithAnimation();
                }
            }
        });
        playbackViewHolder.setOnViewContentsMovedListener(new YOnViewContentsMovedListener()
        {
            @Override
            public void onViewContentsMovingInto(ViewGroup whereMyContentsMovingTo)
            {
                if (mediaPlayer != null)
                {
                    mediaPlayer.prepareForViewDetach();
                }

            }

            @Override
            public void onViewContentsMovedInto(ViewGroup whereMyContentsMovedTo)
            {

            }
        });
    }

    public boolean pauseInternal()
    {
        Log.d(TAG, "pauseInternal - set AutoPlay: FALSE");
        // Auto-play is cleared on every call, so onPrepared will not start playback afterwards.
        mAutoPlayNextStream = false;
        YMediaPlayer.EngineState engineState = (mediaPlayer == null ? null : mediaPlayer.getEngineState());
        boolean pauseRequestProcessed = true;

        // A completed player returns true without doing anything. A player not ready to pause
        // returns false. isReadyToPause needs a non-null mediaPlayer, so engineState is non-null
        // inside.
        if (engineState == null || !engineState.inCompleteState())
        {
            if (isReadyToPause())
            {
                // The pause beacon or pause event is recorded only when it was actually playing,
                // not when pausing a prepared or buffering player.
                if (engineState.inPlayingState())
                {
                    if (isCurrentStreamAnAd())
                    {
                        fireAdBeacon(Constants.VastXMLElements.Action.pause.name());
                    }
                    else
                    {
                        logComScoreEvent(ComScore.Event.VideoPaused);
                    }
                }
                Log.d(TAG, "mediaPlayer.Pause()");
                mediaPlayer.pause();
            }
            else
            {
                pauseRequestProcessed = false;
            }
        }
        return pauseRequestProcessed;
    }

    private boolean seekToInternal(long timeInMillis)
    {
        Log.d(TAG, "seekToInternal");

        boolean seekRequestProcessed = false;
        // A seek that cannot run now, or falls outside 0 to getMaxSeekTime, is stored as
        // seekToTime for the next onInitialized and returns false. Example: with a 60000 ms
        // duration, a seek to 70000 is stored and false is returned.
        if (!isReadyToSeek() || isInBackground || timeInMillis < 0 || timeInMillis > getMaxSeekTime())
        {
            seekToTime = timeInMillis;
        }
        else
        {
            seekRequestProcessed = true;
            mediaPlayer.seek(timeInMillis);
        }
        return seekRequestProcessed;
    }

    public boolean seekTo(long timeInMillis)
    {
        Log.d(TAG, "seekTo");
        // A user seek cancels any saved-state seek, so onPrepared and onSeekComplete do not
        // restore the old position.
        resetSavedStateInitialSeekPosition();
        return seekToInternal(timeInMillis);
    }

    void setFullScreenMode()
    {
        if (playbackViewHolder != null)
        {
            playbackViewHolder.setFullScreenMode();
        }
    }

    void setWindowedMode()
    {
        if (playbackViewHolder != null)
        {
            playbackViewHolder.setWindowedMode();
        }
    }

    void enableChrome()
    {
        if (playbackViewHolder != null)
        {
            playbackViewHolder.enableChrome();
        }
    }

    void disableChrome()
    {
        if (playbackViewHolder != null)
        {
            playbackViewHolder.disableChrome();
        }
    }

    YVideoPlayer.WindowState getWindowState()
    {
        // Falls back to WINDOWED when there is no view holder.
        return playbackViewHolder != null ? playbackViewHolder.getWindowState() : YVideoPlayer.WindowState.WINDOWED;
    }

    private void toggleKeepScreenOn(boolean keepScreenOn)
    {
        //capture activityRef into local variable early
        Activity activity = activityRef.get();
        if (activity != null)
        {
            int flags;
            if (keepScreenOn)
            {
                flags = activity.getWindow().getAttributes().flags;
                // Adds the flag only when it is absent, and records that it did so that the clear
                // below touches only a flag set here.
                if ((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0)
                {
                    clearKeepScreenOnAfterVideo = true;
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

            }
            else if (clearKeepScreenOnAfterVideo)
            {
                clearKeepScreenOnAfterVideo = false;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    private void onLoadStart(@YVideoContentType.Constants String videoContentType)
    {
        if (mLoadListener != null)
        {
            mLoadListener.onLoadStart(videoContentType);
        }
    }

    private void onVideoMetadataAvailable(Dictionary<String, Object> videoFields)
    {
        if (mLoadListener != null)
        {
            mLoadListener.onVideoMetadataAvailable(videoFields);
        }
    }

    private void onPrepareNewItemForPlayback()
    {
        // Resets the per-item seek, replay and retry state before a new item is prepared.
        seekToTime = seekToTimeFromError = 0;
        seekToFromError = false;

        mReplaying = false;

        resetErrorAutoRetryTrackers();
    }

    /**
     * Walks the ad container and skips responses without a valid streaming URL. The first valid
     * one starts as an ad and true is returned. An exhausted or missing container returns false.
     * Example: an invalid ad followed by a valid one skips the first and plays the second.
     * videoInfo must be non-null.
     */
    private boolean playNextAd()
    {
        boolean returnVal = true;
        YVideoAdsUtil adUtil = YVideoAdsUtil.getInstance();
        VideoAdCallResponseContainer adContainer = videoInfo.getAdCallResponseContainer();
        if (adContainer != null)
        {
            VideoAdCallResponse videoAdCallResponse;
            while (true)
            {
                videoAdCallResponse = adContainer.getNextAd();
                if (videoAdCallResponse == null)
                {
                    // tell outside world we're done playing ads
                    returnVal =  false;
                    break;
                }
                else if (adUtil.adCallResponseHasValidStreamingURL(videoAdCallResponse))
                {
                    final String url = videoAdCallResponse.getAdUrl().toString();
                    setCurrentStreamingURL(url, true);
                    break;
                }
            }
        }
        else
        {
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Resets the watched trackers for the video and reports one view. It shows the ad completion
     * UI and then restarts the main stream.
     */
    private void onAdBreakCompleted(YVideo video, String mainStreamURL)
    {
        setCurrentAdBreakCompleted();
        if (video != null)
        {
            YPlaybackTracker playbackTracker = YPlaybackTracker.getInstance();
            String numVideoWatchedTrackerId = playbackTracker.resolveIdentifierForNumWatched(video);
            String secondsVideoWatchedTrackerId = playbackTracker.resolveIdentifierForSecondsWatched(video);
            playbackTracker.resetIdentifier(numVideoWatchedTrackerId);
            playbackTracker.resetIdentifier(secondsVideoWatchedTrackerId);

            // report numVideosWatched of 1 to tracker
            playbackTracker.reportNumVideosWatched(numVideoWatchedTrackerId, 1);
        }

        playbackViewHolder.onPlayComplete(true);
        // restart regular stream playback
        setCurrentStreamingURL(mainStreamURL, false);
    }

    private void setCurrentAdBreakCompleted()
    {
        // Acts only while a mid-roll break index is set, so a pre-roll completion leaves the break
        // state alone.
        if (this.videoInfo != null && mCurrentlyPlayingAdBreak >= 0)
        {
            this.videoInfo.onAdBreakCompleted(mCurrentlyPlayingAdBreak);
            mCurrentlyPlayingAdBreak = -1;
        }
    }

    private void onAdInfoReceived(YVideo yVideo,
                                  VideoAdCallResponseContainer adCallResponseContainer,
                                  @YVideoContentType.Constants String adType)
    {
        // No ads to play, or a pre-roll while resuming from a saved or error position: skip the ads.
        if (adCallResponseContainer == null || !adCallResponseContainer.hasAds() ||
                "ad_pre_roll".equals(adType) && (mSavedStateInitialSeekPosition > 0 || seekToTimeFromError > 0))
        {
            // Dropping the container makes startUuidStream go straight to the main stream. The
            // one-view report is moved to the main stream's first playing event.
            adCallResponseContainer = null;
            setCurrentAdBreakCompleted();
            reportOneVideoWatchedOnPlaying = true;
        }

        // Stores the response and ad type on the item. getAdType and the ad helpers read them back
        // later.
        videoInfo.setUuidVideoResponse(yVideo, adCallResponseContainer, adType);

        // send video metadata available event
        final Dictionary<String, Object> dataSrcMap =
                yVideo != null ? yVideo.getYVideoAsDictionary() : null;
        // Adds the instrumentation GUID under "pls" before the metadata is passed to the load
        // listener.
        if (dataSrcMap != null && mVideoInstrumentationListener != null)
        {
            dataSrcMap.put("pls",
                           mVideoInstrumentationListener.getGuid());
        }
        onVideoMetadataAvailable(dataSrcMap);

        startUuidStream();
    }

    private void startUuidStream()
    {
        // Ads come first. Otherwise the main stream starts only if the fetched video has a
        // non-empty streaming URL.
        if (!playNextAd())
        {
            YVideo video = videoInfo.getYVideo();
            if (video != null && !TextUtils.isEmpty(video.getStreamingUrl()))
            {
                setCurrentStreamingURL(videoInfo.getStreamingUrl(), false);
            }
        }
    }

    /**
     * Called on every clock tick with the current position. It acts only for main content with an
     * ad breaks manager, and only for an unwatched break at that time. It records the break index
     * and the return point, then fetches ad info asynchronously. On success the ads run as a
     * mid-roll; on error the main stream keeps playing.
     */
    private void playAdBreakAtTime(int timeInMillis)
    {
        YAdBreaksManager adBreaksManager = videoInfo != null ? videoInfo.getAdBreaksManager() : null;

        if (adBreaksManager != null && !isCurrentStreamAnAd())
        {
            Integer adBreakIndex = adBreaksManager.getAdBreakAtTime(timeInMillis);

            if (adBreakIndex != null && !adBreaksManager.hasWatchedAdBreak(adBreakIndex))
            {
                mCurrentlyPlayingAdBreak = adBreakIndex;
                // remember where to resume the video after the ad break
                seekToTimeFromAd = timeInMillis;
                Log.e(TAG, "playAdBreakAtTime seekToTimeFromAd=" + seekToTimeFromAd);

                mUuidVideoHelper.getAdInfo(getActivity(),
                                           videoInfo.getYVideo(),
                                           null,
                                           adBreaksManager.getAdBreakPositionAtTime(adBreakIndex),
                                           new YUuidVideoHelper.Callback()
                                           {
                                               @Override
                                               public void onSuccess(YVideo yVideo,
                                                                     VideoAdCallResponseContainer adCallResponseContainer)
                                               {
                                                   onAdInfoReceived(yVideo, adCallResponseContainer, "ad_mid_roll");
                                               }

                                               @Override
                                               public void onError()
                                               {

                                               }
                                           });
            }
        }
    }

    private void setCurrentStreamingURL(final String streamingUrl, boolean isAd)
    {
        if (videoInfo == null)
        {
            Log.e(TAG, "setCurrentStreamingUrl - videoInfo == null.  Fatal Error");
            playbackEventListener.onPlaybackFatalErrorEncountered();
        }
        else
        {
            Log.d(
                    TAG,
                    "setCurrentStreamingURL mVideoInfo.getYVideo()=" + videoInfo.getYVideo() +
                            " streamingURL=" + streamingUrl + " isAd=" + isAd);
            // The ad flag is set first because onLoadStart, the engine choice, timeouts and the
            // view holder all depend on it.
            setIsCurrentStreamAnAd(isAd);
            onLoadStart(isAd ? getAdType() : null);

            YMediaPlayer.Engine newPlayerEngineToSet;
            if (isAd)
            {
                // Ads always use the Android engine and an MP4 session. The impression beacon is
                // rearmed for each ad.
                hasFiredImpressionBeacon = false;

                newPlayerEngineToSet = YMediaPlayer.Engine.Android;

                mVideoInstrumentationListener.startNewAdSession(streamingUrl, MimeType.MP4);
                setPlaybackEngine(newPlayerEngineToSet, true);

                currentStreamingUrl = streamingUrl;
                preparePlaybackViewHolderForAd();
            }
            else
            {
                // For main content the argument is not used: the URL and engine always come from
                // videoInfo.
                mVideoInstrumentationListener.startOrResumeVideoSession(
                        this.videoInfo.getYVideo(),
                        this.videoInfo.getMimeType());
                newPlayerEngineToSet = this.videoInfo.getEngine();
                setPlaybackEngine(newPlayerEngineToSet, false);

                currentStreamingUrl = this.videoInfo.getStreamingUrl();
                preparePlaybackViewHolderForVideo();
            }

            // Timelines are reset and pending UUID fetches cancelled before the new source is
            // applied.
            hasStartedPlaying = false;
            resetTimeLineListeners();
            mUuidVideoHelper.cancelLoadTasks();
            trySetDataSource();
        }
    }

    private void trySetDataSource()
    {
        // Switching to an ad cancels the video timeout, so the ad timeout is the one armed next.
        if (isCurrentStreamAnAd())
        {
            cancelVideoTimeoutRunnable();
        }
        startRelevantTimeoutRunnableIfNotAlreadyRunning();
        restartOnInitialized = false;
        Context context = getActivity();
        if (context != null)
        {
            Log.d(TAG, "trySetDataSource - run");
            // Without an activity, or with a null or released player, nothing is set; only a log
            // line is written.
            if (mediaPlayer != null && !mediaPlayer.isReleased())
            {
                YMediaPlayer.EngineState currentPlayerState = mediaPlayer.getEngineState();

                if (currentPlayerState != null && currentPlayerState.inAliveState())
                {
                    // A player in error takes the new source directly. One still initializing
                    // defers it to onInitialized. Other live players are paused if playing and
                    // then take the source. A dead player is rebuilt on the current engine first.
                    if (currentPlayerState.inErrorState())
                    {
                        Log.d(TAG, "trySetDataSource - run - inErrorState");
                        setMediaPlayerDataSource();
                        return;
                    }
                    else if (currentPlayerState.inInitializingState())
                    {
                        restartOnInitialized = true;
                    }
                    else
                    {
                        if (isPlaying())
                        {
                            mediaPlayer.pause();
                        }

                        Log.d(TAG, "trySetDataSource - run - all good");
                        setMediaPlayerDataSource();
                    }
                }
                else
                {
                    Log.d(TAG, "trySetDataSource - run - new media player");
                    createNewMediaPlayer(mediaPlayerEngine);
                    setMediaPlayerDataSource();
                }
                Log.d(TAG, "trySetDataSource - run - ended");
            }
            else
            {
                Log.d(TAG, "trySetDataSource - run - cancelled");
            }
        }
    }

    /**
     * Any pending ad timeout is replaced; the delay comes from YVideoAdsUtil.getAdTimeout. When it
     * fires on a toolbox that is still an ad and not destroyed, it fires an error beacon and moves
     * to the next ad. When no ad is left, it ends the break and starts the main stream, but only
     * if the item has a video.
     */
    private void startAdTimeoutRunnable()
    {
        cancelAdTimeoutRunnable();
        Log.d(TAG, "startAdTimeoutRunnable");
        mAdTimeoutRunnableInProgress = true;
        adTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                mAdTimeoutRunnableInProgress = false;
                if (toolBoxState != ToolBoxState.Destroyed && isCurrentStreamAnAd())
                {
                    Log.d(TAG, "Attempt to play ad took too long, skipping ad");

                    fireAdBeacon(Constants.ErrorTypes.PlayBackError.name());

                    if (!playNextAd())
                    {
                        // only treat this ad as if played to completion if it exists.
                        if (videoInfo != null && videoInfo.getYVideo() != null)
                        {
                            playbackViewHolder.onPlayComplete(true);

                            // set ad break as completed
                            setCurrentAdBreakCompleted();

                            // play original stream
                            setCurrentStreamingURL(videoInfo.getStreamingUrl(), false);
                        }
                    }
                }
            }
        };
        handler.postDelayed(adTimeoutRunnable, YVideoAdsUtil.getAdTimeout(getActivity()));
    }

    /**
     * Replaces any pending video timeout; the delay comes from FeatureManager.getErrorTimeout.
     * When it fires and main content is still current, it takes the fatal error path. An ad
     * playing by then is left alone.
     */
    private void startVideoTimeoutRunnable()
    {
        cancelVideoTimeoutRunnable();

        Log.d(TAG, "startVideoTimeoutRunnable");
        mVideoTimeoutRunnableInProgress = true;
        videoTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                mVideoTimeoutRunnableInProgress = false;
                if (!isCurrentStreamAnAd())
                {
                    Log.d(TAG, "videoTimeoutRunnable - timeout expired.  going to onPlaybackFatalErrorEncountered");
                    playbackEventListener.onPlaybackFatalErrorEncountered();
                }
            }
        };
        handler.postDelayed(videoTimeoutRunnable, FeatureManager.getInstance().getErrorTimeout());
    }

    private void setMediaPlayerDataSource()
    {
        Log.d(TAG, "setMediaPlayerDataSource");
        // Resets first so the player accepts a new source. A reset that ends in error takes the
        // fatal path. The URL is set only when the player is ready for it and the URL is
        // non-empty.
        resetMediaplayer();

        if (mediaPlayer != null && mediaPlayer.getEngineState().inErrorState())
        {
            handleResetError();
        }
        else if (mediaPlayer.isReadyToSetDataSource() && !TextUtils.isEmpty(currentStreamingUrl))
        {
            mediaPlayer.setDataSource(currentStreamingUrl);
        }
    }

    private void handleResetError()
    {
        // For the Android engine it logs the activity's finishing state. The destroyed state is
        // added only on API 17 and up, where Activity.isDestroyed exists. The fatal path always
        // follows.
        if (mediaPlayer instanceof YAndroidMediaPlayer)
        {
            String errMsg = "ERROR during reset";
            Activity activity = getActivity();
            if (activity != null)
            {
                errMsg = errMsg + " - finishing: " + activity.isFinishing();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    errMsg = errMsg + " - destroyed: " + activity.isDestroyed();
                }
            }
            mVideoInstrumentationListener.logAndroidPlaybackError(
                    901,
                    errMsg);
        }
        playbackEventListener.onPlaybackFatalErrorEncountered();
    }

    private void dispatchQuartileEvent(Constants.VastXMLElements.Tracking trackingEvent)
    {
        Log.d(TAG, "dispatchQuartileEvent - " + trackingEvent.name() + ", isCurrentStreamAnAd? " + isCurrentStreamAnAd());
        // Beacons fire only for ads. The translated quartile goes to the public listener for both
        // ads and main content.
        if (isCurrentStreamAnAd())
        {
            fireAdBeacon(trackingEvent.name());
        }

        if (mYQuartileTimelineListener != null)
        {
            mYQuartileTimelineListener.onPassedTimeLinePercent(
                    QuartileTranslator.translateQuartile(trackingEvent));
        }
    }

    private void autoRetryOnEngineNonFatalError()
    {
        // After a fatal error no retries are scheduled until the trackers are reset.
        if (mInFatalErrorState)
        {
            return;
        }

        Log.d(TAG, "autoRetryOnEngineNonFatalError - seekToTimeFromError at "  + seekToTimeFromError);

        // Any pending retry is replaced, so at most one is queued.
        if (errorRetryRunnable != null)
        {
            handler.removeCallbacks(errorRetryRunnable);
        }

        errorRetryRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                errorRetryRunnable = null;
                // The reload resumes from seekToTimeFromError through onPrepared.
                seekToFromError = true;
                loadVideo();
            }
        };

        // The delay depends on the load start time, the retry count, the current time and the
        // FeatureManager minimum interval and multiplier. The counter rises after scheduling, so
        // the first retry uses 0. Progress on a clock tick resets it.
        final long delay = ErrorUtils.calculateAutoRetryDelay(mLoadOrReloadVideoStartMs,
                mLoadVideoRetryCounter,
                SystemClock.elapsedRealtime(),
                FeatureManager.getInstance().getSapiMinimumRetryIntervalMs(),
                FeatureManager.getInstance().getSapiBackoffMultiplier());

        Log.d(TAG, "errorRetryRunnable - retrying after delay: " + delay + "; retryCounter: " + mLoadVideoRetryCounter);

        handler.postDelayed(errorRetryRunnable, delay);
        mLoadVideoRetryCounter++;
    }

    private void resetErrorAutoRetryTrackers()
    {
        mInFatalErrorState = false;
        mLoadVideoRetryCounter = 0;
    }

    /**
     * Manual retry clears the fatal state and counter and enables auto-play. It rebuilds the
     * clock, because destroyPlaybackClock drops it, and reloads the same item with the error
     * overlay hidden.
     */
    public void retry()
    {
        resetErrorAutoRetryTrackers();
        if (videoInfo == null)
        {
            Log.e(TAG, "retry - videoInfo is null.  Fatal Error");
            playbackEventListener.onPlaybackFatalErrorEncountered();
        }
        else
        {
            destroyPlaybackClock();
            playbackViewHolder.hideCustomOverlay(YCustomOverlayType.ERROR);
            mAutoPlayNextStream = true;
            prepareAndLoadVideo(videoInfo);
            initializePlaybackClock();
        }
    }

    public boolean ownedByActivity(Activity activity)
    {
        // Compares by identity. It returns false before initialize, or once the weak reference has
        // cleared.
        return activity != null && activityRef != null && getActivity() == activity;
    }

    private void fireAdBeacon(String event)
    {
        // A beacon needs a non-empty event name, an ad container and a current ad key; otherwise
        // nothing is sent.
        if (!TextUtils.isEmpty(event) && videoInfo != null && videoInfo.getAdCallResponseContainer() != null)
        {
            String adKey = videoInfo.getAdCallResponseContainer().getCurrentAdKey();
            if (adKey != null)
            {
                VideoAdsSDK.fireBeacon(event, adKey);
            }
        }
    }

    private void logComScoreEvent(ComScore.Event event)
    {
        if (videoInfo != null)
        {
            // Includes the current ad when there is one, plus the music stream volume. Nothing is
            // logged without videoInfo.
            VideoAdCallResponse videoAdCallResponse =
                    videoInfo.getAdCallResponseContainer() == null ? null :
                            videoInfo.getAdCallResponseContainer().getCurrentAd();

            ComScore.getInstance()
                    .logEvent(event,
                              videoInfo.getYVideo(),
                              videoAdCallResponse,
                              YVideoNetworkUtil.getInstance().getRequestQueue(),
                              FeatureManager.getInstance().getComscoreLogUrl(),
                              YAudioManager.getMusicStreamVolume(getApplicationContext()));
        }
    }

    private void onAdBreaksAvailable()
    {
        // videoInfo must be non-null; the UUID success path checks this before calling.
        videoInfo.onAdBreaksAvailable();
        for (YAdEventListener listener : adEventListeners)
        {
            listener.onAdBreaksAvailable(videoInfo.getAdBreaksManager());
        }
    }

    // Audio Focus
    @Override
    public void onAudioFocusChange(int focusChange)
    {
    }

    private void abandonAudioFocus()
    {
        // Focus calls are skipped once destroyed.
        if (toolBoxState != ToolBoxState.Destroyed)
        {
            mAudioManager.abandonAudioFocus(getApplicationContext());
        }
    }

    private void requestAudioFocus()
    {
        // Focus is requested only while the player is playing, so unmuting a paused player does
        // not take focus.
        if (isPlaying() && toolBoxState != ToolBoxState.Destroyed)
        {
            mAudioManager.requestAudioFocus(getApplicationContext());
        }
    }

    // Video
    public void onMediaPlayerSurfaceAvailable(YMediaPlayer mediaplayer)
    {
        // Surface callbacks from a player that has since been replaced are ignored.
        if (mediaPlayer == mediaplayer)
        {
            initializePlaybackViewHolder();
        }
    }

    public void initializePlaybackViewHolder()
    {
        if (mediaPlayer != null)
        {
            // Attaches the player's surface. Full view setup and listener registration happen only
            // once a container exists, and the ad flag decides how the holder sets itself up.
            playbackViewHolder.setPlaybackSurface(mediaPlayer.getPlaybackSurface());
        }

        if (playbackViewHolder.getPlaybackViewContainer() != null)
        {
            playbackViewHolder.setClosedCaptionsAvailable(closedCaptionsAvailable);
            playbackViewHolder.setClosedCaptionsEnabled(closedCaptionsEnabled);
            playbackViewHolder.init(this, isCurrentStreamAnAd());
            setupEventListeners();
        }
    }

    private void removeEventListeners()
    {
        // Detaches every listener this toolbox put on the player, then takes instrumentation out
        // of the outward lists.
        if (mediaPlayer != null)
        {
            if (closedCaptionsEventListener != null)
            {
                mediaPlayer.removeClosedCaptionsEventListener(closedCaptionsEventListener);
            }
            if (playbackEventListener != null)
            {
                mediaPlayer.removePlaybackEventListener(playbackEventListener);
            }
            if (qosEventListener != null)
            {
                mediaPlayer.removeQoSEventListener(qosEventListener);
            }
            if (drmEventListener != null)
            {
                mediaPlayer.removeDRMEventListener(drmEventListener);
            }
            if (mVideoInstrumentationListener != null)
            {
                mediaPlayer.removeBitRateChangedListener(mVideoInstrumentationListener);
            }
        }

        unregisterPlaybackEventListener(mVideoInstrumentationListener);
        unregisterWindowStateChangeListener(mVideoInstrumentationListener);
        unregisterQoSEventListener(mVideoInstrumentationListener);
        unregisterPlaybackPlayTimeChangedListeners(mVideoInstrumentationListener);
    }

    private void setupEventListeners()
    {
        // Removes first so repeated calls do not register twice. Instrumentation always gets
        // playback events, but window, QoS and play-time events only while a player exists.
        removeEventListeners();
        if (mediaPlayer != null)
        {
            mediaPlayer.setClosedCaptionsEventListener(closedCaptionsEventListener);
            mediaPlayer.setPlaybackEventListener(playbackEventListener);
            mediaPlayer.setQoSEventListener(qosEventListener);
            mediaPlayer.setDRMEventListener(drmEventListener);
            mediaPlayer.setBitRateChangedListener(mVideoInstrumentationListener);

            registerWindowStateChangeListener(mVideoInstrumentationListener);
            registerQoSEventListener(mVideoInstrumentationListener);
            registerPlaybackPlayTimeChangedListeners(mVideoInstrumentationListener);
        }

        registerPlaybackEventListener(mVideoInstrumentationListener);
    }

    private void preparePlaybackViewHolderForAd()
    {
        String adClickThroughURLStr = null;
        String adIdentifier = null;
        String adSlug = null;
        VideoAdCallResponseContainer videoAdCallResponseContainer = videoInfo.getAdCallResponseContainer();
        // With no container the click URL, key and slug are pushed as null, so the previous ad's
        // values are not left behind.
        if (videoAdCallResponseContainer != null)
        {
            URL adClickThroughURL = videoAdCallResponseContainer.getCurrentAd().getClickThroughUrl();
            adClickThroughURLStr = adClickThroughURL == null ? null : adClickThroughURL.toString();
            adIdentifier = videoAdCallResponseContainer.getCurrentAdKey();
            adSlug = YVideoAdsUtil.getInstance().getAdSlug(getActivity(), videoAdCallResponseContainer);
        }

        playbackViewHolder.setAdMoreInfoButtonClickUrl(adClickThroughURLStr, adIdentifier);
        playbackViewHolder.setAdSlug(adSlug);
    }

    private void preparePlaybackViewHolderForVideo()
    {

    }

    private void updateViewSize()
    {
        Log.d(TAG, "updateViewSizeToVideoSize");
        YMediaPlayer.EngineState engineState = (mediaPlayer == null ? null : mediaPlayer.getEngineState());

        // Resizes only a live player that is not in error and not initializing. When the holder
        // cannot resize yet, the next window focus tries again.
        if (engineState != null && engineState.inAliveState()
                && !engineState.inErrorState() && !engineState.inInitializingState())
        {
            shouldUpdateViewSizeOnWindowFocused =
                    !playbackViewHolder.updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize();
        }
    }

    private void updateViewSize(float w, float h)
    {
        Log.d(TAG, "updateViewSizeToVideoSize - w=" + w + ", h=" + h);
        YMediaPlayer.EngineState engineState = (mediaPlayer == null ? null : mediaPlayer.getEngineState());

        // Same as the no-argument form, using the size reported by the player.
        if (engineState != null && engineState.inAliveState()
                && !engineState.inErrorState() && !engineState.inInitializingState())
        {
            shouldUpdateViewSizeOnWindowFocused =
                    !playbackViewHolder.updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize(w, h);
        }
    }

    // private methods
    private void registerEnhancedWindowCallback(Activity activity)
    {
        // Wraps the window's callback once per toolbox. If another toolbox already installed an
        // EnhancedWindowCallback, this one joins it, so several toolboxes share one wrapper. A
        // window with no callback is left unwrapped.
        if (enhancedWindowCallback == null)
        {
            Window currentWindow = activity.getWindow();
            Window.Callback wrappedCallback = currentWindow.getCallback();

            if (wrappedCallback != null)
            {
                if (wrappedCallback instanceof EnhancedWindowCallback)
                {
                    enhancedWindowCallback = (EnhancedWindowCallback) wrappedCallback;
                    enhancedWindowCallback.addToolbox(this);
                }
                else
                {
                    enhancedWindowCallback = new EnhancedWindowCallback(wrappedCallback, this, activity);
                    activity.getWindow().setCallback(enhancedWindowCallback);
                }
            }
        }
    }

    private void removeToolboxFromEnhancedWindowCallback()
    {
        // Leaves the shared wrapper in place and only takes this toolbox off it.
        if (enhancedWindowCallback != null)
        {
            enhancedWindowCallback.removeToolbox(this);
        }
    }

    private void initializePlaybackClock()
    {
        // A new Clock and listener are built on every call, and destroyPlaybackClock must run
        // before a rebuild.
        mediaClock = new Clock("Clocky", 1000);
        clockEventListener = new Clock.ClockEventListener()
        {

            // Last position seen and the elapsed time when it last changed; -1 means not yet seen.
            // These feed stall detection.
            private long lastPlayTime = -1, lastPlayTimeChange = -1;

            @Override
            public void onTick(String tag)
            {
                // Tick work is posted to the handler created in initialize, so it runs on that
                // handler's thread along with the timeouts.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Ticks are ignored until the player is ready, and once it has completed.
                        if (!isPlaybackReady() || isPlaybackComplete())
                        {
                            return;
                        }

                        final long playTime = getCurrentPlayTime();
                        final long maxPlayTime = getMaxPlayTime();

                        // remember the position to resume from after an error
                        if (!isCurrentStreamAnAd() && !isCurrentVideoLive())
                        {
                            // Recorded only for non-live main content, so an error retry resumes
                            // main content at its last position.
                            seekToTimeFromError = playTime;
                        }

                        // Counts one second watched per tick while main content plays.
                        if (videoInfo != null && !isCurrentStreamAnAd() && isPlaying())
                        {
                            YPlaybackTracker playbackTracker = YPlaybackTracker.getInstance();
                            String secondsVideoWatchedTrackerId =
                                    playbackTracker.resolveIdentifierForSecondsWatched(
                                            videoInfo.getYVideo());
                            playbackTracker.reportSecondsWatched(secondsVideoWatchedTrackerId, 1);
                        }

                        if (isPlaying() && maxPlayTime > 0)
                        {
                            if (isCurrentStreamAnAd())
                            {
                                // The impression beacon fires once per ad, on the first tick that
                                // sees it playing with a known duration.
                                if (!hasFiredImpressionBeacon)
                                {
                                    fireAdBeacon(Constants.VastXMLElements.Impression.toString());
                                    hasFiredImpressionBeacon = true;
                                }
                            }
                        }

                        // Checked on every tick; playAdBreakAtTime itself ignores ticks during an
                        // ad.
                        playAdBreakAtTime((int) playTime);

                        // Share of the stream played. Example: 15000 of 60000 ms gives 0.25, which
                        // passes the first quartile.
                        float percent = ((float) playTime / (float) maxPlayTime);
                        mInternalQuartileTimelineListener.setCurrentPercent(percent);
                        for (YTimeLineListener listener : timeLineListeners)
                        {
                            listener.setCurrentPercent(percent);
                        }

                        if (isPlaying())
                        {
                            long tickTime = SystemClock.elapsedRealtime();
                            // A changed position counts as progress. It notifies play-time
                            // listeners, cancels the timeout and resets the retry counters.
                            if (playTime != lastPlayTime)
                            {
                                for (YPlaybackPlayTimeChangedListener listener : playbackPlayTimeChangedListeners)
                                {
                                    listener.onPlayTimeChanged(playTime, maxPlayTime);
                                }

                                // stream has progressed
                                cancelRelevantTimeoutRunnable();
                                resetErrorAutoRetryTrackers();
                                lastPlayTimeChange = tickTime;
                                lastPlayTime = playTime;
                            }
                            else
                            {
                                // An unchanged position while playing is a stall: the timeout is
                                // armed. Once the buffer timeout has passed since the last change,
                                // a retry is scheduled. Example: with a 10000 ms limit and the
                                // last change at 5000, a tick at 16000 schedules a retry.
                                if (lastPlayTimeChange < 0)
                                {
                                    lastPlayTimeChange = tickTime;
                                }
                                Log.d(TAG, "onTick - video is not progressing - startRelevantTimeoutRunnableIfNotAlreadyRunning");
                                startRelevantTimeoutRunnableIfNotAlreadyRunning();

                                if (tickTime > lastPlayTimeChange + FeatureManager.getInstance().getBufferTimeoutBeforeAutoRetryMs())
                                {
                                    Log.d(TAG, "onTick - we've buffered longer than bufferTimeout - " + FeatureManager.getInstance().getBufferTimeoutBeforeAutoRetryMs() + "; calling autoRetryOnEngineNonFatalError");
                                    autoRetryOnEngineNonFatalError();
                                }
                            }
                        }
                        else
                        {
                            // Not playing resets the stall start, so time spent paused is never
                            // counted as buffering.
                            lastPlayTimeChange = -1;
                        }
                    }
                });
            }
        };
        mediaClock.addClockEventListener(clockEventListener);
    }

    private void setPlaybackEngine(YMediaPlayer.Engine newEngine, boolean isForAd)
    {
        Log.d(TAG, "setPlaybackEngine prev=" + mediaPlayerEngine + ", new=" + newEngine);
        if (mediaPlayer != null && !mediaPlayer.isReleased() && mediaPlayerEngine != null &&
                mediaPlayerEngine == newEngine)
        {
            // same engine as before: attach the current playback surface again
            initializePlaybackViewHolder();
        }

        // A new player is created on every call, even when the engine has not changed.
        createNewMediaPlayer(newEngine);

        mediaPlayerEngine = newEngine;
    }

    private void createNewMediaPlayer(YMediaPlayer.Engine newEngine)
    {
        // The old player is disposed first. getActivity must be non-null here.
        disposeCurrentMediaPlayer();
        mediaPlayer = YMediaPlayerFactory.createMediaPlayer(this, getActivity()
                .getApplicationContext(), newEngine, mVideoInstrumentationListener);

        if (newEngine == YMediaPlayer.Engine.ExoPlayer)
        {
            // The ExoPlayer engine gets a session from the session toolbox;
            // disposeCurrentMediaPlayer ends it.
            mConvivaSessionToolbox.startSession();
        }

        initializePlaybackViewHolder();
    }

    private void disposeCurrentMediaPlayer()
    {
        if (mediaPlayer != null && mediaPlayer.getEngine() == YMediaPlayer.Engine.ExoPlayer)
        {
            mConvivaSessionToolbox.destroySession();
        }

        // The surface is detached before release. Only an unreleased live player is paused,
        // stripped of listeners, released and cleared; otherwise the reference stays.
        playbackViewHolder.removePlaybackSurfaceFromParent();
        if (mediaPlayer != null && !mediaPlayer.isReleased())
        {
            resetTimeLineListeners();
            hasStartedPlaying = false;

            YMediaPlayer.EngineState engineState = (mediaPlayer == null ? null : mediaPlayer.getEngineState());

            if (engineState != null && engineState.inAliveState())
            {
                if (engineState.inPlayingState())
                {
                    mediaPlayer.pause();
                }

                removeEventListeners();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void cleanupDispose()
    {
        // Pending fetches are cancelled and the URL dropped first, so no late callback restarts
        // playback. The holder returns to windowed mode before its views are removed.
        mUuidVideoHelper.cancelLoadTasks();
        currentStreamingUrl = null;

        playbackViewHolder.setWindowedMode();
        setIsCurrentStreamAnAd(false);

        // The player is released before its views are removed. Timers, the clock, audio focus,
        // keep-screen-on and the window callback follow.
        disposeCurrentMediaPlayer();
        playbackViewHolder.removeViewsFromContainer();
        resetErrorAutoRetryTrackers();
        cancelAdTimeoutRunnable();
        cancelVideoTimeoutRunnable();
        destroyPlaybackClock();
        abandonAudioFocus();
        toggleKeepScreenOn(false);
        removeToolboxFromEnhancedWindowCallback();
    }

    void prepareToolboxForReuse()
    {
        // Clears per-use state without destroying. It restarts the init timer and unmutes for the
        // next use.
        mUuidVideoHelper.cancelLoadTasks();
        resetSavedStateInitialSeekPosition();
        playbackViewHolder.reset();
        mSavedStateIsComplete = false;
        mInitializeToolboxStart = SystemClock.elapsedRealtime();
        mAudioManager.unmuteMediaplayerVolume();
    }

    private void resetSavedStateInitialSeekPosition()
    {
        mSavedStateInitialSeekPosition = 0;
    }

    void preparePlaybackViewAfterVideoLoad()
    {
        if (playbackViewHolder != null)
        {
            // A saved completed state shows the completion UI. The pre-play overlay is skipped
            // while the error overlay is visible, so the error stays on screen.
            if (mSavedStateIsComplete)
            {
                playbackViewHolder.onPlayComplete(false);
            }

            // show custom overlay
            Log.d(TAG, "showing relevant overlay before playback begins");
            if (!playbackViewHolder.isOverlayTypeVisible(YCustomOverlayType.ERROR))
            {
                playbackViewHolder.showRelevantOverlayBeforePlayback(this);
            }
        }
    }

    private void cancelVideoTimeoutRunnable()
    {
        // The in-progress flag is cleared even when nothing is pending.
        mVideoTimeoutRunnableInProgress = false;
        if (videoTimeoutRunnable != null)
        {
            Log.d(TAG, "cancelVideoTimeoutRunnable");
            handler.removeCallbacks(videoTimeoutRunnable);
            videoTimeoutRunnable = null;
        }
    }

    private void cancelErrorRetryRunnable()
    {
        if (errorRetryRunnable != null)
        {
            Log.d(TAG, "cancelErrorRetryRunnable");
            handler.removeCallbacks(errorRetryRunnable);
            errorRetryRunnable = null;
        }
    }

    private void cancelAdTimeoutRunnable()
    {
        mAdTimeoutRunnableInProgress = false;
        if (adTimeoutRunnable != null)
        {
            Log.d(TAG, "cancelAdTimeoutRunnable");
            handler.removeCallbacks(adTimeoutRunnable);
            adTimeoutRunnable = null;
        }
    }

    private void cancelRelevantTimeoutRunnable()
    {
        // The timeout is chosen from isCurrentStreamAnAd at call time, so callers set the stream
        // type before this.
        if (isCurrentStreamAnAd())
        {
            cancelAdTimeoutRunnable();
        }
        else
        {
            cancelVideoTimeoutRunnable();
        }
    }

    private void startRelevantTimeoutRunnableIfNotAlreadyRunning()
    {
        if (isCurrentStreamAnAd())
        {
            if (!mAdTimeoutRunnableInProgress)
            {
                startAdTimeoutRunnable();
            }
        }
        else
        {
            if (!mVideoTimeoutRunnableInProgress)
            {
                startVideoTimeoutRunnable();
            }
        }
    }

    private void resetTimeLineListeners()
    {
        // Resets the internal quartile listener and every timeline listener, so the next stream
        // reports its quartiles again.
        mInternalQuartileTimelineListener.reset();
        for (YTimeLineListener listener : timeLineListeners)
        {
            listener.reset();
        }
    }

    private void destroyPlaybackClock()
    {
        // Detaches the listener and drops both references; initializePlaybackClock must run before
        // ticks resume.
        if (mediaClock != null && clockEventListener != null)
        {
            mediaClock.removeClockEventListener(clockEventListener);
            mediaClock = null;
            clockEventListener = null;
        }
    }

    private void logComscoreVideoComplete()
    {
        // Logs AdComplete or VideoComplete depending on the current stream type.
        if (isCurrentStreamAnAd())
        {
            logComScoreEvent(ComScore.Event.AdComplete);
        }
        else
        {
            logComScoreEvent(ComScore.Event.VideoComplete);
        }
    }

    // end private methods

    //     public methods
    public void registerWindowStateChangeListener(WindowStateChangeListener whenWeChangeWindowStateTellThisGuy)
    {
        // Delegates to the view holder.
        playbackViewHolder.registerWindowStateChangedListener(whenWeChangeWindowStateTellThisGuy);
    }

    public void unregisterWindowStateChangeListener(WindowStateChangeListener whenWeChangeWindowStateTellThisGuy)
    {
        playbackViewHolder.unregisterWindowStateChangedListener(whenWeChangeWindowStateTellThisGuy);
    }

    void setPlayerControlOptions(YVideoPlayerControlOptions controlOptions)
    {
        // Delegates to the view holder.
        playbackViewHolder.setPlayerControlOptions(controlOptions);
    }

    void setFullScreenPlayerControlOptions(YVideoPlayerControlOptions boxedControlOptions)
    {
        playbackViewHolder.setFullScreenPlayerControlOptions(boxedControlOptions);
    }

    public void setCustomOverlay(YCustomOverlay customOverlay, YCustomOverlayType where)
    {
        playbackViewHolder.setCustomOverlay(customOverlay, this, where);
    }

    public void removeCustomOverlay(YCustomOverlayType where)
    {
        playbackViewHolder.removeCustomOverlay(where);
    }

    YCustomOverlayWrapper getCustomOverlayWrapper(YCustomOverlayType where)
    {
        return playbackViewHolder.getCustomOverlayWrapper(where);
    }

    public void applySavedState(@NonNull YVideoState state)
    {
        // Must come before setVideoInfo, so that prepareToLoadVideo takes the ad breaks. The
        // position is read in onPrepared and onAdInfoReceived.
        mSavedStateInitialSeekPosition = state.getPlayPosition();
        mSavedStateIsComplete = state.getIsComplete();
        mSavedStateAdBreaksManager = state.getAdBreaksManager();
    }

    public long getSavedStateInitialSeekPosition()
    {
        return mSavedStateInitialSeekPosition;
    }

    public boolean getSavedStateIsComplete()
    {
        return mSavedStateIsComplete;
    }

    public void setPlaybackViewContainer(ViewGroup playbackViewContainer)
    {
        ViewGroup oldContainer = playbackViewHolder.getPlaybackViewContainer();

        // The holder is set up again only when the container actually changes to a non-null one.
        boolean playbackContainerChanged = playbackViewContainer != oldContainer;
        playbackViewHolder.setPlaybackViewContainer(playbackViewContainer);

        if (playbackContainerChanged && playbackViewContainer != null)
        {
            initializePlaybackViewHolder();
        }
    }

    private void internalOnClosedCaptionsAvailable(final boolean closedCaptionsAvailable)
    {
        // Stores availability so initializePlaybackViewHolder can reapply it to a rebuilt holder.
        this.closedCaptionsAvailable = closedCaptionsAvailable;

        if (playbackViewHolder != null)
        {
            playbackViewHolder.setClosedCaptionsAvailable(closedCaptionsAvailable);
        }
    }

    private void internalSetClosedCaptionsEnabled(boolean closedCaptionsEnabled,
                                                  boolean enableStateChangedFromUser)
    {
        // A toggle is logged only when the user caused it and the value actually changes.
        if (enableStateChangedFromUser && this.closedCaptionsEnabled != closedCaptionsEnabled)
        {
            mVideoInstrumentationListener.logCaptionsToggle(closedCaptionsEnabled);
        }
        this.closedCaptionsEnabled = closedCaptionsEnabled;

        if (playbackViewHolder != null)
        {
            playbackViewHolder.setClosedCaptionsEnabled(closedCaptionsEnabled);
        }
    }

    public void registerPlaybackEventListener(YPlaybackEventListener listener)
    {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!playbackEventListeners.contains(listener))
        {
            playbackEventListeners.add(listener);
        }
    }

    public void registerQoSEventListener(YQoSEventListener listener)
    {
        // Duplicates are ignored.
        if (!qosEventListeners.contains(listener))
        {
            qosEventListeners.add(listener);
        }
    }

    public void registerPlaybackPlayTimeChangedListeners(YPlaybackPlayTimeChangedListener listener)
    {
        // Duplicates are ignored.
        if (!playbackPlayTimeChangedListeners.contains(listener))
        {
            playbackPlayTimeChangedListeners.add(listener);
        }
    }

    public void setVideoScrubEventListener(YVideoScrubEventListener listener)
    {
        mExtScrubEventListener = listener;
    }

    public void setVideoLoadListener(YVideoLoadListener listener)
    {
        mLoadListener = listener;
    }

    public void registerAdEventListener(YAdEventListener listener)
    {
        // Duplicates are ignored.
        if (!adEventListeners.contains(listener))
        {
            adEventListeners.add(listener);
        }
    }

    public void unregisterPlaybackEventListener(YPlaybackEventListener listener)
    {
        playbackEventListeners.remove(listener);
    }

    public void unregisterQoSEventListener(YQoSEventListener listener)
    {
        qosEventListeners.remove(listener);
    }

    public void unregisterPlaybackPlayTimeChangedListeners(YPlaybackPlayTimeChangedListener listener)
    {
        playbackPlayTimeChangedListeners.remove(listener);
    }
    //     end public methods

    // private setters
    private void setToolBoxState(ToolBoxState newState)
    {
        // State changes go only through this setter.
        toolBoxState = newState;
    }

    private void setIsCurrentStreamAnAd(boolean newValue)
    {
        isCurrentStreamAnAd = newValue;
    }
    // end private setters

    // package getters
    public YMediaPlayer getMediaPlayer()
    {
        return mediaPlayer;
    }

    public long getMaxPlayTime()
    {
        // Before the player is ready, main content uses the metadata duration in seconds times
        // 1000 (90 gives 90000), while an ad gives 0. A ready player gives its own duration.
        boolean readyToSeekOrPlay = isPlaybackReady();
        long returnVal = 0L;

        if (!readyToSeekOrPlay && !isCurrentStreamAnAd())
        {
            if (videoInfo != null && videoInfo.getYVideo() != null)
            {
                returnVal = videoInfo.getYVideo().getDuration() * 1000L;
            }
        }
        else if (readyToSeekOrPlay)
        {
            returnVal = mediaPlayer.getDuration();
        }

        return returnVal;
    }

    public long getMaxPlayTimeInSeconds()
    {
        // Truncates toward zero: 90999 ms gives 90.
        return TimeUnit.SECONDS.convert(getMaxPlayTime(), TimeUnit.MILLISECONDS);
    }

    public long getMaxSeekTime()
    {
        // Same rules as getMaxPlayTime; used as the upper bound for seeks.
        boolean readyToSeekOrPlay = isPlaybackReady();

        if (!readyToSeekOrPlay && !isCurrentStreamAnAd())
        {
            if (videoInfo != null && videoInfo.getYVideo() != null)
            {
                return videoInfo.getYVideo().getDuration() * 1000;
            }
            else
            {
                return 0;
            }
        }

        return readyToSeekOrPlay ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentIndicatedBitRate()
    {
        // Returns -1 when there is no player.
        long returnVal = -1;

        if (mediaPlayer != null)
        {
            returnVal = mediaPlayer.getCurrentIndicatedBitRate();
        }

        return returnVal;
    }

    public long getCurrentObservedBitRate()
    {
        long returnVal = -1;

        if (mediaPlayer != null)
        {
            returnVal = mediaPlayer.getCurrentObservedBitRate();
        }

        return returnVal;
    }

    public long getCurrentPlayTime()
    {
        // Returns 0 until the player is ready.
        return !isPlaybackReady() ? 0 : mediaPlayer.getCurrentTime();
    }

    public long getSeekToTime()
    {
        // A mid-roll return point wins over a pending seek. Example: with seekToTimeFromAd 30000
        // and seekToTime 5000, the result is 30000.
        if (seekToTimeFromAd >= 0)
        {
            return seekToTimeFromAd;
        }
        return seekToTime;
    }

    public long getCurrentPlayTimeInSeconds()
    {
        return TimeUnit.SECONDS.convert(getCurrentPlayTime(), TimeUnit.MILLISECONDS);
    }

    public YVideoInstrumentationListener getVideoInstrumentationListener()
    {
        return mVideoInstrumentationListener;
    }

    @Nullable
    public YVideoInfo getVideoInfo()
    {
        return videoInfo;
    }

    @Nullable
    @YVideoContentType.Constants
    String getContentType()
    {
        // Resolved from the video, the duration in seconds and whether the stream is live.
        YVideoInfo values = getVideoInfo();

        return YVideoContentType.resolve(values == null ? null : values.getYVideo(),
                getMaxPlayTimeInSeconds(),
                isCurrentVideoLive());
    }

    public String getCdn()
    {
        YVideoInfo videoInfo = getVideoInfo();
        YVideo video = videoInfo == null ? null : videoInfo.getYVideo();
        // Returns an empty string when no video is loaded.
        return video != null ? video.getCdn() : "";
    }

    public int getVideoWidth()
    {
        // Surface size in pixels. It is 0 without a player, or before the surface has been laid
        // out.
        View playbackSurface = getPlaybackSurface();
        return playbackSurface == null ? 0 : playbackSurface.getWidth();
    }

    public int getVideoHeight()
    {
        View playbackSurface = getPlaybackSurface();
        return playbackSurface == null ? 0 : playbackSurface.getHeight();
    }

    private View getPlaybackSurface()
    {
        return mediaPlayer == null ? null : mediaPlayer.getPlaybackSurface();
    }

    public boolean getIsMuted()
    {
        return mAudioManager.isMuted();
    }

    public boolean isPlaybackReady()
    {
        return mediaPlayer != null && mediaPlayer.isPlaybackReady();
    }

    public boolean hasPlaybackBegun()
    {
        return mediaPlayer != null && mediaPlayer.hasPlaybackBegun();
    }

    public boolean isReadyToPause()
    {
        return mediaPlayer != null && mediaPlayer.isReadyToPause();
    }

    public boolean isReadyToPlay()
    {
        return mediaPlayer != null && mediaPlayer.isReadyToPlay();
    }

    public boolean isReadyToSeek()
    {
        return mediaPlayer != null && mediaPlayer.isReadyToSeek();
    }

    public boolean isPlaying()
    {
        return mediaPlayer != null && mediaPlayer.getEngineState().inPlayingState();
    }

    public boolean getWillPlayWhenReady()
    {
        // True while playing, or before playback begins with auto-play on. Example: loading after
        // play gives true, and paused after starting gives false.
        return isPlaying() || (!hasPlaybackBegun() && mAutoPlayNextStream);
    }

    public boolean isPaused()
    {
        return mediaPlayer != null && mediaPlayer.getEngineState().inPausedState();
    }

    public boolean isPlaybackComplete()
    {
        return mediaPlayer != null && mediaPlayer.getEngineState().inCompleteState();
    }

    public boolean isCurrentStreamAnAd()
    {
        // Set only through setIsCurrentStreamAnAd; every timer and beacon choice reads it.
        return isCurrentStreamAnAd;
    }

    @Nullable
    @YVideoContentType.Constants
    String getAdType()
    {
        return videoInfo != null ? videoInfo.getAdType() : null;
    }

    String getLoadedUuid()
    {
        return videoInfo != null ? videoInfo.getUuid() : null;
    }

    String getLoadedUrl()
    {
        return videoInfo != null && videoInfo.getYVideo() != null ? videoInfo.getYVideo()
                .getStreamingUrl() : null;
    }

    MimeType getLoadedMimetype()
    {
        return videoInfo != null ? videoInfo.getMimeType() : null;
    }

    /**
     * Reports false without a player.
     */
    public boolean isCurrentVideoLive()
    {
        return mediaPlayer != null && mediaPlayer.isCurrentVideoLive();
    }

    public boolean isDestroyed()
    {
        return toolBoxState == ToolBoxState.Destroyed;
    }

    public YAdBreaksManager getAdBreaksManager()
    {
        return videoInfo != null ? videoInfo.getAdBreaksManager() : null;
    }

    @Nullable
    public Activity getActivity()
    {
        return (activityRef == null) ? null : activityRef.get();
    }

    @Nullable
    public Context getApplicationContext()
    {
        // Returns null whenever getActivity does.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }
    // end public getters

    void getCurrentBitmap(BitmapFetchTask.Listener l)
    {
        // Without a ready player and an item, nothing is requested and the listener is not called
        // here.
        if (isPlaybackReady() && mediaPlayer != null && videoInfo != null)
        {
            mediaPlayer.getCurrentBitmap(l, videoInfo.getYVideo());
        }
    }

    public HLSSegmentContainer flushHLSSegmentContainer()
    {
        // Returns null without a player.
        return mediaPlayer == null ? null : mediaPlayer.flushHLSSegmentContainer();
    }
}
