/*
 * Holds the carousel-specific settings of an ad unit, ad margin and ad overlap, on top of the
 * generic unit policy. A Builder gathers these settings. fill populates it from the "_unit" config
 * section and then from the "_unit_carousel" section, and merge can fold in another carousel
 * builder's data. buildUp then gives the new policy a clone of the builder's carousel data.
 * Cloning a policy clones the carousel data as well, so each policy holds its own data object.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

/**
 * Holder for Carousel ad unit information that is retrieved from server
 * or created by the client
 */
public final class CarouselAdUnitPolicy extends AdUnitPolicy {


    private CarouselAdUnitPolicy() { }

    /** {@inheritDoc} */
    @Override
    protected CarouselAdUnitPolicy createClone() throws CloneNotSupportedException {
        return new CarouselAdUnitPolicy();
    }

    /**
     * Set only by Builder.buildUp or buildUpClone. The getters below read it directly, so one of
     * those must have set it first.
     */
    private AdPolicy.CarouselUnitPolicyData carouselData;

    /** {@inheritDoc} */
    @Override
    protected CarouselAdUnitPolicy buildUpClone(AdPolicy instance) throws CloneNotSupportedException {
        CarouselAdUnitPolicy rv = (CarouselAdUnitPolicy) super.buildUpClone(instance);

        if (carouselData != null) {
            // The copy gets a clone of the data rather than this instance's reference. A null
            // field stays null on the copy.
            rv.carouselData = carouselData.clone();
        }

        return rv;
    }

    public int getAdMargin() { return carouselData.adMargin;}
    public int getAdOverlap() { return carouselData.adOverlap;}

    /**
     * Builds up instances of CarouselAdUnitPolicy objects
     */
    public static class Builder extends AdUnitPolicy.Builder {

        private AdPolicy.CarouselUnitPolicyData carouselBuildData;

        /**
         * Configures default settings for the CarouselAdUnitPolicy
         */
        public Builder() {
            super();

            carouselBuildData = new AdPolicy.CarouselUnitPolicyData();
        }

        @Override
        protected CarouselAdUnitPolicy create() {
            return new CarouselAdUnitPolicy();
        }

        @Override
        protected CarouselAdUnitPolicy buildUp(AdPolicy ap) {
            super.buildUp(ap);
            CarouselAdUnitPolicy policy = (CarouselAdUnitPolicy) ap;

            try {
                // The policy gets a clone rather than the builder's own object. If cloning throws,
                // the field keeps whatever value it had.
                policy.carouselData = carouselBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // can't do much
            }

            return policy;
        }

        /** {@inheritDoc} */
        @Override
        public Builder merge(AdPolicy.Builder override) {
            if (override != null) {
                super.merge(override);
                // The override must itself be a carousel Builder, or this cast throws
                // ClassCastException. The null check above skips both merges.
                Builder carouselOverride = (Builder) override;
                carouselBuildData.merge(carouselOverride.carouselBuildData);
            }
            return this;
        }

        /**
         * Populates the builder from the generic unit config and the carousel unit config
         */
        public Builder fill(Map<String, Map<String, Object>> configMap) {
            if (configMap != null) {
                // Generic settings are populated first and carousel settings second. A section
                // missing from the map yields null, which populate skips.
                populate(configMap.get("_unit"));
                populate(configMap.get("_unit_carousel"));
            }
            return this;
        }

        /** {@inheritDoc} */
        @Override
        protected void populate(Map<String, Object> config) {
            if (config != null) {
                super.populate(config);
                carouselBuildData.populate(config);
            }
        }
    }
}
