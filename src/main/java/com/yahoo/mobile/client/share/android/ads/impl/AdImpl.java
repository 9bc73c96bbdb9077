/*
 * Holds the parsed data of one ad and forwards show and click notifications to the ad manager that
 * created it. The abstract base keeps the fields common to every ad, set through chained setters
 * that return this. Two nested final subclasses add the ad type code, 1 for CPC and 2 for CPI, and
 * the CPI subclass also holds app details. The image size and URL getters read the high-quality
 * image when it is present and otherwise the thumbnail.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.app.Activity;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdImage;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImageImpl;

import java.net.URL;

import org.json.JSONObject;

public abstract class AdImpl implements Ad {
    /**
     * Set only by the constructor; both notifications and getAdManager rely on it.
     */
    private AdManagerImpl adManager;
    /**
     * The JSON the ad was built from, returned by getRawJSON as the same reference.
     */
    private JSONObject rawJSON;
    private int creativeType;
    private String clickURLFormat;
    private String showURLFormat;
    private String headline;
    private String summary;
    private AdImageImpl hqImage;
    private AdImageImpl thumbnailImage;
    private String creativeId;
    private String sponsoredBy;
    private short trackedFlags;
    private int index;
    private AdPolicyImpl policy;

    /**
     * CPC ad with no fields of its own; its type code 1 is what AdEventListenerFactory maps to the
     * CPC listener.
     */
    public static final class CPCAdImpl extends AdImpl implements Ad.CPCAd {

        public CPCAdImpl(AdManagerImpl adManager, JSONObject rawJSON) {
            super(adManager, rawJSON);
        }

        @Override
        public int getAdType() {
            return 1;
        }
    }

    /**
     * App-install ad; its own setters return CPIAdImpl, while the inherited base setters return
     * AdImpl, so a chain that mixes both needs the CPI setters first or a cast.
     */
    public static final class CPIAdImpl extends AdImpl implements Ad.CPIAd {
        private String packageName;
        private String category;
        /**
         * Boxed, so null can stand for a rating that was never set.
         */
        private Double appRatingPercent;
        private String appRatingString;
        private String appName;
        private URL appIconUrl;

        @Override
        public String getAppName() {
            return appName;
        }

        public CPIAdImpl setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public CPIAdImpl(AdManagerImpl adManager, JSONObject rawJSON) {
            super(adManager, rawJSON);
        }

        @Override
        public int getAdType() {
            // Type code 2, which AdEventListenerFactory maps to the CPI listener.
            return 2;
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        public CPIAdImpl setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public Double getRatingPercent() {
            return appRatingPercent;
        }

        public CPIAdImpl setRatingPercent(Double appRatingPercent) {
            this.appRatingPercent = appRatingPercent;
            return this;
        }

        @Override
        public URL getAppIconURL() {
            return appIconUrl;
        }

        public CPIAdImpl setAppIconURL(URL appIconUrl) {
            this.appIconUrl = appIconUrl;
            return this;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getRatingString() {
            return appRatingString;
        }

        public CPIAdImpl setRatingString(String ratingString) {
            this.appRatingString = ratingString;
            return this;
        }

        public CPIAdImpl setCategory(String category) {
            this.category = category;
            return this;
        }
    }

    /**
     * All other fields start at Java defaults, null or 0, until their setters are called.
     */
    public AdImpl(AdManagerImpl adManager, JSONObject rawJSON) {
        this.adManager = adManager;
        this.rawJSON = rawJSON;
    }

    @Override
    public JSONObject getRawJSON() {
        return this.rawJSON;
    }

    /**
     * The activity is not passed on; both overloads end in adManager.notifyAdShown with this ad
     * and the params.
     */
    @Override
    public void notifyShown(Activity activity, AdParams params) {
        notifyShown(params);
    }

    @Override
    public void notifyShown(AdParams params) {
        adManager.notifyAdShown(this, params);
    }

    @Override
    public void notifyClicked(Activity activity, AdParams params) {
        // Unlike showing, clicking passes the activity through to the manager.
        adManager.notifyAdClicked(this,activity,params);
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    public AdImpl setCreativeType(int creativeType) {
        this.creativeType = creativeType;
        return this;
    }

    public AdManagerImpl getAdManager() {
        return adManager;
    }

    @Override
    public String getClickURLFormat() {
        return clickURLFormat;
    }

    @Override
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

    @Override
    public String getHeadline() {
        return headline;
    }

    public AdImpl setHeadline(String headline) {
        this.headline = headline;
        return this;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public AdImpl setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    @Override
    public AdImage getHQImage() {
        return hqImage;
    }

    @Override
    public AdImage getThumbnailImage() {
        return thumbnailImage;
    }

    public AdImpl setHQImage(AdImageImpl imageInfo) {
        this.hqImage = imageInfo;
        return this;
    }

    public AdImpl setThumbnailImage(AdImageImpl thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
        return this;
    }

    /**
     * Prefers the HQ image and falls back to the thumbnail; returns null when neither is set.
     */
    private AdImage getAvailableImage() {
        return hqImage != null ? hqImage : thumbnailImage;
    }

    @Override
    @Deprecated
    public URL getImageURL() {
        AdImage img = getAvailableImage();
        // Still answers from the same preferred image, or returns null when there is none.
        return img != null ? img.getURL() : null;
    }

    @Override
    public int getImageHeight() {
        AdImage img = getAvailableImage();
        // -1 signals that there is no image, so with both images unset getImageHeight and
        // getImageWidth return -1 rather than 0.
        return img != null ? img.getHeight() : -1;
    }

    @Override
    public int getImageWidth() {
        AdImage img = getAvailableImage();
        return img != null ? img.getWidth() : -1;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    public AdImpl setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    @Override
    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public AdImpl setSponsoredBy(String sponsoredBy) {
        this.sponsoredBy = sponsoredBy;
        return this;
    }

    public short getTrackedFlags() {
        return trackedFlags;
    }

    public AdImpl setTrackedFlags(short trackedFlags) {
        this.trackedFlags = trackedFlags;
        return this;
    }

    @Override
    public String toString() {
        // Only the type code appears, so a CPI ad prints {Ad[type=2]}.
        return "{Ad[type=" + getAdType() + "]}";
    }

    public int getIndex() {
        return index;
    }

    public AdImpl setIndex(int index) {
        this.index = index;
        return this;
    }

    public AdPolicyImpl getPolicy() {
        return policy;
    }

    public AdImpl setPolicy(AdPolicyImpl policy) {
        this.policy = policy;
        return this;
    }
}
