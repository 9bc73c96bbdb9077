package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

/**
 * Holder for Single ad unit information that is retrieved from server
 * or created by the client
 */
public final class SingleAdUnitPolicy extends AdUnitPolicy {

    /** {@inheritDoc} */
    @Override
    protected SingleAdUnitPolicy createClone() throws CloneNotSupportedException {
        return new SingleAdUnitPolicy();
    }

    /** {@inheritDoc} */
    @Override
    protected SingleAdUnitPolicy buildUpClone(AdPolicy instance) throws CloneNotSupportedException {
        SingleAdUnitPolicy rv = (SingleAdUnitPolicy) super.buildUpClone(instance);

        return rv;
    }

    /**
     * Builds up instances of SingleAdUnitPolicy objects
     */
    public static class Builder extends AdUnitPolicy.Builder {

        /**
         * Configures default settings for the SingleAdUnitPolicy
         */
        public Builder() {
            super();
        }

        @Override
        protected SingleAdUnitPolicy create() {
            return new SingleAdUnitPolicy();
        }

        @Override
        protected SingleAdUnitPolicy buildUp(AdPolicy ap) {
            super.buildUp(ap);
            // ap is expected to come from create(); any other type fails this cast.
            SingleAdUnitPolicy policy = (SingleAdUnitPolicy) ap;

            return policy;
        }

        /** {@inheritDoc} */
        @Override
        public Builder merge(AdPolicy.Builder override) {
            // A null override leaves this builder unchanged. No cast is needed, since there is no
            // single-specific data.
            if (override != null) {
                super.merge(override);
            }
            return this;
        }

        /**
         * Populates the builder from the generic unit config and the single unit config
         */
        public Builder fill(Map<String, Map<String, Object>> configMap) {
            if (configMap != null) {
                // Generic "_unit" values are applied before "_unit_single" ones.
                populate(configMap.get("_unit"));
                populate(configMap.get("_unit_single"));
            }
            return this;
        }

        /** {@inheritDoc} */
        @Override
        protected void populate(Map<String, Object> config) {
            // Unlike the carousel builder, there is no null check here. An absent section is
            // passed to super.populate as null.
            super.populate(config);
        }
    }
}
