package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPIMPPExpandablePhoneAdRenderPolicy
        extends ExpandablePhoneAdRenderPolicy
        implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;

    private CPIMPPExpandablePhoneAdRenderPolicy() {
    }

    @Override
    protected CPIMPPExpandablePhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPIMPPExpandablePhoneAdRenderPolicy();
    }

    /**
     * The parent's buildUpClone copies its part and returns the instance cast here. The copy then
     * gets a clone of cpiData rather than the same object, and a null cpiData stays null.
     */
    @Override
    protected CPIMPPExpandablePhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIMPPExpandablePhoneAdRenderPolicy rv = (CPIMPPExpandablePhoneAdRenderPolicy) super.buildUpClone(policy);
        if (cpiData != null) {
            rv.cpiData = cpiData.clone();
        }
        return rv;
    }

    @Override
    public String getDownloadsText(final String locale) {
        return getStringForLocale(cpiData.downloadsText, locale);
    }

    @Override
    public int getDownloadsTextColor() {
        return cpiData.downloadsTextColor;
    }

    /**
     * Picks the install label for the locale from cpiData.installText through getStringForLocale.
     */
    @Override
    public String getInstallText(final String locale) {
        return getStringForLocale(cpiData.installText, locale);
    }

    @Override
    public int getInstallTextColor() {
        return cpiData.installTextColor;
    }

    /**
     * Returns the stored rating threshold unchanged.
     */
    @Override
    public double getMinAppRatingVisibility() {
        return cpiData.minAppRatingVisibility;
    }

    @Override
    public int getAppNameTextColor() {
        return cpiData.appNameTextColor;
    }

    @Override
    public int getCategoryTextColor() {
        return cpiData.categoryTextColor;
    }

    public static class Builder extends ExpandablePhoneAdRenderPolicy.Builder {

        private AdPolicy.CPIRenderPolicyData cpiBuildData;

        /**
         * Constructor of Builder.
         */
        public Builder() {
            cpiBuildData = new AdPolicy.CPIRenderPolicyData();
        }

        @Override
        protected CPIMPPExpandablePhoneAdRenderPolicy create() {
            return new CPIMPPExpandablePhoneAdRenderPolicy();
        }

        /**
         * The parent fills the same object and its return value is ignored. The cast requires the
         * instance made by create. The policy then receives a clone of cpiBuildData, so later
         * builder edits do not reach it.
         */
        @Override
        protected ExpandablePhoneAdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPIMPPExpandablePhoneAdRenderPolicy policy = (CPIMPPExpandablePhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * Nothing is merged for a null override; otherwise the parent merges first and the CPI
         * data second, and the override must be this Builder class or the cast throws.
         */
        @Override
        public Builder merge(final AdPolicy.Builder overrideBuilder) {
            if (overrideBuilder != null) {
                super.merge(overrideBuilder);
                Builder override = (Builder) overrideBuilder;
                cpiBuildData.merge(override.cpiBuildData);
            }
            return this;
        }

        /**
         * A null map is ignored. Otherwise the same map goes to the parent's populate and then to
         * cpiBuildData, so one section may hold keys for both, and later calls overwrite what
         * earlier ones set.
         */
        @Override
        public void populate(final Map<String, Object> configMap, final Context context) {
            if (configMap != null) {
                super.populate(configMap, context);
                cpiBuildData.populate(configMap, context);
            }
        }

    }

}
