/*
 * Instances come only from the static build methods, and each one sets just the fields for one
 * event kind. Impressions carry a stream position, a display mode and, for carousels, a carousel
 * position. Video starts carry skip, autoplay, mute and started flags and the player size, while
 * quartile events carry the quartile and a full-screen flag. Fields a builder does not set keep
 * their defaults, 0, false or null, so readers must know which builder made an instance.
 */
package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Encapsulates the parameters used for notifications like 'click', 'impression' etc
 */
public class AdParams {

    /**
     * Shared instance with every field at its default: position 0, null display and carousel
     * position, and every flag false.
     */
    public static final AdParams EMPTY = new AdParams();

    public enum AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL
    }

    private int streamPosition;

    public boolean isVideoFullScreen() {
        return isVideoFullScreen;
    }

    private boolean isVideoFullScreen;
    /**
     * Boxed so that params other than carousel impressions report null rather than 0.
     */
    private Integer carouselPosition;
    /**
     * Set only by the three impression builders; null for video-start and quartile params.
     */
    private AdDisplay adDisplay;
    private boolean isSkipAvailable;
    private boolean autoPlayed;
    private boolean isVideoStarted;
    private boolean isMuted;
    private int playerHeight;
    private int playerWidth;
    private int quartile;

    /**
     * Protected, so outside code uses the builders while subclasses can still extend the class.
     */
    protected AdParams() {
        // do nothing
    }

    public static AdParams buildStreamImpression(int position) {
        AdParams adParams = new AdParams();
        adParams.streamPosition = position;
        adParams.adDisplay = AdDisplay.STREAM;
        return adParams;
    }

    public static AdParams buildCarouselImpression(int position, int carouselPosition) {
        AdParams adParams = new AdParams();
        adParams.streamPosition = position;
        adParams.carouselPosition = carouselPosition;
        adParams.adDisplay = AdDisplay.CAROUSEL;
        return adParams;
    }

    public static AdParams buildPencilImpression(int position) {
        AdParams adParams = new AdParams();
        adParams.streamPosition = position;
        adParams.adDisplay = AdDisplay.PENCIL;
        return adParams;
    }

    /**
     * Height comes before width in the argument list; adDisplay stays null and position stays 0.
     */
    public static AdParams buildVideoStart(boolean isSkipAvailable,
                                           boolean isAutoPlayed,
                                           int playerHeight,
                                           int playerWidth,
                                           boolean mute,
                                           boolean isVideoStarted) {
        AdParams adParams = new AdParams();
        adParams.isSkipAvailable = isSkipAvailable;
        adParams.autoPlayed = isAutoPlayed;
        adParams.playerHeight = playerHeight;
        adParams.playerWidth  = playerWidth;
        adParams.isMuted = mute;
        adParams.isVideoStarted = isVideoStarted;
        return adParams;
    }

    /**
     * Stores the quartile number as given, with no range check.
     */
    public static AdParams buildQuartileParams(int quartile, boolean isVideoFullScreen) {
        AdParams adParams = new AdParams();
        adParams.quartile = quartile;
        adParams.isVideoFullScreen = isVideoFullScreen;
        return adParams;
    }

    public int getPosition() {
        return streamPosition;
    }

    public Integer getCarouselPosition() {
        return carouselPosition;
    }

    public AdDisplay getAdDisplay() {
        return adDisplay;
    }

    public boolean isSkipAvailable() {
        return isSkipAvailable;
    }

    public boolean isAutoPlayed() {
        return autoPlayed;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getQuartile() {
        return quartile;
    }

    public boolean isVideoStarted() {
        return isVideoStarted;
    }
}
