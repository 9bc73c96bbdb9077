package com.yahoo.doubleplay.model.content;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdImage;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;
import com.yahoo.mobile.common.util.AdManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.net.URL;

/**
 * This class represents sponsored content (an Ad) within a feed.  It is a wrapper/adapter for
 * ads returned by yahoo ad network {@link com.yahoo.mobile.client.share.android.ads.Ad}
 *
 */
public class AdContent extends Content implements Parcelable {

    /**
     * The wrapped Ad is not written to the parcel, so a copy rebuilt from a parcel has ad == null.
     * In that copy getCid returns "", both notify methods only log, and the image size getters
     * return -1.
     */
    private static final long serialVersionUID = 6139501529141194513L;

    private Ad ad;

    private Double ratingPercent;

    private String appCategory;

    private URL appIconUrl;

    private URL adImageUrl;

    private int adType;

    private final static String TAG = "AdContent";

    /**
     * The ad must not be null, because the constructor reads it straight away. Headline and
     * sponsor are HTML-unescaped; the summary is kept as received.
     */
    public AdContent(Ad ad) {
        this.ad = ad;

        setTitle(StringUtils.unescapeHtml4(ad.getHeadline()));
        setType("stream-ad");
        setPublisher(StringUtils.unescapeHtml4(ad.getSponsoredBy()));

        setSummary(ad.getSummary());
        AdImage adImage = ad.getHQImage();
        this.adType = ad.getAdType();

        if (adImage != null && adImage.getURL() != null) {
            adImageUrl = adImage.getURL();
        }

        // An app install (CPI) ad
        if (ad.getAdType() == AdManager.CPI) {
            // A CPI ad is cast to CPIAd, so an ad reporting that type has to be one.
            // Rating, category and icon stay null for every other type.
            Ad.CPIAd cpiAd = (Ad.CPIAd) ad;
            ratingPercent = cpiAd.getRatingPercent();
            appCategory = cpiAd.getCategory();
            appIconUrl = cpiAd.getAppIconURL();
        }
    }

    @Override
    public String getCid() {
        // Never returns null: "" is returned when there is no ad or no creative id.
        String cid = "";
        if (ad != null) {
            cid = ad.getCreativeId();
            if (cid == null) {
                cid = "";
            }
        }
        return cid;
    }

    @Override
    public boolean isAd() {
        return true;
    }

    @Override
    public boolean isAppAd() {
        return (adType == 2);
    }

    /**
     * @return The Sponsored by attribute for this ad.
     */
    public String getSponsoredBy() {
        return super.getPublisher();
    }

    public URL getHQImageUrl() {
        return adImageUrl;
    }

    public URL getAppIconUrl() {
        return appIconUrl;
    }

    public Double getRatingPercent() {
        return ratingPercent;
    }

    public String getAppCategory() {
        return appCategory;
    }



    public static final Parcelable.Creator<AdContent> CREATOR = new Parcelable.Creator<AdContent>() {
        @Override
        public AdContent createFromParcel(Parcel in) {
            return new AdContent(in);
        }

        @Override
        public AdContent[] newArray(int size) {
            return new AdContent[size];
        }

    };

    /**
     * Fields must be read in the same order writeToParcel writes them, after the superclass part.
     */
    private AdContent(Parcel in) {
        super(in);
        appCategory = in.readString();
        ratingPercent = (Double) in.readValue(Double.class.getClassLoader());
        appIconUrl = (URL) in.readValue(URL.class.getClassLoader());
        adImageUrl = (URL) in.readValue(URL.class.getClassLoader());
        adType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appCategory);
        dest.writeValue(ratingPercent);
        dest.writeValue(appIconUrl);
        dest.writeValue(adImageUrl);
        dest.writeInt(adType);
    }

    /**
     * Notify the ad object that is was displayed
     *
     * @param adParams The parameters passed on to the ad
     */
    public void notifyShown(AdParams adParams) {
        // With no ad, the event is only logged and reported as a handled exception; nothing is
        // thrown.
        if (ad != null) {
            ad.notifyShown(adParams);
        } else {
            final String errMsg = "This content object does not contain an Ad";
            Log.e(TAG, errMsg);
            YCrashAnalytics.leaveBreadcrumb("Encountered AdContent object without an ad object");
            YCrashAnalytics.logHandledException(new IllegalArgumentException("Ad object is null in AdContent"));
        }
    }

    /**
     * Notify the ad object that is was clicked
     *
     * @param activity  The activity through which the ad was clicked
     * @param adParams The parameters passed on to the ad
     */
    public void notifyAdClicked(Activity activity, AdParams adParams){
        if (ad != null) {
            ad.notifyClicked(activity, adParams);
        } else {
            final String errMsg = "This content object does not contain an Ad";
            Log.e(TAG, errMsg);
            YCrashAnalytics.leaveBreadcrumb("Encountered AdContent object without an ad object");
            YCrashAnalytics.logHandledException(new IllegalArgumentException("Ad object is null in AdContent"));
        }
    }

    /**
     * Gets the image height for the ad.
     *
     * @return The height in pixels;
     */
    public int getHQImageHeight() {
        if (ad != null) {
            AdImage aImage = ad.getHQImage();
            if (aImage != null) {
                return aImage.getHeight();
            }
        }
        return -1;
    }

    /**
     * Gets the image width for the ad.
     *
     * @return The width in pixels;
     */
    public int getHQImageWidth() {
        if (ad != null) {
            AdImage aImage = ad.getHQImage();
            if (aImage != null) {
                return aImage.getWidth();
            }
        }
        return -1;
    }
}
