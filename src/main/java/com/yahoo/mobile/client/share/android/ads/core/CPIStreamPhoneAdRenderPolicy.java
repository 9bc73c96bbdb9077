package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPIStreamPhoneAdRenderPolicy extends AdRenderPolicy implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;

    private CPIStreamPhoneAdRenderPolicy() {
    }

    @Override
    protected CPIStreamPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPIStreamPhoneAdRenderPolicy();
    }

    /**
     * The parent copies its part into the instance from createClone first. This step then gives
     * the copy its own clone of cpiData; a null cpiData is left null.
     */
    @Override
    protected CPIStreamPhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIStreamPhoneAdRenderPolicy rv = (CPIStreamPhoneAdRenderPolicy) super.buildUpClone(policy);
        if (cpiData != null) {
            rv.cpiData = cpiData.clone();
        }
        return rv;
    }

    /**
     * The label is resolved for the locale from cpiData.downloadsText by the inherited
     * getStringForLocale.
     */
    @Override
    public String getDownloadsText(final String locale) {
        return getStringForLocale(cpiData.downloadsText, locale);
    }

    @Override
    public int getDownloadsTextColor() {
        return cpiData.downloadsTextColor;
    }

    @Override
    public String getInstallText(final String locale) {
        return getStringForLocale(cpiData.installText, locale);
    }

    @Override
    public int getInstallTextColor() {
        return cpiData.installTextColor;
    }

    /**
     * Returns the configured threshold as stored; this class does no range check.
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

    public static class Builder extends AdRenderPolicy.Builder {

        private AdPolicy.CPIRenderPolicyData cpiBuildData;

        /**
         * Constructor of Builder.
         */
        public Builder() {
            cpiBuildData = new AdPolicy.CPIRenderPolicyData();
        }


        @Override
        protected CPIStreamPhoneAdRenderPolicy create() {
            return new CPIStreamPhoneAdRenderPolicy();
        }

        /**
         * The parent's return value is dropped and the same object is cast, so it has to be the
         * instance made by create. It then gets a clone of cpiBuildData, so builder changes made
         * afterwards stay out of it.
         */
        @Override
        protected AdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPIStreamPhoneAdRenderPolicy policy = (CPIStreamPhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * A non-null override is merged into the parent data and then into the CPI data, and must
         * be this Builder class or the cast throws; null leaves the builder unchanged.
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
         * Sections are applied broad to narrow, ending with _render_phone_stream_cpi, so the
         * narrower sections write last; a null map or an absent section has no effect.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap, final Context context) {
            if (configMap != null) {
                populate(configMap.get("_render"), context);
                populate(configMap.get("_render_phone"), context);
                populate(configMap.get("_render_phone_stream"), context);
                populate(configMap.get("_render_phone_stream_cpi"), context);
            }
            return this;
        }

        /**
         * One map feeds both the parent's populate and the CPI data, so a single section can hold
         * keys for either.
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
