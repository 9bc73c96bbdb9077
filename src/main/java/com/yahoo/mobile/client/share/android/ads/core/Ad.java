/*
 * Declares the read-only view of one served ad that renderers and trackers consume: its texts,
 * images, feedback and render policies, tracking URL formats, layout and media types, and an
 * optional video section. It also declares callbacks that report shown, clicked, icon and feedback
 * interactions. CPIAd adds app-install details, CPCAd adds no members, and VideoSection groups the
 * per-video tracking formats and viewability thresholds.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.net.URL;

public interface Ad {

    /**
     * Adds app-store details for app-install ads: package name, rating values, download count,
     * icon, app name and category, plus the policy governing install interactions.
     */
    interface CPIAd extends Ad {
        public String getPackageName();

        public CPIAdInteractionPolicy getInteractionPolicy();

        public int getDownloadCountValue();

        public double getRatingPercent();

        public AdImage getAppIcon();

        public String getAppName();

        public String getCategory();

        public int getRatingCount();

    }

    /**
     * Declares nothing beyond Ad, so callers can tell click ads apart with instanceof.
     */
    public interface CPCAd extends Ad {

    }

    public int getInteractionType();

    public AdUnit getAdUnit();

    public String getHeadline();

    public CharSequence getRichHeadline();

    public String getSummary();

    public CharSequence getRichSummary();

    public String getSponsor();

    public AdImage getThumbnailImage();

    public AdImage getHQImage();

    //  Related to Ad feedback
    /** Get the ad feedback policy
     */
    public AdFeedbackPolicy getFeedbackPolicy();

    /** Get the current feedback state
     */
    public int getFeedbackState();

    /** Is ad feedback enabled for this Ad
     */
    public boolean isFeedbackEnabled();

    /**
     * Overloaded below by a variant that also takes an InteractionContext.
     */
    public void notifyAdIconClicked();

    public URL getFeedbackInfoUrl();

    public AdRenderPolicy getRenderPolicy();

    public String getShowURLFormat();

    public String getClickURLFormat();
    public String getFeedbackBeaconUrlFormat();

    public URL getPrivacyPolicyURL();

    public String getAdDomain();

    public int getMediaType();

    public int getLayoutType();

    public VideoSection getVideoSection();

    /**
     * Groups the video size and URL with tracking formats for start and each quartile, and the
     * viewability thresholds as a minimum pixel percentage and a duration in seconds.
     */
    public interface VideoSection {
    	public int getWidth();
    	public int getHeight();
    	public URL getURL();

    	public URL getPrePlayUrl();
    	public int    getRequiredMinPixelsPercent();
    	public int    getVideoViewabilitySec();
    	public String getViewableURLFormat();
    	public String getPostPlayOverlayString();

    	public String getStartURLFormat();
    	public String getQuartile25URLFormat();
    	public String getQuartile50URLFormat();
    	public String getQuartile75URLFormat();
    	public String getQuartile100URLFormat();
    }

    public void notifyAdIconClicked(InteractionContext context);

    public void notifyShown(Context context, AdParams params);

    public void notifyClicked(Context context, AdParams params);

    public void notifyFeedbackInfoClicked(InteractionContext context);

    public void notifyFeedbackLearnMoreClicked(InteractionContext context);
    
    public String getCreativeId();
    /**
     * Returns the inventory source id
     */
    public String getInventorySourceId();
}
