package com.yahoo.mobile.client.share.android.ads;

/**
 * Holds params that should be given to Fetcher for some display methods.
 */
public class AdParams {
    /** Carousel position: set for Carousel, null for other display methods */
    private Integer carouselPosition;

    /** Position in stream for all display methods */
    private int position;

    /** Ad display */
    private AdDisplay adDisplay = AdDisplay.STREAM;

    /**
     * Params for a stream item impression
     * @param currentPosition position in stream
     * @return AdParams
     */
    public static AdParams buildStreamImpression(final int currentPosition) {
        // A plain stream impression keeps adDisplay at STREAM and carouselPosition at null.
        AdParams params = new AdParams();
        params.setPosition(currentPosition);

        return params;
    }

    /**
     * Params for a carousel page impression
     * @param currentPosition position in stream
     * @param carouselPosition position in carousel
     * @return AdParams
     */
    public static AdParams buildCarouselImpression(final int currentPosition,
                                                   final int carouselPosition) {
        AdParams params = new AdParams();
        params.setPosition(currentPosition);
        // The only call of setCarouselPosition, and always with a non-null value, so the result is
        // always CAROUSEL.
        params.setCarouselPosition(carouselPosition);

        return params;
    }

    /**
     * Params for a pencil item impression
     * @param currentPosition position in stream
     * @return AdParams
     */
    public static AdParams buildPencilImpression(final int currentPosition) {
        AdParams params = new AdParams();
        params.setPosition(currentPosition);
        // Pencil impressions leave carouselPosition null; only adDisplay changes.
        params.setPencilDisplay();

        return params;
    }

    /** Client should not instantiate this class, use builders in the class instead  */
    @Deprecated
    public AdParams() {

    }

    /**
     * To get the position of the particular ad based on the set stream interval
     * @return position in stream
     */
    public int getPosition() {
        return position;
    }

    /**
     * To set the position of the particular ad based on the set stream interval
     * @param position position in stream
     * @return AdParams
     */
    @Deprecated
    public AdParams setPosition(int position) {
        // Changes only the position; adDisplay and carouselPosition are left as they were.
        this.position = position;

        return this;
    }

    /**
     * To return carouselPosition
     * @return carouselPosition
     */
    public Integer getCarouselPosition() {
        // Null for stream and pencil impressions; set only by buildCarouselImpression().
        return carouselPosition;
    }

    private void setPencilDisplay() {
        adDisplay = AdDisplay.PENCIL;
    }

    private AdParams setCarouselPosition(Integer carouselPosition) {
        this.carouselPosition = carouselPosition;
        // Null falls back to STREAM, so clearing the carousel position also drops the CAROUSEL
        // display.
        if (carouselPosition != null) {
            adDisplay = AdDisplay.CAROUSEL;
        } else {
            adDisplay = AdDisplay.STREAM;
        }

        return this;
    }

    /**
     * STREAM unless the object came from buildCarouselImpression() or buildPencilImpression().
     */
    public AdDisplay getAdDisplay() {
        return adDisplay;
    }

    /**
     * Possible ad display placements
     * STREAM, CAROUSEL and PENCIL
     */
    public enum AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL;
    }
}
