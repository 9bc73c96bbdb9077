package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPICardPhoneAdRenderPolicy extends AdRenderPolicy implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;

    private CPICardPhoneAdRenderPolicy() {
    }

    @Override
    protected CPICardPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPICardPhoneAdRenderPolicy();
    }

    /**
     * Runs the parent's copy step first, then gives the copy its own clone of cpiData; a null
     * cpiData stays null on the copy.
     */
    @Override
    protected CPICardPhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPICardPhoneAdRenderPolicy rv = (CPICardPhoneAdRenderPolicy) super.buildUpClone(policy);
        if (cpiData != null) {
            rv.cpiData = cpiData.clone();
        }
        return rv;
    }

    /**
     * The label is chosen for the locale from cpiData.downloadsText by the base class helper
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

        private CPIRenderPolicyData cpiBuildData;

        /**
         * Constructor of Builder.
         */
        public Builder() {
            cpiBuildData = new CPIRenderPolicyData();
        }

        @Override
        protected CPICardPhoneAdRenderPolicy create() {
            return new CPICardPhoneAdRenderPolicy();
        }

        /**
         * The parent's return value is dropped, and the same object is cast and filled instead, so
         * it must be the instance made by create. It gets a clone of cpiBuildData rather than the
         * builder's own object.
         */
        @Override
        protected AdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPICardPhoneAdRenderPolicy policy = (CPICardPhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * Both the parent data and the CPI data are merged only for a non-null override, which
         * must be this Builder class or the cast throws.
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
         * Sections are applied from broadest to narrowest, ending with _render_phone_card_cpi, so
         * the narrower sections are written later; a missing section comes back null and populate
         * skips it.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap, final Context context) {
            if (configMap != null) {
                populate(configMap.get("_render"), context);
                populate(configMap.get("_render_phone"), context);
                populate(configMap.get("_render_phone_card"), context);
                populate(configMap.get("_render_phone_card_cpi"), context);
            }
            return this;
        }

        /**
         * One section map fills both the parent render data and the CPI data, so a single section
         * can carry keys for either.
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
