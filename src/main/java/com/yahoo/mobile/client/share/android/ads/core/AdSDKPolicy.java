/*
 * Holds app-wide SDK policy values, such as the minimum time between ad requests, in one
 * SDKPolicyData. Its Builder fills that data from the "_app" section of a parsed policy map, or
 * merges in another builder's data, and buildUp gives each new policy its own clone. Cloning a
 * built policy goes through createClone and buildUpClone, which copy the data the same way.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class AdSDKPolicy extends AdPolicy {
    /**
     * getMinTimeBetweenRequests reads this without a null check, so the builder or clone path must
     * set it first.
     */
    private SDKPolicyData data;

    @Override
    protected AdSDKPolicy createClone() throws CloneNotSupportedException {
        return new AdSDKPolicy();
    }

    @Override
    protected AdSDKPolicy buildUpClone(AdPolicy ap) throws CloneNotSupportedException {
        AdSDKPolicy rv = (AdSDKPolicy) ap;
        // A null data stays null in the copy.
        if (data != null) rv.data = data.clone();
        return rv;
    }

    public long getMinTimeBetweenRequests() {
        return data.minTimeBetweenRequests;
    }

    public static class Builder extends AdPolicy.Builder {
        private SDKPolicyData sdkPolicyData = new SDKPolicyData();

        protected AdSDKPolicy create() {
            return new AdSDKPolicy();
        }
        protected AdSDKPolicy buildUp(AdPolicy ap) {
            AdSDKPolicy rv = (AdSDKPolicy)ap;
            // If cloning throws, the exception is swallowed and data stays null.
            try {
                rv.data = sdkPolicyData.clone();
            } catch (CloneNotSupportedException e) {}
            return rv;
        }

        public Builder merge(AdPolicy.Builder other) {
            if (other != null) {
                // Requires an AdSDKPolicy.Builder; any other builder type throws
                // ClassCastException.
                Builder overrideBuilder = (Builder) other;
                sdkPolicyData.merge(overrideBuilder.sdkPolicyData);
            }
            return this;
        }

        public Builder fill(Map<String, Map<String, Object>> policies, Context context) {
            if (policies != null) {
                // Reads only the "_app" section; an absent section is skipped by populate's null
                // check.
                populate(policies.get("_app"), context);
            }
            return this;
        }
        protected void populate(Map<String, Object> jsonObject, Context context) {
            if (jsonObject != null) {
                sdkPolicyData.populate(jsonObject, context);
            }
        }
    }
}
