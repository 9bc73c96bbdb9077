package com.yahoo.doubleplay.model;

import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;

import java.net.URL;
import java.util.Locale;

/**
 * This class represents the display policy for Ads in stream view.
 */
public class AdDisplayPolicy {

    /**
     * The first ad goes at index 2 unless a positive start position is supplied; the constructor
     * falls back here for zero or negative input.
     */
    public static final int DEFAULT_START_POSITION = 2;
    /**
     * Fallback gap between ads, used when the supplied interval is 2 or less.
     */
    public static final int DEFAULT_INTERVAL = 5;
    /**
     * The constructor keeps an interval only when it is above this value, so 3 is the smallest
     * accepted gap; 2 becomes 5.
     */
    private static final int MIN_ALLOWABLE_INTERVAL = 2;

    /** Default Ad Info URL is required */
    public static final String DEFAULT_AD_INFO_URL = "https://info.yahoo.com/privacy/us/yahoo/relevantads.html";
    private static final String STREAM_AD_START_POSITION_IS = "Stream Ad start position is %d";
    private static final String STREAM_AD_INTERVAL_IS = "Stream Ad Interval is %d";
    private static final String AD_INFO_URL_WAS_NULL_EMPTY = "Ad Info Url is null/empty";
    private static final String AD_ICON_URL_WAS_NULL_EMPTY = "Ad icon Url is null/empty";
    /**
     * the position in the stream where the first ad will be shown.
     */
    private int startPosition = DEFAULT_START_POSITION;

    /**
     * The delta in the stream after which the following Ads will be displayed. Must be greater than
     * MIN_ALLOWABLE_INTERVAL
     */
    private int interval = DEFAULT_INTERVAL;

    private int backgroundColor;

    /**
     * the image to be used to display on the Dollar Icon
     */
    private String dollarSignUrl;

    /**
     * The ad info url
     */
    private String adInfoUrl = DEFAULT_AD_INFO_URL;

    public AdDisplayPolicy() {

    }

    /**
     * Bad values are swapped for defaults and a crash breadcrumb is left, so building a policy
     * never throws. A missing icon URL leaves dollarSignUrl null, while a missing info URL falls
     * back to the default.
     */
    public AdDisplayPolicy(int startPosition, int interval, int backgroundColor, URL dollarSignUrl, URL adInfoUrl) {

        if (startPosition <= 0) {
            YCrashAnalytics.leaveBreadcrumb(String.format(Locale.US, STREAM_AD_START_POSITION_IS, startPosition));
            this.startPosition = DEFAULT_START_POSITION;
        } else {
            this.startPosition = startPosition;
        }

        if (interval <= MIN_ALLOWABLE_INTERVAL) {
            YCrashAnalytics.leaveBreadcrumb(String.format(Locale.US, STREAM_AD_INTERVAL_IS, interval));
            this.interval = DEFAULT_INTERVAL;
        } else {
            this.interval = interval;
        }

        this.backgroundColor = backgroundColor;

        if (dollarSignUrl != null && dollarSignUrl.toExternalForm().length() > 0) {
            this.dollarSignUrl = dollarSignUrl.toExternalForm();
        } else {
            YCrashAnalytics.leaveBreadcrumb(AD_ICON_URL_WAS_NULL_EMPTY);
        }

        // This is optional so don't break if url is null
        if (adInfoUrl != null && adInfoUrl.toExternalForm().length() > 0) {
            this.adInfoUrl = adInfoUrl.toExternalForm();
        } else {
            YCrashAnalytics.leaveBreadcrumb(AD_INFO_URL_WAS_NULL_EMPTY);
            this.adInfoUrl = DEFAULT_AD_INFO_URL;
        }
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Stores the value as given, without the range checks the constructor applies.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Stores the value as given; unlike the constructor, this does not replace 2 or less with the
     * default.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Null when the constructor got a null or empty icon URL.
     */
    public String getDollarSignImageUrl() {
        return dollarSignUrl;
    }

    public String getAdInfoUrl() {
        return adInfoUrl;
    }
}
