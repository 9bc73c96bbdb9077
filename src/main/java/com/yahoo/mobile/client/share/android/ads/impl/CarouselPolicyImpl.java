package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.CarouselPolicy;

/**
 * Implements CarouselPolicy.
 */
public class CarouselPolicyImpl implements CarouselPolicy {

    /**
     * Package-private, so code in the same package can change these after construction.
     */
    int relativePosition;
    int adSlotsCount;

    /**
     * Values are stored unchecked. Zero or negative inputs are kept as given and make isValid
     * return false.
     */
    public CarouselPolicyImpl(int relativePosition, int adSlotsCount) {
        this.relativePosition = relativePosition;
        this.adSlotsCount = adSlotsCount;
    }

    /**
     * A carousel policy holding zero values cannot be told apart from one that was never set, so
     * client code must call {@link #isValid()} before using other methods.
     * @return true if both the relative position and the ad slot count are positive.
     */
    @Override
    public boolean isValid() {
        return relativePosition > 0 && adSlotsCount > 0;
    }

    @Override
    public int getRelativePosition() {
        return relativePosition;
    }

    @Override
    public int getAdSlotsCount() {
        return adSlotsCount;
    }

}
