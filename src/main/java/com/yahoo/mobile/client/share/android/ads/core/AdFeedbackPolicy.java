/*
 * Holds an ad's feedback settings: whether feedback is enabled, the icon, and the colors and
 * per-locale strings for the hidden, submitted and feedback-form states. A Builder gathers values
 * into one FeedbackPolicyData from the "_feedback" section of a parsed policy map through fill,
 * from another builder through merge, or through setEnabled. Building gives each new policy its
 * own clone of that data. Cloning a built policy goes through createClone and then buildUpClone,
 * which copies the data the same way.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

public class AdFeedbackPolicy extends AdPolicy {
    /**
     * Set only in Builder.buildUp or buildUpClone; every getter dereferences it without a null
     * check, so it must be set before any getter runs.
     */
    private FeedbackPolicyData feedbackData;

    /**
     * Private, so instances come only from the Builder or from cloning.
     */
    private AdFeedbackPolicy() {}

    protected AdPolicy createClone() throws CloneNotSupportedException {
        return new AdFeedbackPolicy();
    }

    /**
     * Receives the fresh instance made by createClone and gives it its own copy of feedbackData; a
     * null feedbackData stays null in the copy.
     */
    protected AdPolicy buildUpClone(AdPolicy ap) throws CloneNotSupportedException {
        AdFeedbackPolicy rv = (AdFeedbackPolicy)ap;
        if (feedbackData != null) rv.feedbackData = feedbackData.clone();
        return rv;
    }

    public boolean isEnabled() { return feedbackData.enabled; }
    public AdImage getFeedbackIcon() {
        return feedbackData.feedbackIcon;
    }
    public int getHiddenTextColor() {
        return feedbackData.hiddenTextColor;
    }
    /**
     * Text lookups use AdPolicy's getStringForLocale with the given locale key, so the rule for
     * unknown locales is the one it applies.
     */
    public String getHiddenText(String locale) {
        return getStringForLocale(feedbackData.hiddenText, locale);
    }
    public int getHiddenSubtextColor() {
        return feedbackData.hiddenSubtextColor;
    }
    public String getHiddenSubtext(String locale) {
        return getStringForLocale(feedbackData.hiddenSubtext, locale);
    }
    public int getSubmittedTextColor() {
        return feedbackData.submittedTextColor;
    }
    public String getSubmittedText(String locale) {
        return getStringForLocale(feedbackData.submittedText, locale);
    }
    public int getSubmittedSubtextColor() {
        return feedbackData.submittedSubtextColor;
    }
    public String getSubmittedSubtext(String locale) {
        return getStringForLocale(feedbackData.submittedSubtext, locale);
    }
    public int getFeedbackBackgroundColor() {
        return feedbackData.feedbackBackgroundColor;
    }
    public int getFeedbackTextColor() {
        return feedbackData.feedbackTextColor;
    }
    public String getFeedbackText(String locale) {
        return getStringForLocale(feedbackData.feedbackText, locale);
    }
    public int getFeedbackOptionsColor() {
        return feedbackData.feedbackOptionsColor;
    }
    /**
     * Unlike the text getters, options come straight from the per-locale map: a missing map or an
     * unknown locale gives null.
     */
    public List<Pair<String, String>> getFeedbackOptions(String locale) {
        return feedbackData.feedbackOptions != null ? feedbackData.feedbackOptions.get(locale) : null;
    }
    public String getFeedbackSubmitText(String locale) {
        return getStringForLocale(feedbackData.feedbackSubmitText, locale);
    }
    public int getFeedbackInfoTextColor() {
        return feedbackData.feedbackInfoTextColor;
    }
    public String getFeedbackInfoText(String locale) {
        return getStringForLocale(feedbackData.feedbackInfoText, locale);
    }
    public String getHideText(String locale) {
        return getStringForLocale(feedbackData.hideText, locale);
    }

    public static class Builder extends AdPolicy.Builder {
        /**
         * Collects values across fill, merge and setEnabled calls until buildUp copies it into a
         * policy.
         */
        private FeedbackPolicyData feedbackBuildData = new FeedbackPolicyData();
        protected AdFeedbackPolicy create() {
            return new AdFeedbackPolicy();
        }
        protected AdFeedbackPolicy buildUp(AdPolicy ap) {
            AdFeedbackPolicy rv = (AdFeedbackPolicy)ap;
            // If cloning throws, the exception is swallowed and the built policy keeps a null
            // feedbackData.
            try {
                rv.feedbackData = feedbackBuildData.clone();
            } catch (CloneNotSupportedException e) {}
            return rv;
        }
        public Builder merge(AdPolicy.Builder other) {
            if (other != null) {
                // The cast requires other to be an AdFeedbackPolicy.Builder, and any other builder
                // type throws ClassCastException; its values go into this builder's data by the
                // rules of FeedbackPolicyData.merge.
                Builder overrideBuilder = (Builder) other;
                feedbackBuildData.merge(overrideBuilder.feedbackBuildData);
            }
            return this;
        }
        public Builder fill(Map<String, Map<String, Object>> policies, Context context) {
            if (policies != null) {
                // Reads only the "_feedback" section; if it is absent, populate receives null and
                // skips it.
                populate(policies.get("_feedback"), context);
            }
            return this;
        }
        protected void populate(Map<String, Object> jsonObject, Context context) {
            if (jsonObject != null) {
                feedbackBuildData.populate(jsonObject, context);
            }
        }
        public Builder setEnabled(boolean enabled) {
            this.feedbackBuildData.setEnabled(enabled);
            return this;
        }
    }
}
