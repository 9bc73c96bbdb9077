/*
 * Records when an interaction happened, which region was hit and, optionally, the visual state. It
 * renders them together with an ad into a brace-wrapped "key:value" string. For example, timestamp
 * 5000, an AdImpl created at 3000, region 2 and state 1 give "{ sn:2000, rg:2, st:1 }".
 */
package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.AdImpl;

/**
 * Class capturing a interaction contextual data. Can be serialized into a string for inclusion in tracking
 * parameters, etc.
 */
public class InteractionContext {
    public final long timestamp;
    public final int hitRegion;
    public final int visualState;
    /**
     * True only for the three-argument constructor. Otherwise visualState is -1 and "st" is left
     * out of the output.
     */
    public final boolean hasVisualState;

    public InteractionContext(long timestamp, int hitRegion, int visualState) {
        this.timestamp = timestamp;
        this.hitRegion = hitRegion;
        this.hasVisualState = true;
        this.visualState = visualState;
    }

    public InteractionContext(long timestamp, int hitRegion) {
        this.timestamp = timestamp;
        this.hitRegion = hitRegion;
        this.hasVisualState = false;
        this.visualState = -1;
    }

    public String valueForAd(Ad ad)
    {
        return valueForAd(ad, null, null);
    }

    public String valueForAd(Ad ad, String[] otherKeys, String[] otherValues) {
        StringBuilder valueBuilder = new StringBuilder();

        valueBuilder.append("{ sn:");

        // Stays -1 when the ad is not an AdImpl, which includes a null ad, because instanceof is
        // false for null.
        long staleness = -1;
        if (ad instanceof AdImpl) {
            staleness = timestamp - ((AdImpl)ad).getCreationTime();
        }

        valueBuilder.append(staleness);

        // A region of -1 leaves out the "rg" entry.
        if (hitRegion != -1) {
            valueBuilder.append(", rg:");
            valueBuilder.append(hitRegion);
        }

        if (hasVisualState) {
            valueBuilder.append(", st:");
            valueBuilder.append(visualState);
        }

        // Extra pairs are appended only when both arrays are non-null, non-empty and the same
        // length; otherwise all of them are ignored. Keys and values are written as-is, without
        // escaping.
        if (otherKeys != null && otherValues != null
                && otherKeys.length != 0 && otherValues.length != 0
                && otherKeys.length == otherValues.length) {
            for (int i = 0; i < otherKeys.length; i++) {
                valueBuilder.append(", ");
                valueBuilder.append(otherKeys[i]);
                valueBuilder.append(":");
                valueBuilder.append(otherValues[i]);
            }
        }

        valueBuilder.append(" }");

        return valueBuilder.toString();
    }
}
