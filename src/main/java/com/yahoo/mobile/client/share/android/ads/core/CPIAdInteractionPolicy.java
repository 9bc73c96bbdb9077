/*
 * Holds interaction settings for CPI ads, at present a show-market timeout read from config maps.
 * The Builder gathers values into its own buildData through fill, populate, merge or
 * setShowMarketTimeout. When a policy is built, create makes a blank instance and buildUp hands it
 * a clone of buildData, so later builder edits do not reach a built policy. Copying a policy uses
 * the same two steps: createClone makes a blank instance and buildUpClone gives it a clone of
 * data.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

public class CPIAdInteractionPolicy extends AdPolicy {

    private CPIInteractionPolicyData data;

    private CPIAdInteractionPolicy() {
        data = new CPIInteractionPolicyData();
    }

    @Override
    protected CPIAdInteractionPolicy createClone() throws CloneNotSupportedException {
        return new CPIAdInteractionPolicy();
    }

    /**
     * Expects the blank instance from createClone; a policy of any other class fails the cast with
     * ClassCastException.
     */
    @Override
    protected CPIAdInteractionPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIAdInteractionPolicy rv = (CPIAdInteractionPolicy) policy;
        if (data != null) {
            rv.data = data.clone();
        }
        return rv;
    }

    public int getShowMarketTimeout() {
        return data.showMarketTimeout;
    }

    public static class Builder extends AdPolicy.Builder {

        private CPIInteractionPolicyData buildData;

        /**
         * Constructor of Builder.
         */
        public Builder() {
            buildData = new CPIInteractionPolicyData();
        }

        @Override
        protected CPIAdInteractionPolicy create() {
            return new CPIAdInteractionPolicy();
        }

        /**
         * The argument must be the instance made by create, or the cast throws.
         */
        @Override
        protected CPIAdInteractionPolicy buildUp(final AdPolicy adPolicy) {
            CPIAdInteractionPolicy policy = (CPIAdInteractionPolicy) adPolicy;
            try {
                policy.data = buildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * A null override leaves this builder unchanged; a non-null one must be this Builder class
         * or the cast throws.
         */
        public Builder merge(final AdPolicy.Builder overrideBuilder) {
            if (overrideBuilder != null) {
                Builder override = (Builder) overrideBuilder;
                buildData.merge(override.buildData);
            }
            return this;
        }

        /**
         * The general _interaction section is applied before _interaction_cpi, so CPI-specific
         * values are written last; a null map does nothing and an absent section comes back null
         * and is skipped by populate.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap) {
            if (configMap != null) {
                populate(configMap.get("_interaction"));
                populate(configMap.get("_interaction_cpi"));
            }
            return this;
        }

        protected void populate(final Map<String, Object> config) {
            if (config != null) {
                buildData.populate(config);
            }
        }

        public Builder setShowMarketTimeout(int value) {
            buildData.setShowMarketTimeout(value);
            return this;
        }
    }

}
