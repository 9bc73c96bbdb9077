/*
 * Fetches stream and visual ads through the DoublePlay ad fetcher, turns each returned ad into
 * AdContent, and keeps the latest lists and display policy in a process-wide singleton. A fetch
 * runs fetchStreamAds or fetchVisualAds, then fetchAds, then the asynchronous response listener,
 * then parseAds, which stores the list by creative type, rebuilds adPolicy and calls the optional
 * listener. init supplies the Resources used for screen density and the fallback background color.
 * adsEnabled gates both fetching and the getters, while skipCpiAds filters CPI ads during parsing.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.AdDisplayPolicy;
import com.yahoo.doubleplay.model.content.AdContent;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdImage;
import com.yahoo.mobile.client.share.android.ads.AdPolicy;
import com.yahoo.mobile.client.share.android.ads.AdResponse;
import com.yahoo.mobile.client.share.android.ads.AdResponseListener;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class takes care of everything related to getting the ads from the server
 */
public final class AdManager {
    private static final String ADS_TAG = "doubleplay_ads";
    private static final String AD_POLICY_DOES_NOT_HAVE_A_DEFAULT_THEME = "Ad Policy does not have a default theme";
    protected static final String TAG = AdManager.class.getSimpleName();
    /**
     * Creative-type codes: fetchStreamAds passes CPC and fetchVisualAds passes CPI, and parseAds
     * compares the same numbers with Ad.getAdType.
     */
    public static final int CPC = 1;
    public static final int CPI = 2;
    /**
     * Static and set only by init, so it is shared by the single instance and stays null until
     * init runs.
     */
    private static Resources resources;

    private static AdManager instance = new AdManager();

    private AdManager() {
        // no-op
    }

    public static void init(Context context) {
        resources = context.getResources();
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Replaced as a whole rather than mutated, by parseAds or by the failure callback, which sets
     * both lists to immutable empty lists even when only one of the two fetches failed.
     */
    private List<Content> visualAds = new ArrayList<Content>();
    private List<Content> streamAds = new ArrayList<Content>();
    /**
     * Null until the first response with ads is parsed, then overwritten by whichever fetch
     * completes last, so stream and visual results share one policy.
     */
    private AdDisplayPolicy adPolicy;

    private boolean adsEnabled = true;
    private boolean skipCpiAds = false;

    /**
     * Interface that defines what listener methods are expected to do
     */
    public interface DoublePlayAdListener {
        /**
         * currentOrLatest is the newly parsed list, or an empty list with a null policy when the
         * response held no ads.
         */
        void onSuccess(List<Content> currentOrLatest, AdDisplayPolicy adPolicy);
    }

    public AdDisplayPolicy getAdPolicy() {
        return adPolicy;
    }

    /**
     * access the ads servers and fetches ads
     */
    public void fetchAds() {
        // With no listener, results show up only later through the getters. The stream section ID
        // is checked first, so a missing stream ID throws before the visual fetch starts.
        fetchStreamAds(null);
        fetchVisualAds(null);
    }

    /**
     * fetch visual ads
     */
    public void fetchVisualAds(final DoublePlayAdListener listener) {
        final String adSectionId =
                ApplicationBase.getStringConfig("NEWS_IMAGE_AD_SECTION_ID");
        // A null or empty config value aborts before any request is built.
        if (adSectionId == null || adSectionId.isEmpty()) {
            throw new IllegalArgumentException("Require Ads SDK Image Section ID in config");
        }

        fetchAds(adSectionId, CPI, listener);
    }

    /**
     * fetch stream ads
     */
    public void fetchStreamAds(final DoublePlayAdListener listener) {
        final String adSectionId =
                ApplicationBase.getStringConfig("NEWS_STREAM_AD_SECTION_ID");
        if (adSectionId == null || adSectionId.isEmpty()) {
            throw new IllegalArgumentException("Require Ads SDK Stream Section ID in config");
        }

        fetchAds(adSectionId, CPC, listener);
    }

    private void fetchAds(final String adSectionId, final int creativeTypes, final DoublePlayAdListener listener) {
        // When ads are disabled nothing is fetched and the listener is never called.
        if (adsEnabled) {
            // The response arrives asynchronously; creativeTypes and listener travel in the
            // closure so parseAds knows which list to fill and whom to notify.
            DoublePlay.getInstance().getAdManager().createAdFetcher(ADS_TAG)
                    .setSectionId(adSectionId).setSiteLanguage(LocaleManager.getInstance().getLanguage()).setAdResponseListener(new AdResponseListener() {

                @Override
                public void onSuccess(String tag, AdResponse adResponse) {
                    AdManager.this.parseAds(creativeTypes, adResponse, listener);
                }

                @Override
                public void onFailure(String tag, int errorCode, String message) {
                    // On failure the listener is not called, so a caller waiting on onSuccess gets
                    // no callback.
                    streamAds = Collections.emptyList();
                    visualAds = Collections.emptyList();
                    Log.e(tag, "Error while fetching Ads: " + message + ", error code: " + errorCode);
                }
            }).fetch();
        }
    }


    /**
     * parses the ad response into content object
     * @param creativeTypes - stream or visual ad
     * @param adResponse - response from from the server
     * @param listener - listener to pass results to
     */
    private void parseAds(final int creativeTypes, final AdResponse adResponse, final DoublePlayAdListener listener) {
        final List<Ad> ads = adResponse.getAds();
        // A null or empty ad list leaves the stored lists and adPolicy unchanged and reports an
        // empty list with a null policy.
        if (ads != null && !ads.isEmpty()) {
            final AdPolicy adsPolicy = adResponse.getPolicy();

            if (adsPolicy != null) {
                final AdPolicy.ThemePolicy themePolicy = adsPolicy.getDefaultTheme();
                if (themePolicy == null) {
                    YCrashAnalytics.leaveBreadcrumb(AD_POLICY_DOES_NOT_HAVE_A_DEFAULT_THEME);
                    adPolicy = new AdDisplayPolicy();
                } else {
                    // The server index is treated as one-based: a start index of 3 becomes
                    // position 2 in the zero-based stream.
                    final int startPosition = themePolicy.getStreamStartIndex() - 1;
                    final int interval = themePolicy.getStreamInterval();
                    int bg = themePolicy.getStreamAdBackgroundColor();
                    final URL iconUrl = themePolicy.getAdIconImageUrl(getDensity());
                    final URL iconClickUrl = themePolicy.getAdIconClickUrl();
                    // Zero is treated as unset and replaced by the app's moneyball_bg color.
                    if (bg == 0) {
                        bg = resources.getColor(R.color.moneyball_bg);
                    }
                    adPolicy = new AdDisplayPolicy(startPosition, interval,
                            bg, iconUrl, iconClickUrl);
                }
            } else {
                YCrashAnalytics.leaveBreadcrumb("AdResponse does not have a policy");
                adPolicy = new AdDisplayPolicy();
            }

            final List<Content> adsList = new ArrayList<Content>(ads.size());

            for (final Ad ad : ads) {
                // Skipped ads are dropped entirely, so adsList can end up shorter than ads or even
                // empty.
                if (ad.getAdType() == CPI && skipCpiAds) {
                    continue; // skip CPI if they say so
                }

                final AdContent contentAd = new AdContent(ad);
                contentAd.setComponentType(ad.getAdType());

                if (ad.getAdType() == CPI) {
                    // The cast relies on CPI-typed ads being Ad.CPIAd instances; CPI ads take
                    // their thumbnail from the app icon and also carry a category.
                    final Ad.CPIAd cpiAd = (Ad.CPIAd) ad;
                    final URL appIconURL = cpiAd.getAppIconURL();
                    if (appIconURL != null) {
                        contentAd.setThumbnailUrl(appIconURL.toExternalForm());
                    }
                    contentAd.setCategory(cpiAd.getCategory());
                } else {
                    final AdImage thumbnailImage = ad.getThumbnailImage();
                    if (thumbnailImage != null) {
                        contentAd.setThumbnailUrl(thumbnailImage.getURL().toExternalForm());
                    }
                }

                if (ad.getHQImage() != null) {
                    // The one HQ image URL serves as both the card image and the original image.
                    contentAd.setCardImageUrl(ad.getHQImage().getURL().toExternalForm());
                    contentAd.setOriginalImageUrl(ad.getHQImage().getURL().toExternalForm());
                }

                adsList.add(contentAd);
            }

            // Any creativeTypes other than CPC is stored as visual ads; the listener receives the
            // list through the getter, so it gets an empty list if ads were disabled while the
            // fetch was running.
            if (CPC == creativeTypes) {
                streamAds = adsList;
                listenerCallback(listener, getStreamAds(), adPolicy);
            } else {
                visualAds = adsList;
                listenerCallback(listener, getVisualAds(), adPolicy);
            }
        } else {
            listenerCallback(listener, Collections.<Content>emptyList(), null);
        }
    }

    /**
     * get density
     * @return AdPolicy.Density (LDPI, MDPI, HDPI, XHDPI, XXHDPI or DEFAULT)
     */
    private AdPolicy.Density getDensity() {
        if (resources == null) {
            return AdPolicy.Density.DEFAULT;
        }

        final float pixelDensity = resources.getDisplayMetrics().density;
        // Converts the density scale to dpi with Android's 160 dpi baseline: density 2.0 gives 320
        // dpi, which maps to XHDPI. Anything below 120 dpi falls through to HDPI, not LDPI.
        final float dpi = 160f * pixelDensity;

        if (dpi >= 480f) {
            return AdPolicy.Density.XXHDPI;
        } else if (dpi >= 320f) {
            return AdPolicy.Density.XHDPI;
        } else if (dpi >= 240f) {
            return AdPolicy.Density.HDPI;
        } else if (dpi >= 160f) {
            return AdPolicy.Density.MDPI;
        } else if (dpi >= 120f) {
            return AdPolicy.Density.LDPI;
        } else {
            return AdPolicy.Density.HDPI;
        }
    }

    /**
     * listener callback
     */
    private void listenerCallback(final DoublePlayAdListener listener, final List<Content> adsList, final AdDisplayPolicy adPolicy) {
        if (listener != null) {
            listener.onSuccess(adsList, adPolicy);
        }
    }

    /**
     *
     * @return - list of visual ads
     */
    public List<Content> getVisualAds() {
        // When enabled, this returns the stored list itself, not a copy.
        return adsEnabled ? visualAds : Collections.<Content>emptyList();
    }

    /**
     *
     * @return - list of stream ads
     */
    public List<Content> getStreamAds() {
        return adsEnabled ? streamAds : Collections.<Content>emptyList();
    }

    /**
     * enable or disable ads
     * @param enabled - true enable ads, false disable ads
     */
    public void setAdsEnabled(final boolean enabled) {
        // This affects only future fetches and the getters; stored lists are kept, so enabling ads
        // again exposes the old results.
        adsEnabled = enabled;
    }

    /**
     * Set if CPI ads should be skipped when fetching
     * @param skip - true skips CPI ads, false otherwise
     */
    public void setSkipCpiAds(boolean skip) {
        skipCpiAds = skip;
    }
}
