package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPIFullCardPhoneAdRenderPolicy extends AdRenderPolicy implements AdRenderPolicy.CPIAdRenderPolicy {

    private AdPolicy.CPIRenderPolicyData cpiData;

    private CPIFullCardPhoneAdRenderPolicy() {
    }

    /**
     * The label is picked for the locale from cpiData.downloadsText by the inherited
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
     * Returns the stored threshold unchanged; its scale is whatever the config supplied.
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
    protected CPIFullCardPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new CPIFullCardPhoneAdRenderPolicy();
    }

    /**
     * The parent copies its part into the instance from createClone first, then this step gives
     * the copy a clone of cpiData; a null cpiData is left null.
     */
    @Override
    protected CPIFullCardPhoneAdRenderPolicy buildUpClone(final AdPolicy policy) throws CloneNotSupportedException {
        CPIFullCardPhoneAdRenderPolicy rv = (CPIFullCardPhoneAdRenderPolicy) super.buildUpClone(policy);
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
        protected CPIFullCardPhoneAdRenderPolicy create() {
            return new CPIFullCardPhoneAdRenderPolicy();
        }

        /**
         * The parent's return value is not used, and the same object is cast, so it must be the
         * instance made by create. It then gets a clone of cpiBuildData, which keeps later builder
         * edits out of the built policy.
         */
        @Override
        protected AdRenderPolicy buildUp(final AdPolicy adPolicy) {
            super.buildUp(adPolicy);
            CPIFullCardPhoneAdRenderPolicy policy = (CPIFullCardPhoneAdRenderPolicy) adPolicy;
            try {
                policy.cpiData = cpiBuildData.clone();
            } catch (CloneNotSupportedException e) {
                // This should never happen
            }
            return policy;
        }

        /**
         * Only a non-null override is merged, first into the parent data and then into the CPI
         * data; it must be this Builder class or the cast throws.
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
         * Sections run from broad to narrow, ending with _render_phone_fullCard_cpi, so values in
         * narrower sections are applied later. A null map or a section that is absent does
         * nothing.
         */
        public Builder fill(final Map<String, Map<String, Object>> configMap, final Context context) {
            if (configMap != null) {
                populate(configMap.get("_render"), context);
                populate(configMap.get("_render_phone"), context);
                populate(configMap.get("_render_phone_fullCard"), context);
                populate(configMap.get("_render_phone_fullCard_cpi"), context);
            }
            return this;
        }

        /**
         * Passing the one section to both populate calls lets a single map supply the parent
         * render keys and the CPI keys together.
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
