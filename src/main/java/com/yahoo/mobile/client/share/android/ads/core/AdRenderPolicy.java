/*
 * Holds the render settings for an ad layout, all read from one RenderPolicyData: text and
 * background colors, sponsor label, ad icon, privacy policy URL, a remote layout URL with its
 * signature, and per-locale video replay and error texts. The class is abstract, so instances come
 * from concrete subclasses, and the nested CPI and CPC interfaces declare extra values for those
 * ad kinds. Its abstract Builder fills its data from several named policy sections through fill,
 * or from another builder through merge, and buildUp gives each policy a clone of that data.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.core.util.VolleyLayoutLoader;

import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class AdRenderPolicy extends AdPolicy {
    /**
     * Getters dereference this without checks, so buildUp or buildUpClone must set it first.
     */
    private RenderPolicyData renderData;

    protected AdRenderPolicy() {

    }

    /**
     * A null renderData stays null in the copy.
     */
    protected AdRenderPolicy buildUpClone(AdPolicy ap) throws CloneNotSupportedException {
        AdRenderPolicy rv  = (AdRenderPolicy)ap;
        if (renderData != null) rv.renderData = renderData.clone();
        return rv;
    }


    public int getTitleTextColor() {
        return renderData.titleTextColor;
    }

    public int getDescTextColor() {
        return renderData.descTextColor;
    }

    public int getSponsorTextTextColor() {
        return renderData.sponsorTextTextColor;
    }
    public String getSponsorTextText(String locale) {
        return getStringForLocale(renderData.sponsorTextText, locale);
    }
    public int getSponsorTextColor() {
        return renderData.sponsorTextColor;
    }

    public URL getPrivacyPolicyURL() {
        return renderData.privacyPolicyURL;
    }

    public int getBackgroundColor() {
        return renderData.backgroundColor;
    }

    public AdImage getAdIcon() {
        return renderData.adIcon;
    }

    public String getLayoutUrl() {
        return renderData.layoutUrl;
    }

    public String getSignature() {
        return renderData.signature;
    }

    /**
     * Starts a load only when both the layout URL and the signature are non-empty; otherwise it
     * returns without loading anything.
     */
    public void loadLayout(VolleyLayoutLoader vll, int layoutId) {
        String layoutUrl = getLayoutUrl();
        String signature = getSignature();

        if (!StringUtil.isEmpty(layoutUrl) && !StringUtil.isEmpty(signature)) {
            vll.load(layoutUrl, signature, null, layoutId);
        }
    }

    public String getVideoReplayText(String locale) {
        return getStringForLocale(renderData.videoReplayText, locale);
    }

    public String getVideoErrorText(String locale) {
        return getStringForLocale(renderData.videoErrorText, locale);
    }

    /**
     * Declares the extra render values for app-install ads: colors and texts for downloads,
     * category, app name and install label, plus a minimum rating for visibility.
     */
    public static interface CPIAdRenderPolicy {
        public int getDownloadsTextColor();
        public String getDownloadsText(String locale);
        public int getCategoryTextColor();
        public int getAppNameTextColor();
        public int getInstallTextColor();
        public String getInstallText(String locale);
        public double getMinAppRatingVisibility();
    }

    public static interface CPCAdRenderPolicy {
        public int getLearnMoreTextColor();
        public String getLearnMoreText(String locale);
    }


    public static abstract class Builder extends AdPolicy.Builder {
        private RenderPolicyData renderBuildData = new RenderPolicyData();

        protected AdRenderPolicy buildUp(AdPolicy ap) {
            AdRenderPolicy rv = (AdRenderPolicy) ap;
            try {
                // If cloning throws, the exception is swallowed and renderData stays null.
                rv.renderData = renderBuildData.clone();
            } catch (CloneNotSupportedException e) {}
            return rv;
        }

        public Builder merge(AdPolicy.Builder other) {
            if (other != null) {
                // Requires other to be an AdRenderPolicy.Builder; any other builder type throws
                // ClassCastException.
                Builder overrideBuilder = (Builder)other;
                renderBuildData.merge(overrideBuilder.renderBuildData);
            }
            return this;
        }

        /**
         * Populates the same data from each named section in list order, so for sections X then Y,
         * X's values go in first and Y's are applied on top as RenderPolicyData.populate allows.
         * Nothing is read when either argument is null, and a name missing from the map is skipped
         * by populate's null check.
         */
        public Builder fill(Map<String, Map<String, Object>> policies, Context context,
                            List<String> additionalProcesses) {
            if (policies != null && additionalProcesses != null) {

                for (String additionalProcess : additionalProcesses) {
                    populate(policies.get(additionalProcess), context);
                }

            }
            return this;
        }
        protected void populate(Map<String, Object> jsonObject, Context context) {
            if (jsonObject != null) {
                renderBuildData.populate(jsonObject, context);
            }
        }
    }
}
