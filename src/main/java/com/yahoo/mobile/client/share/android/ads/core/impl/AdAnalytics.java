package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;

/**
 * Base class for reporting ad errors and ad actions. All hooks do nothing
 * by default.
 */
public abstract class AdAnalytics {
    /**
     * Every log method here has an empty body and none forwards to another overload. A subclass
     * must override each overload it wants, because overriding one logError does not catch calls
     * to the other.
     */
    protected AdManager manager;

    /**
     * The manager is stored as given, with no null check, so subclasses must cope with a null
     * manager themselves.
     */
    public AdAnalytics(AdManager manager) {
      this.manager = manager;
    }

    /**
     * A call to report an ad-specific error (e.g. showing, clicking, etc).
     * @param ad the ad on which the error occurred
     * @param statusCode the status code
     * @param statusValue the status value
     * @param fromUserInteraction whether the error came from a user interaction
     */
    public void logError(Ad ad, int statusCode, String statusValue, boolean fromUserInteraction) {
    }

    /**
     * A call to report an ad-specific error (e.g. showing, clicking, etc).
     * @param ad the ad on which the error occurred
     * @param statusCode the status code
     * @param statusValue the status value
     * @param url the url involved
     * @param fromUserInteraction whether the error came from a user interaction
     */
    public void logError(Ad ad, int statusCode, String statusValue, String url,
                         boolean fromUserInteraction) {
    }

    /**
     * A call to report an ad-specific interaction on ad
     * @param ad the ad on which the action occurred
     * @param statusCode the status code
     * @param statusValue the status value
     * @param url the url involved
     * @param fromUserInteraction whether the action came from a user interaction
     */
    public void logAdAction(Ad ad, int statusCode, String statusValue, String url ,
                            boolean fromUserInteraction) {
    }


    /**
     * A call to report an ad-specific interaction on ad
     * @param ad the ad on which the action occurred
     * @param statusCode the status code
     * @param statusValue the status value
     * @param url the url involved
     * @param fromUserInteraction whether the action came from a user interaction
     * @param logAllSinks whether to log to all sinks
     */
    public void logAdAction(Ad ad, int statusCode, String statusValue, String url ,
                            boolean fromUserInteraction, boolean logAllSinks) {
    }

    /**
     * A call to report an ad-unit-specific interaction on ad unit
     * @param adUnit the unit on which the action occurred
     * @param statusCode the status code
     * @param statusValue the status value
     * @param url the url involved
     * @param fromUserInteraction whether the action came from a user interaction
     */
    public void logAdUnitAction(AdUnit adUnit, int statusCode, String statusValue,
                            String url , boolean fromUserInteraction) {
    }
}
