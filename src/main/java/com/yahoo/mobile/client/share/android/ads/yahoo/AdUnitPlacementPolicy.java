/*
 * Holds stream placement limits for ad units: the minimum positions before the first ad and
 * between ads, each with a secondary variant. The values live in a PlacementPolicyData record
 * whose bit mask marks which fields were set, so merging lays only explicit values over earlier
 * ones. The Builder collects values from setters, from the "_placement" section of a config map,
 * or from another builder. It then gives each built policy its own copy of the record, and cloning
 * a policy copies the record the same way.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import com.yahoo.mobile.client.share.android.ads.core.AdPolicy;

import java.util.Map;

public class AdUnitPlacementPolicy extends AdPolicy {
    /**
     * Each setter writes its field and raises one mask bit: 2 for top, 4 for between, 8 for
     * secondary top, 0x10 for secondary between.
     */
    static final class PlacementPolicyData implements Cloneable {

        protected int mask = 0;
        protected int minDistanceFromTop = 0;
        protected int minDistanceBetweenAds = 0;
        protected int minDistanceFromTopSecondary = 0;
        protected int minDistanceBetweenAdsSecondary = 0;

        /**
         * A shallow copy is enough because every field is a primitive int, and the copy keeps the
         * mask with the set fields.
         */
        @Override
        public PlacementPolicyData clone() throws CloneNotSupportedException {
            return (PlacementPolicyData) super.clone();
        }

        /**
         * Copies only the fields whose bit is set in override. Example: this record has top 3 and
         * between 2, and override set only between to 5 (mask 4), so the result is top 3, between
         * 5. The setters also raise the bits in this record.
         */
        protected void merge(PlacementPolicyData override) {
            if (override == null) {
                return;
            }

            if ((override.mask & 2) != 0) {
                setMinDistanceFromTop(override.minDistanceFromTop);
            }
            if ((override.mask & 4) != 0) {
                setMinDistanceBetweenAds(override.minDistanceBetweenAds);
            }
            if ((override.mask & 8) != 0) {
                setMinDistanceFromTopSecondary(override.minDistanceFromTopSecondary);
            }
            if ((override.mask & 0x10) != 0) {
                setMinDistanceBetweenAdsSecondary(override.minDistanceBetweenAdsSecondary);
            }
        }

        /**
         * Each key present replaces its field and sets its bit, while absent keys keep their
         * values. A value that is not an Integer throws ClassCastException, and a null value
         * throws NullPointerException on unboxing.
         */
        protected void populate(Map<String, Object> config) {
            if (config == null) {
                return;
            }

            if (config.containsKey("minPositionsFromTopForStream")) {
                setMinDistanceFromTop((Integer) config.get("minPositionsFromTopForStream"));
            }
            if (config.containsKey("minPositionsBetweenAdsForStream")) {
                setMinDistanceBetweenAds((Integer) config.get("minPositionsBetweenAdsForStream"));
            }
            if (config.containsKey("secondaryMinPositionsFromTopForStream")) {
                setMinDistanceFromTopSecondary((Integer) config.get("secondaryMinPositionsFromTopForStream"));
            }
            if (config.containsKey("secondaryMinPositionsBetweenAdsForStream")) {
                setMinDistanceBetweenAdsSecondary((Integer) config.get("secondaryMinPositionsBetweenAdsForStream"));
            }
        }

        public void setMinDistanceFromTop(int value) {
            minDistanceFromTop = value;
            mask |= 2;
        }

        public void setMinDistanceBetweenAds(int value) {
            minDistanceBetweenAds = value;
            mask |= 4;
        }

        public void setMinDistanceFromTopSecondary(int value) {
            minDistanceFromTopSecondary = value;
            mask |= 8;
        }

        public void setMinDistanceBetweenAdsSecondary(int value) {
            minDistanceBetweenAdsSecondary = value;
            mask |= 0x10;
        }
    }


    /**
     * Starts as an all-zero record with no bits set, and a policy keeps it until a builder or a
     * clone replaces it.
     */
    private PlacementPolicyData data = new PlacementPolicyData();


    private AdUnitPlacementPolicy() {
        // use builder to create
    }

    @Override
    protected AdUnitPlacementPolicy createClone() throws CloneNotSupportedException {
        return new AdUnitPlacementPolicy();
    }

    /**
     * The cast requires the passed policy to be an AdUnitPlacementPolicy, such as the fresh one
     * createClone returns, and that policy then gets its own copy of this record.
     */
    @Override
    protected AdUnitPlacementPolicy buildUpClone(AdPolicy policy) throws CloneNotSupportedException {
        AdUnitPlacementPolicy rv = (AdUnitPlacementPolicy) policy;

        if (data != null) {
            rv.data = data.clone();
        }

        return rv;
    }

    /**
     * Only the primary values have getters. The secondary values appear only in toString.
     */
    public int getMinDistanceFromTop() {
        return data.minDistanceFromTop;
    }

    public int getMinDistanceBetweenAds() {
        return data.minDistanceBetweenAds;
    }

    @Override
    public String toString() {
        return "{AUPP[t=" + data.minDistanceFromTop + ",i=" + data.minDistanceBetweenAds
                + ",ts=" + data.minDistanceFromTopSecondary + ",is=" + data.minDistanceBetweenAdsSecondary + "]}";
    }

    // Builder ------------------------------------------------------------------------------------

    public static class Builder extends AdPolicy.Builder {

        private PlacementPolicyData buildData = new PlacementPolicyData();


        @Override
        protected AdUnitPlacementPolicy create() {
            return new AdUnitPlacementPolicy();
        }

        @Override
        protected AdUnitPlacementPolicy buildUp(AdPolicy ap) {
            AdUnitPlacementPolicy policy = (AdUnitPlacementPolicy) ap;
            // Cloning instead of sharing the record means later setter or merge calls on this
            // builder cannot change policies that are already built.
            try {
                policy.data = buildData.clone();
            } catch (CloneNotSupportedException e) {
                // never happens
            }
            return policy;
        }

        /**
         * The argument is cast to Builder, so any other AdPolicy.Builder subclass throws
         * ClassCastException. A null argument leaves this builder unchanged.
         */
        public Builder merge(AdPolicy.Builder builder) {
            if (builder != null) {
                Builder override = (Builder) builder;
                buildData.merge(override.buildData);
            }
            return this;
        }

        /**
         * Only the "_placement" entry is read. A missing entry gives null and changes nothing.
         */
        public Builder fill(Map<String, Map<String, Object>> configMap) {
            if (configMap != null) {
                populate(configMap.get("_placement"));
            }
            return this;
        }

        protected void populate(Map<String, Object> config) {
            if (config != null) {
                buildData.populate(config);
            }
        }

        /**
         * The builder has setters only for the primary fields, so secondary values can come only
         * through fill or merge.
         */
        public Builder setMinDistanceFromTop(int value) {
            buildData.setMinDistanceFromTop(value);
            return this;
        }

        public Builder setMinDistanceBetweenAds(int value) {
            buildData.setMinDistanceBetweenAds(value);
            return this;
        }
    }
}
