package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPIFullPhoneAdRenderPolicy extends AdRenderPolicy
        implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;


    private CPIFullPhoneAdRenderPolicy() {
    }

    /**
     * Chooses the label for the locale from cpiData.downloadsText through the base class helper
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
     * Returns the stored threshold as is; no bounds are applied here.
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

    @Override
    protected CPIFullPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPIFullPhoneAdRenderPolicy();
    }

    /**
     * The parent's copy step runs first and returns the instance cast here. The copy then receives
     * a clone of cpiData; a null cpiData stays null.
     */
    @Override
    protected CPIFullPhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIFullPhoneAdRenderPolicy rv = (CPIFullPhoneAdRenderPolicy) super.buildUpClone(policy);
        if (cpiData != null) {
            rv.cpiData = cpiData.clone();
        }
        return rv;
    }

    public static class Builder extends AdRenderPolicy.Builder {

        private AdPolicy.CPIRenderPolicyData cpiBuildData;

        /**
         * Constructor of Builder.
         */
        public Builder() {
            cpiBuildData = new CPIRenderPolicyData();
        }

        @Override
        protected CPIFullPhoneAdRenderPolicy create() {
            return new CPIFullPhoneAdRenderPolicy();
        }

        /**
         * The parent fills its part of the same object, and its return value is discarded. The
         * cast needs the instance made by create. The policy then gets a clone of cpiBuildData, so
         * the builder can keep changing without affecting it.
         */
        @Override
        protected AdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPIFullPhoneAdRenderPolicy policy = (CPIFullPhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * A null override is skipped entirely; a non-null one is merged at the parent level and
         * then into cpiBuildData, and must be this Builder class or the cast throws.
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
         * Applies _render, _render_phone, _render_phone_full and then _render_phone_full_cpi, so
         * the most specific values are written last; missing sections come back null and are
         * skipped.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap, final Context context) {
            if (configMap != null) {
                populate(configMap.get("_render"), context);
                populate(configMap.get("_render_phone"), context);
                populate(configMap.get("_render_phone_full"), context);
                populate(configMap.get("_render_phone_full_cpi"), context);
            }
            return this;
        }

        /**
         * One section feeds both the parent's populate and the CPI data, so a single map may carry
         * keys for both.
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
