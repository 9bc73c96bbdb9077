package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPIExpandablePhoneAdRenderPolicy extends ExpandablePhoneAdRenderPolicy implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;

    private CPIExpandablePhoneAdRenderPolicy() {
    }

    @Override
    protected CPIExpandablePhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPIExpandablePhoneAdRenderPolicy();
    }

    /**
     * The parent's buildUpClone runs first and returns the instance cast here. The copy then gets
     * a clone of cpiData, not the same object; a null cpiData stays null.
     */
    @Override
    protected CPIExpandablePhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIExpandablePhoneAdRenderPolicy rv = (CPIExpandablePhoneAdRenderPolicy) super.buildUpClone(policy);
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
     * Resolves the install label for the given locale from cpiData.installText through
     * getStringForLocale.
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
     * Returns the configured rating threshold as stored, without any range check here.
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
        protected CPIExpandablePhoneAdRenderPolicy create() {
            return new CPIExpandablePhoneAdRenderPolicy();
        }

        /**
         * super.buildUp fills the parent part of the same object and its return value is dropped.
         * The object must be the instance made by create, or the cast fails. It then receives a
         * clone of cpiBuildData, so edits to the builder after building stay out of it.
         */
        @Override
        protected ExpandablePhoneAdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPIExpandablePhoneAdRenderPolicy policy = (CPIExpandablePhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * A null override is ignored at both levels; otherwise it must be this Builder class or
         * the cast throws ClassCastException.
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
         * Applies _render, _render_phone, _render_phone_expandable and then
         * _render_phone_expandable_cpi, so the most specific section is written last; null maps
         * and absent sections are skipped.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap, final Context context) {
            if (configMap != null) {
                populate(configMap.get("_render"), context);
                populate(configMap.get("_render_phone"), context);
                populate(configMap.get("_render_phone_expandable"), context);
                populate(configMap.get("_render_phone_expandable_cpi"), context);
            }
            return this;
        }

        /**
         * The same section is passed to the parent's populate and then to the CPI data, so one map
         * can hold keys for both.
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
