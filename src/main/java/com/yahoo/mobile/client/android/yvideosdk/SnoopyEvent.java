/*
 * Lists tracking events, each paired with a short code. toString returns that code, so string
 * concatenation or String.valueOf yields the code, while name() still returns the constant's
 * identifier.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Tracking events, reported by their short string value.
 */
public enum SnoopyEvent {
    VIDEO_REQUESTED("v_request"),
    VIDEO_PLAYER_INITIALIZED("v_pl_init"),
    VIDEO_API_CALL("v_api"),
    VIDEO_STARTED("v_start"),
    VIDEO_PROGRESS("v_prog"),
    VIDEO_VIEW("v_strm_view"),
    VIDEO_STALLED("v_stall"),
    VIDEO_BIT_RATE_CHANGED("v_btrt"),
    VIDEO_RESUMED("v_resm"),
    VIDEO_COMPLETED("v_comp"),
    VIDEO_INCOMPLETE("v_ncomp"),

    /**
     * Player-Level UI Interactions
     */
    VIDEO_PLAY_PAUSE_TAP("ui_pp"),
    /**
     * The groups below reuse the same shape; only the code passed to the constructor changes.
     */
    PLAYBACK_SCRUB("ui_seek"),
    VOLUME_TAP("ui_tv"),
    VOLUME_CHANGE("ui_cv"),
    CHROME_TOGGLE("ui_tc"),
    CAPTIONS_TOGGLE("ui_cctog"),
    CAPTIONS_LANGUAGE_CHANGE("ui_cclng"),
    CAPTIONS_STYLE_CHANGE("ui_ccstl"),
    CAPTIONS_BUTTON_TAP("ui_ccstg"),
    DISPLAY_MODE_TOGGLE("ui_fs"),
    REPLAY_TAP("ui_esrpl"),

    /**
     * Generic
     */
    VIDEO_ERROR("error"),
    VIDEO_WARN("warn"),
    VIDEO_INFO("info"),

    /**
     * Ad events
     */
    AD_START("ad_start"),
    AD_COMPLETED("ad_comp"),
    AD_INCOMPLETE("ad_ncomp"),
    AD_CLICK("ad_click");

    /**
     * Set once per constant at class initialisation and never changed.
     */
    private final String mStringValue;

    SnoopyEvent(final String stringValue) {
        mStringValue = stringValue;
    }

    /**
     * Because toString returns the code, SnoopyEvent.valueOf expects the constant name, such as
     * VIDEO_STARTED, and not its code, such as v_start.
     */
    @Override
    public String toString() {
        return mStringValue;
    }
}
