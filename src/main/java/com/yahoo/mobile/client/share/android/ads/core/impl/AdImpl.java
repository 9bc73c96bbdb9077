/*
 * Holds one ad's creative, tracking and feedback data, and forwards its show, click, hide,
 * feedback and video events to the AdManager passed to its constructor. Callers fill an instance
 * through setters that return the same object, so calls can be chained. Feedback progress lives in
 * the AdExtensions map under the key FEEDBACK_STATE: the constructor stores 0, an enabled feedback
 * policy raises it to 1, hiding sets 2 and sending feedback sets 3. CPCAdImpl and CPIAdImpl are
 * the concrete kinds, reporting interaction types 1 and 2, and CPIAdImpl adds app install details;
 * VideoSectionImpl carries the settings of a video ad.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.CPIAdInteractionPolicy;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;

import java.net.URL;

import org.json.JSONObject;

/**
 * Abstract because getInteractionType comes only from the subclasses; toString embeds its value,
 * so a CPC ad prints as {Ad[type=1]}.
 */
public abstract class AdImpl implements Ad {
    /**
     * Holds extra per-ad values; the only key used here is FEEDBACK_STATE, written by
     * setFeedbackState and read by getFeedbackState.
     */
    private final AdExtensions adExtensions;

    /**
     * Value holder for a video creative: media URL and size, the tracking URL formats for start,
     * viewable and each quartile, the viewability thresholds, and the pre-play URL and post-play
     * overlay text. All fields are final, so a section cannot change after construction; replace
     * it through setVideoSectionImpl instead.
     */
    public static class VideoSectionImpl implements VideoSection {
        private final URL url;
        private final int width;
        private final int height;
        private final String startURLFormat;
        private final String viewableURLFormat;
        private final String quartile25URLFormat;
        private final String quartile50URLFormat;
        private final String quartile75URLFormat;
        private final String quartile100URLFormat;
        private final int videoViewabilitySec;
        private final int requiredMinPixelsPercent;
        private final URL prePlayUrl;
        private final String postPlayOverlayString;

        /**
         * Stores every argument as given with no null or range checks; argument order matters
         * because neighbours share a type, e.g. the four quartile formats are all strings.
         */
        public VideoSectionImpl(
                URL url, int width, int height,
                String startURLFormat, String viewableURLFormat,
                String quartile25URLFormat, String quartile50URLFormat,
                String quartile75URLFormat, String quartile100URLFormat,
                int videoViewabilitySec, int requiredMinPixelsPercent,
                URL prePlayUrl, String postPlayOverlayString) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.startURLFormat = startURLFormat;
            this.viewableURLFormat = viewableURLFormat;
            this.quartile25URLFormat = quartile25URLFormat;
            this.quartile50URLFormat = quartile50URLFormat;
            this.quartile75URLFormat = quartile75URLFormat;
            this.quartile100URLFormat = quartile100URLFormat;
            this.videoViewabilitySec = videoViewabilitySec;
            this.requiredMinPixelsPercent = requiredMinPixelsPercent;
            this.prePlayUrl = prePlayUrl;
            this.postPlayOverlayString = postPlayOverlayString;
        }

        public String getStartURLFormat() {
            return startURLFormat;
        }

        public String getViewableURLFormat() {
            return viewableURLFormat;
        }

        public String getQuartile25URLFormat() {
            return quartile25URLFormat;
        }

        public String getQuartile50URLFormat() {
            return quartile50URLFormat;
        }

        public String getQuartile75URLFormat() {
            return quartile75URLFormat;
        }

        public String getQuartile100URLFormat() {
            return quartile100URLFormat;
        }

        public int getVideoViewabilitySec() {
            return videoViewabilitySec;
        }

        public int getRequiredMinPixelsPercent() {
            return requiredMinPixelsPercent;
        }

        public URL getURL() {
            return url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public URL getPrePlayUrl() {
            return prePlayUrl;
        }

        public String getPostPlayOverlayString() {
            return postPlayOverlayString;
        }
    }

    private final AdUnit adUnit;
    private VideoSectionImpl videoSectionImpl;
    private int mediaType;
    private AdImageImpl hqImage;
    private AdImageImpl thumbnailImage;
    private int layoutType;
    /**
     * Html-parsed form of the summary, set only by setSummaryRaw; getRichSummary prefers it over
     * the plain summary.
     */
    private CharSequence summaryRaw;
    private String summary;
    private CharSequence headlineRaw;
    private String headline;
    private String sponsor;
    private String inventorySourceId;
    private String showURLFormat;
    private String clickURLFormat;
    private String creativeId;

    private AdManager adManager;
    private AdRenderPolicy renderPolicy;
    private AdFeedbackPolicy feedbackPolicy;
    private String adDomain;
    private String feedbackBeaconUrlFormat;
    private URL feedbackInfoUrl;
    private short trackedFlags;
    private URL shareURL;
    private URL privacyPolicyURL;
    private JSONObject rawJSON;
    private long lastClickTime;
    /**
     * Set once from SystemClock.elapsedRealtime, milliseconds since boot, so it is not affected by
     * wall-clock changes, unlike the System.currentTimeMillis stamp used in notifyAdIconClicked.
     */
    private final long creationTime;

    public AdImpl(AdManager adManager, AdUnit adUnit, JSONObject rawJSON) {
        mediaType = 0;
        this.adManager = adManager;
        this.adUnit = adUnit;
        this.rawJSON = rawJSON;
        creationTime = SystemClock.elapsedRealtime();
        // Must be created before the setFeedbackState call below, which writes into this map.
        adExtensions = new AdExtensions();

        // Initialize feedback state
        setFeedbackState(0);
    }

    public VideoSectionImpl getVideoSection() {
        return videoSectionImpl;
    }

    public void setVideoSectionImpl(VideoSectionImpl videoSectionImpl) {
        this.videoSectionImpl = videoSectionImpl;
    }

    /**
     * Show and click are handed to the manager with this ad and the caller's context and
     * parameters; no field of this ad changes here.
     */
    public void notifyShown(Context context, AdParams adParams) {
        adManager.notifyAdShown(context, this, adParams);
    }

    public void notifyClicked(Context context, AdParams adParams) {
        adManager.notifyAdClicked(context, this, adParams);
    }

    /**
     * Convenience overload: builds an InteractionContext stamped with the current wall-clock time
     * and the fixed code 3, then takes the same path as the overload below.
     */
    public void notifyAdIconClicked() {
        notifyAdIconClicked(new InteractionContext(System.currentTimeMillis(), 3));
    }

    public void notifyAdIconClicked(InteractionContext interactionContext) {
        adManager.notifyAdIconClicked(this, interactionContext);
    }

    /**
     * The state is changed to 2 before the manager is notified, so anything reading
     * getFeedbackState during notifyHidden already sees the hidden state.
     */
    public void notifyHideIconClicked(InteractionContext interactionContext) {
        setFeedbackState(2);
        adManager.notifyHidden(this, interactionContext);
    }

    /**
     * Same ordering as hiding: the state becomes 3 first, then the manager receives the feedback
     * event.
     */
    public void notifyFeedback(FeedbackEvent adFeedback) {
        setFeedbackState(3);
        adManager.notifyFeedback(this, adFeedback);
    }

    public void notifyFeedbackLearnMoreClicked(InteractionContext interactionContext) {
        adManager.notifyFeedbackLearnMoreClicked(this, interactionContext);
    }

    public void notifyFeedbackInfoClicked(InteractionContext interactionContext) {
        adManager.notifyFeedbackInfoClicked(this, interactionContext);
    }

    /**
     * This method maybe called by video ads to notify ad video events.
     */
    public void notifyVideoEvent(int eventId, AdParams adParams) {
        // This ad does not inspect eventId or change any state; the manager receives it as is.
        adManager.notifyVideoEvent(eventId, this, adParams);
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public String getClickURLFormat() {
        return clickURLFormat;
    }

    public String getShowURLFormat() {
        return showURLFormat;
    }

    public AdImpl setClickURLFormat(String clickURLFormat) {
        this.clickURLFormat = clickURLFormat;
        return this;
    }

    public AdImpl setShowURLFormat(String showURLFormat) {
        this.showURLFormat = showURLFormat;
        return this;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Returns the Html-parsed headline when setHeadlineRaw gave one, else the plain headline; e.g.
     * a raw "<b>Sale</b>" yields styled text "Sale", while with no raw value the plain string
     * comes back.
     */
    public CharSequence getRichHeadline() {
        return (headlineRaw != null) ? headlineRaw : headline;
    }

    public AdImpl setHeadline(String headline) {
        this.headline = headline;
        return this;
    }

    /**
     * A null argument is ignored, so any earlier parsed value stays rather than being cleared, and
     * getRichHeadline keeps returning that old text.
     */
    public AdImpl setHeadlineRaw(String rawHeadline) {
        if (rawHeadline != null) {
            headlineRaw = Html.fromHtml(rawHeadline);
        }
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public CharSequence getRichSummary() {
        return (summaryRaw != null) ? summaryRaw : summary;
    }

    public AdImpl setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * As with setHeadlineRaw, null leaves the previous parsed summary in place.
     */
    public AdImpl setSummaryRaw(String rawSummary) {
        if (rawSummary != null) {
            summaryRaw = Html.fromHtml(rawSummary);
        }
        return this;
    }

    /**
     * Private: only the constructor, setFeedbackPolicy, notifyHideIconClicked and notifyFeedback
     * change the state, each with a fixed value from 0 to 3.
     */
    private AdImpl setFeedbackState(int state) {
        adExtensions.put("FEEDBACK_STATE", state);
        return this;
    }

    public AdImpl setAdDomain(String domain) {
        this.adDomain = domain;
        return this;
    }

    public String getAdDomain() {
        return adDomain;
    }

    public AdImpl setFeedbackBeaconUrlFormat(String beaconUrlFormat) {
        this.feedbackBeaconUrlFormat = beaconUrlFormat;
        return this;
    }

    public String getFeedbackBeaconUrlFormat() {
        return feedbackBeaconUrlFormat;
    }

    public AdImpl setFeedbackInfoUrl(URL infoURL) {
        this.feedbackInfoUrl = infoURL;
        return this;
    }

    public URL getFeedbackInfoUrl() {
        return feedbackInfoUrl;
    }

    @Override
    public boolean isFeedbackEnabled() {
        // All five checks must pass: a policy that is present and enabled, a non-empty beacon
        // format and domain, and a non-null info URL. For instance an enabled policy with a beacon
        // format and info URL but an empty domain still yields false.
        return getFeedbackPolicy() != null
                && getFeedbackPolicy().isEnabled()
                && !StringUtil.isEmpty(feedbackBeaconUrlFormat)
                && feedbackInfoUrl != null
                && !StringUtil.isEmpty(adDomain);
    }

    public int getFeedbackState() {
        // Falls back to 0 when no state is stored; the cast expects the stored value to be an
        // Integer, which matches the int values setFeedbackState writes.
        return !adExtensions.containsKey("FEEDBACK_STATE")
                ? 0 : (Integer)adExtensions.get("FEEDBACK_STATE");
    }

    public AdImpl setFeedbackPolicy(AdFeedbackPolicy feedbackPolicy) {
        this.feedbackPolicy = feedbackPolicy;
        // Only an enabled policy moves the state to 1; a disabled one leaves the state as it was,
        // and a null policy throws NullPointerException here. Calling this after a hide or
        // feedback with an enabled policy resets the state to 1.
        if (feedbackPolicy.isEnabled()) {
            setFeedbackState(1);
        }
        return this;
    }

    public AdImage getHQImage() {
        return hqImage;
    }

    public AdImage getThumbnailImage() {
        return thumbnailImage;
    }

    public AdImpl setHQImage(AdImageImpl hqImage) {
        this.hqImage = hqImage;
        return this;
    }

    public AdImpl setThumbnailImage(AdImageImpl logoImage) {
        this.thumbnailImage = logoImage;
        return this;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public AdImpl setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public AdImpl setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public AdImpl setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public AdImpl setSponsor(String sponsor) {
        this.sponsor = sponsor;
        return this;
    }

    public short getTrackedFlags() {
        return trackedFlags;
    }

    public AdImpl setTrackedFlags(short trackedFlags) {
        this.trackedFlags = trackedFlags;
        return this;
    }

    /**
     * Prints only the interaction type, e.g. {Ad[type=2]} for a CPIAdImpl.
     */
    @Override
    public String toString() {
        return "{Ad[type=" + this.getInteractionType() + "]}";
    }

    public AdRenderPolicy getRenderPolicy() {
        return renderPolicy;
    }

    public AdImpl setRenderPolicy(AdRenderPolicy renderPolicy) {
        this.renderPolicy = renderPolicy;
        return this;
    }

    public AdFeedbackPolicy getFeedbackPolicy() {
        return feedbackPolicy;
    }

    public void setShareURL(URL shareURL) {
        this.shareURL = shareURL;
    }

    @Override
    public URL getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(URL privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getInventorySourceId() {
        return inventorySourceId;
    }

    public AdImpl setInventorySourceId(String inventorySourceId) {
        this.inventorySourceId = inventorySourceId;
        return this;
    }

    /**
     * Ad kind whose interaction type is 1; it adds no fields to AdImpl.
     */
    public static final class CPCAdImpl extends AdImpl implements CPCAd {
        public CPCAdImpl(AdManager adManager, AdUnit adUnit, JSONObject rawJSON) {
            super(adManager, adUnit, rawJSON);
        }

        @Override
        public int getInteractionType() {
            return 1;
        }
    }

    /**
     * Ad kind with interaction type 2 that also carries app details such as package name, rating,
     * category, download count and icon. Its own setters return CPIAdImpl so chains keep access to
     * them, but chaining through an inherited setter returns the AdImpl type.
     */
    public static final class CPIAdImpl extends AdImpl implements CPIAd {
        private String packageName;
        private CPIAdInteractionPolicy interactionPolicy;
        private double appRatingPercent;
        private int ratingCount;
        private String appRatingString;
        private String category;
        private int downloadCountValue;
        private AdImage appIcon;
        private String appName;

        public CPIAdImpl(AdManager adManager, AdUnit adUnit, JSONObject rawJSON) {
            super(adManager, adUnit, rawJSON);
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        public String getPackageName() {
            return packageName;
        }

        public CPIAdImpl setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public double getRatingPercent() {
            return appRatingPercent;
        }

        /**
         * Stored as given, with no check that it lies in a percentage range.
         */
        public CPIAdImpl setRatingPercent(double appRatingPercent) {
            this.appRatingPercent = appRatingPercent;
            return this;
        }

        public AdImage getAppIcon() {
            return appIcon;
        }

        public CPIAdImpl setAppIcon(AdImage appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public String getCategory() {
            return category;
        }

        public CPIAdImpl setRatingString(String ratingString) {
            this.appRatingString = ratingString;
            return this;
        }

        public CPIAdImpl setCategory(String category) {
            this.category = category;
            return this;
        }

        public String getAppName() {
            return appName;
        }

        public CPIAdImpl setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public CPIAdInteractionPolicy getInteractionPolicy() {
            return interactionPolicy;
        }

        public CPIAdImpl setInteractionPolicy(CPIAdInteractionPolicy interactionPolicy) {
            this.interactionPolicy = interactionPolicy;
            return this;
        }

        public int getDownloadCountValue() {
            return downloadCountValue;
        }

        public CPIAdImpl setRatingCount(int ratingCount) {
           this.ratingCount = ratingCount;
           return this;
        }

        public int getRatingCount() {
            return ratingCount;
        }

        public CPIAdImpl setDownloadCountValue(int downloadCountValue) {
            this.downloadCountValue = downloadCountValue;
            return this;
        }
    }
}
