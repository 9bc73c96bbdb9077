package com.yahoo.mobile.client.share.android.ads;

/**
 * Represents carousel policies.
 */
public interface CarouselPolicy {

    /**
     * @return true if policy is valid, false otherwise
     */
    public boolean isValid();

    /**
     * @return amount of slots for ads in the carousel
     */
    public int getAdSlotsCount();

    /**
     * @return position of ad slots relative to the cards from database
     */
    public int getRelativePosition();
}
