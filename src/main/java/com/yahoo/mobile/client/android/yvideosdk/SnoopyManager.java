/*
 * Turns video-player lifecycle and control events into key/value maps and sends each one through a
 * weakly held YSNSnoopy instance. All log methods except logVideoApiRequest start from the
 * ParamBuilder supplied by a DefaultVideoParamProvider and chain event-specific keys onto it. They
 * then pass it to the private logEvent, which adds the "usergenf" flag and calls logDirectEvent
 * with the direct URL read from FeatureManager. Playback events tag "V_sec" as "pb" and send
 * usergenf false, while control taps tag "ctrl" and send true. The completed and incomplete events
 * finish building and sending on a freshly started thread, and once the YSNSnoopy is garbage
 * collected nothing is sent.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only the FeatureManager and the weak YSNSnoopy reference; every video-specific value comes
 * from the provider or the method arguments on each call.
 */
class SnoopyManager {
    private static final String TAG = SnoopyManager.class.getSimpleName();

    interface Params {
    }

    interface DefaultVideoParamProvider {
        ParamBuilder getDefaultParams();
    }

    /**
     * Source retention means this annotation is used only for compile-time checks and is absent
     * from the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SamplingPercentages {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerRenderType {
    }

    interface MetasrcType {
    }

    /**
     * Queried on every event for the direct URL rather than read once at construction.
     */
    private final FeatureManager mFeatureManager;

    /**
     * Held weakly so this manager does not keep the YSNSnoopy alive; once it is collected, get()
     * returns null and logEvent skips sending.
     */
    private final WeakReference<YSNSnoopy> mSnoopyRef;

    SnoopyManager(YSNSnoopy snoopyInstance, FeatureManager featureManager) {
        mFeatureManager = featureManager;
        mSnoopyRef = new WeakReference<>(snoopyInstance);
    }

    /**
     * Binds the shared FeatureManager; the class-level lock only serializes construction, since a
     * new manager is returned on every call.
     */
    static synchronized SnoopyManager newInstance(YSNSnoopy snoopyInstance) {
        return new SnoopyManager(snoopyInstance, FeatureManager.getInstance());
    }

    /**
     * Adds only the playback section tag to the provider's defaults; like the other non-control
     * events it is sent with usergenf false.
     */
    void logVideoRequested(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider) {
        Log.d(TAG, "Video requested");
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams().withParam("V_sec", "pb");
        logEvent(SnoopyEvent.VIDEO_REQUESTED, paramBuilder);
    }

    void logVideoPlayerInit(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                            final long rendererCreationTime) {
        // tinit carries the renderer creation time as given; a long is autoboxed, so withParam's
        // null check never drops it.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams().withParam("V_sec", "pb")
                                                             .withParam("tinit", rendererCreationTime);
        logEvent(SnoopyEvent.VIDEO_PLAYER_INITIALIZED, paramBuilder);
    }

    void logVideoApiRequest(final String url, final long latency, final int httpCode,
                            final String responseLength, final String instrument) {
        // Starts from an empty builder instead of the provider's defaults, so this event carries
        // only these six keys plus usergenf. The int and long are always stored, while url,
        // resp_len or instrument are omitted when null, e.g. a null instrument yields a map
        // without that key.
        ParamBuilder paramBuilder = ParamBuilder.newInstance().withParam("V_sec", "pb").withParam("url", url)
                                                .withParam("latency", latency).withParam("http_code", httpCode)
                                                .withParam("resp_len", responseLength).withParam("instrument", instrument);

        logEvent(SnoopyEvent.VIDEO_API_CALL, paramBuilder);
    }

    void logVideoStarted(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                         final long constructTime, final long loadTime, final long metadataFetchTime, final long viewPreparationTime,
                         final long autoPlayLatency, final long userClickLatency,
                         final YVideoPlayer.WindowState windowState, final long durationWatched, final boolean fromBeginning) {

        Log.d(TAG, "Video started");
        // disp is "full" only when windowState is FULLSCREEN; any other state, including null,
        // gives "window". rsm is the negation of fromBeginning, so a resumed playback with
        // fromBeginning false sends rsm true.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("V_sec", "pb")
                                                             .withParam("disp",
                                                                     (YVideoPlayer.WindowState.FULLSCREEN == windowState) ? "full" : "window")
                                                             .withParam("dur", durationWatched)
                                                             .withParam("consl", constructTime)
                                                             .withParam("ffdt", loadTime).withParam("tmeta_call",
                        metadataFetchTime)
                                                             .withParam("trcreate", viewPreparationTime)
                                                             .withParam("apl", autoPlayLatency).withParam("ucl",
                        userClickLatency)
                                                             .withParam("rsm", !fromBeginning);

        logEvent(SnoopyEvent.VIDEO_STARTED, paramBuilder);
    }

    void logVideoStalled(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                         final long playbackPosition, final long stallDuration, final long durationWatched) {
        // Keys set here override any same-named key in the provider's defaults, because withParam
        // replaces existing entries; value holds the stall duration and play_pos the position at
        // which it occurred.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams().withParam("play_pos",
                playbackPosition)
                                                             .withParam("value", stallDuration)
                                                             .withParam("dur", durationWatched).withParam("V_sec",
                        "pb");

        logEvent(SnoopyEvent.VIDEO_STALLED, paramBuilder);
    }

    void logBitRateChanged(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                           final long newBitRate, final long oldBitRate, final long playbackPosition, final long durationWatched) {
        // Reuses the generic value/value_e pair: value is the new bitrate and value_e the old one,
        // e.g. a switch from 800000 to 1200000 sends value=1200000 and value_e=800000.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams().withParam("play_pos",
                playbackPosition)
                                                             .withParam("value", newBitRate).withParam("value_e",
                        oldBitRate)
                                                             .withParam("dur", durationWatched).withParam("V_sec",
                        "pb");

        logEvent(SnoopyEvent.VIDEO_BIT_RATE_CHANGED, paramBuilder);
    }

    void logVideoProgress(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                          final long durationWatched, final String buffInfo) {
        // buff_info is passed through as a string and left out when null, while dur is always
        // present.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("dur", durationWatched)
                                                             .withParam("buff_info", buffInfo).withParam("V_sec", "pb");

        logEvent(SnoopyEvent.VIDEO_PROGRESS, paramBuilder);
    }

    /**
     * Same shape as logVideoRequested, differing only in the event sent.
     */
    public void logVideoViewed(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider) {
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams().withParam("V_sec", "pb");
        logEvent(SnoopyEvent.VIDEO_VIEW, paramBuilder);
    }

    void logVideoCompleted(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                           final long loadTime, final long stallTime, final int watchedPercent, final long durationWatched) {
        // The defaults are fetched here on the calling thread before the worker starts, so the
        // provider is read at call time while the extra keys and the send happen later.
        final ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams();

        // A new thread is created for each completion event; it captures the primitive arguments
        // by value, so the keys it adds reflect the values at call time.
        final Thread logVideoCompletedThread = new Thread(new Runnable() {
            @Override
            public void run() {
                paramBuilder.withParam("ffdt", loadTime).withParam("stall_t", stallTime)
                            .withParam("V_sec", "pb").withParam("dur", durationWatched)
                            .withParam("watchpct", watchedPercent);

                logEvent(SnoopyEvent.VIDEO_COMPLETED, paramBuilder);
            }
        });
        // Returns immediately, so this event may reach YSNSnoopy after later log calls have
        // returned and its order relative to other events is not fixed.
        logVideoCompletedThread.start();
    }

    void logVideoIncomplete(@NonNull final DefaultVideoParamProvider
                                    defaultVideoParamProvider, final long loadTime, final long stallTime,
                            final int watchedPercent, final long durationWatched) {

        final ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams();

        // Mirrors logVideoCompleted with the same keys and threading, differing only in the event
        // sent.
        final Thread logVideoIncompleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                paramBuilder.withParam("ffdt", loadTime)
                            .withParam("stall_t", stallTime)
                            .withParam("V_sec", "pb")
                            .withParam("watchpct", watchedPercent)
                            .withParam("dur", durationWatched);

                logEvent(SnoopyEvent.VIDEO_INCOMPLETE, paramBuilder);
            }
        });

        logVideoIncompleteThread.start();
    }

    void logError(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                  final String errorCode, final String errorString, final long durationWatched,
                  final long currentPlayPosition, final String playerType) {
        // Logs both strings locally before building the event; a null code prints as "null" here
        // but is left out of the event map.
        Log.e(TAG, "Logging ERROR: errorCode=" + errorCode + " errorString=" + errorString);

        logEvent(SnoopyEvent.VIDEO_ERROR,
                defaultVideoParamProvider
                        .getDefaultParams()
                        .withParam("ecode", errorCode)
                        .withParam("estring", errorString)
                        .withParam("dur", durationWatched)
                        .withParam("play_pos", currentPlayPosition)
                        .withParam("prt", playerType).withParam("V_sec", "pb"));
    }

    void logWarn(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                 final String ecode, final String estring) {
        Log.e(TAG, "Logging WARN: ecode=" + ecode + " estring=" + estring);

        // Reuses the error keys, so a warning differs from an error event only by its name and the
        // absence of dur, play_pos and prt.
        logEvent(SnoopyEvent.VIDEO_WARN,
                defaultVideoParamProvider.getDefaultParams()
                                         .withParam("ecode", ecode)
                                         .withParam("estring", estring).withParam("V_sec",
                        "pb"));
    }

    void logInfo(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                 final String ecode, final String estring) {
        Log.e(TAG, "Logging INFO: ecode=" + ecode + " estring=" + estring);
        logEvent(SnoopyEvent.VIDEO_INFO,
                defaultVideoParamProvider.getDefaultParams()
                                         .withParam("ecode", ecode)
                                         .withParam("estring", estring).withParam("V_sec",
                        "pb"));
    }

    void logPlayPauseTap(@NonNull final DefaultVideoParamProvider
                                 defaultVideoParamProvider, final boolean play, final long playbackPosition, final long durationWatched) {
        // value is "play" when play is true, otherwise "pause"; control events are tagged "ctrl"
        // and sent with usergenf true.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("value", (play ? "play" : "pause"))
                                                             .withParam("play_pos",
                                                                     playbackPosition)
                                                             .withParam("dur", durationWatched)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.VIDEO_PLAY_PAUSE_TAP, true, paramBuilder);
    }

    void logPlaybackScrub(@NonNull final DefaultVideoParamProvider
                                  defaultVideoParamProvider, final long loadTime, final long scrubBegin, final long scrubEnd,
                          final long durationWatched) {
        // value and value_e hold the scrub start and end positions, and ffdt repeats the load time
        // also sent with the start and completion events.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("ffdt", loadTime)
                                                             .withParam("value", scrubBegin)
                                                             .withParam("value_e", scrubEnd)
                                                             .withParam("dur", durationWatched)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.PLAYBACK_SCRUB, true, paramBuilder);
    }

    void logVolumeChange(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                         final String volumeBegin, final String volumeEnd, final long playbackPosition) {
        // Volume levels arrive as strings, so a null begin or end level is omitted from the map
        // rather than sent.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("value", volumeBegin)
                                                             .withParam("value_e", volumeEnd)
                                                             .withParam("play_pos", playbackPosition)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.VOLUME_CHANGE, true, paramBuilder);
    }

    void logChromeToggle(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                         final boolean isChromeHidden, final long playbackPosition) {
        // value is inverted relative to the flag: hidden chrome sends "0" and visible chrome sends
        // "1".
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("value", (isChromeHidden ? "0" : "1"))
                                                             .withParam("play_pos", playbackPosition)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.CHROME_TOGGLE, true, paramBuilder);
    }

    void logCaptionsToggle(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                           final boolean isToggleOff, final long playbackPosition) {
        // Unlike the chrome toggle, value here is the boolean itself, so turning captions off
        // sends true.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("value", isToggleOff)
                                                             .withParam("play_pos",
                                                                     playbackPosition)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.CAPTIONS_BUTTON_TAP, true, paramBuilder);
    }

    void logAdClick(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                    final long playbackPosition) {
        // Carries only the playback position and the control tag on top of the defaults.
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("play_pos", playbackPosition)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.AD_CLICK, true, paramBuilder);
    }

    /**
     * Shared by the full and windowed variants, which differ only in value: "1" for full, "0" for
     * windowed.
     */
    private void logDisplayModeToggle(@NonNull final DefaultVideoParamProvider
                                              defaultVideoParamProvider, final long playbackPosition, final String value) {
        ParamBuilder paramBuilder = defaultVideoParamProvider.getDefaultParams()
                                                             .withParam("value", value)
                                                             .withParam("play_pos",
                                                                     playbackPosition)
                                                             .withParam("V_sec", "ctrl");
        logEvent(SnoopyEvent.DISPLAY_MODE_TOGGLE, true, paramBuilder);
    }

    void logDisplayModeFull(@NonNull final DefaultVideoParamProvider defaultVideoParamProvider,
                            final long playbackPosition) {
        logDisplayModeToggle(defaultVideoParamProvider, playbackPosition, "1");
    }

    void logDisplayModeWindowed(@NonNull final DefaultVideoParamProvider
                                        defaultVideoParamProvider, final long playbackPosition) {
        logDisplayModeToggle(defaultVideoParamProvider, playbackPosition, "0");
    }

    private void logEvent(final SnoopyEvent event, final ParamBuilder paramBuilder) {
        // Non-control events come through here and are therefore marked usergenf false.
        logEvent(event, false, paramBuilder);
    }

    /**
     * Nothing is sent if the YSNSnoopy is gone, and the builder's map is handed over with the
     * user-interaction flag added as "usergenf". The direct URL is read from FeatureManager on
     * every event, so a changed setting applies to the next event.
     */
    private void logEvent(final SnoopyEvent event, final boolean isFromUserInteraction,
                          final ParamBuilder paramsBuilder) {
        YSNSnoopy ysnSnoopy = getSnoopyInstance();
        if (null != ysnSnoopy) {
            // withParam writes usergenf into the caller's builder, and build returns that same map
            // rather than a copy, so the map handed to logDirectEvent is the builder's own state.
            ysnSnoopy.logDirectEvent(event.toString(), paramsBuilder.withParam("usergenf", isFromUserInteraction).build(), 100,
                    mFeatureManager.getLogVideoDirectUrl());
        }
    }

    YSNSnoopy getSnoopyInstance() {
        // Returns null once the YSNSnoopy has been collected, so callers must check the result as
        // logEvent does.
        return null == mSnoopyRef ? null : mSnoopyRef.get();
    }

    /**
     * Chainable wrapper around a single HashMap; each withParam call mutates and returns the same
     * builder.
     */
    static class ParamBuilder {

        private Map<String, Object> params;

        private ParamBuilder() {
            params = new HashMap<>();
        }

        static ParamBuilder newInstance() {
            return new ParamBuilder();
        }

        ParamBuilder withParam(final String key, final Object value) {
            // Empty or null keys and null values are skipped silently, e.g. withParam("url", null)
            // leaves the map unchanged while withParam("dur", 0L) stores 0. A repeated key
            // replaces the earlier value.
            if (!TextUtils.isEmpty(key) && null != value) {
                params.put(key, value);
            }
            return this;
        }

        Map<String, Object> build() {
            // Returns the live map rather than a snapshot, so withParam calls made after build
            // still change it.
            return params;
        }
    }

}
