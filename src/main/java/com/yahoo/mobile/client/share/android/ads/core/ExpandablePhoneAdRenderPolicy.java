package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;

import java.util.Map;

/**
 * Holder for the expandable ad render information that is retrieved from server
 * or created by the client
 */
public class ExpandablePhoneAdRenderPolicy extends AdRenderPolicy {

    protected ExpandablePhoneAdRenderPolicy() {
        super();
    }

    /** {@inheritDoc} */
    @Override
    protected ExpandablePhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
        return new ExpandablePhoneAdRenderPolicy();
    }

    private AdPolicy.ExpandablePolicyData expandData;

    /** {@inheritDoc} */
    @Override
    protected ExpandablePhoneAdRenderPolicy buildUpClone(AdPolicy instance)
            throws CloneNotSupportedException {

        ExpandablePhoneAdRenderPolicy rv = (ExpandablePhoneAdRenderPolicy) super.buildUpClone(instance);

        if (expandData != null) {
            // Deep copy, so the clone and the original never share expandable data.
            rv.expandData = expandData.clone();
        }

        return rv;
    }

    /**
     * @return Returns the width of the info collapsed icon (tappable area in
     * collapsed mode).
     */
    public int getInfoIconAreaWidth() {
        // These getters throw NullPointerException when expandData is null, which buildUp sets
        // when its clone fails.
        return expandData.infoIconAreaWidth;
    }

    /**
     * @return Returns the expand animation duration.
     */
    public int getExpandAnimDuration() {
        return expandData.expandAnimDuration;
    }

    /**
     * Retrieves the text to be shown in expand button for a given language
     * @param lang - language
     * @return Text to be shown for the language
     */
    public String getExpandText(String lang) {
        String text = null;
        // Null or empty lang, or no text map, gives null. A missing language also gives null, with
        // no fallback to another language.
        if (!StringUtil.isEmpty(lang) && expandData.expandText != null) {
            text = expandData.expandText.get(lang);
        }
        return text;
    }

    /**
     * Retrieves the text to be shown in collapse button for a given language
     * @param lang - language
     * @return Text to be shown for the language
     */
    public String getCollapseText(String lang) {
        String text = null;
        if (!StringUtil.isEmpty(lang) && expandData.collapseText != null) {
            text = expandData.collapseText.get(lang);
        }
        return text;
    }

    /**
     * Retrieves the text to be shown for play video button for a given language
     * @param lang - language
     * @return Text to be shown for the language
     */
    public String getPlayVideoText(String lang) {
        // Unlike the expand and collapse text, this lookup goes through the shared
        // getStringForLocale helper rather than a direct map get.
        return getStringForLocale(expandData.playVideoText, lang);
    }

    /**
     * Builds up instances of the expandable renderer.
     */
    public static class Builder extends AdRenderPolicy.Builder {

        private AdPolicy.ExpandablePolicyData expandablePolicyData;

        /**
         * Configures default settings
         */
        public Builder() {
            super();
            expandablePolicyData = new AdPolicy.ExpandablePolicyData();
        }

        /** {@inheritDoc} */
        @Override
        protected ExpandablePhoneAdRenderPolicy create() {
            return new ExpandablePhoneAdRenderPolicy();
        }

        /** {@inheritDoc} */
        @Override
        protected ExpandablePhoneAdRenderPolicy buildUp(AdPolicy ap) {
            super.buildUp(ap);
            ExpandablePhoneAdRenderPolicy policy = (ExpandablePhoneAdRenderPolicy) ap;

            try {
                // Each built policy gets its own copy, so later builder changes don't reach built
                // policies.
                policy.expandData = expandablePolicyData.clone();
            } catch (CloneNotSupportedException e) {
                // Explicitly null on failure, so the getters above then throw rather than read
                // stale data.
                policy.expandData = null;
            }

            return policy;
        }

        /** {@inheritDoc} */
        @Override
        public Builder merge(AdPolicy.Builder override) {
            if (override != null) {
                super.merge(override);
                // The override must be an expandable Builder, or this cast throws
                // ClassCastException.
                Builder exOverride = (Builder) override;

                expandablePolicyData.merge(exOverride.expandablePolicyData);
            }
            return this;
        }

        /** {@inheritDoc} */
        @Override
        public void populate(Map<String, Object> config, Context context) {
            if (config != null) {
                // A null config is ignored. Base settings are populated before the expandable
                // ones.
                super.populate(config, context);

                expandablePolicyData.populate(config, context);
            }
        }
    }
}
