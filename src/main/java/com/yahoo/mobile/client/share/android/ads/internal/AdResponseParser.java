/*
 * Turns an ad server JSON response into an AdResponseImpl that holds a policy and a list of ads.
 * parse first reads the "policy" object, building one theme policy per named theme with stream
 * positions, button texts, carousel, icon URLs and interaction settings. It then reads the "ads"
 * array and makes a CPI or CPC ad for each entry, depending on the tag's mobileAppParam. Every ad
 * gets the same policy object and its array index. Missing fields fall back to defaults; a
 * JSONException while reading an entry drops only that ad and is logged to analytics.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdPolicy;
import com.yahoo.mobile.client.share.android.ads.CarouselPolicy;
import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImageImpl;
import com.yahoo.mobile.client.share.android.ads.impl.AdImpl;
import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;
import com.yahoo.mobile.client.share.android.ads.impl.AdPolicyImpl;
import com.yahoo.mobile.client.share.android.ads.impl.AdResponseImpl;
import com.yahoo.mobile.client.share.android.ads.impl.CarouselPolicyImpl;
import com.yahoo.mobile.client.share.android.ads.impl.I13NCodes;
import com.yahoo.mobile.client.share.android.ads.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.util.UrlUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {

    /**
     * Used when a theme omits streamStartIndex, and also as the fallback for secondaryStartIndex.
     */
    private static final int DEFAULT_STREAM_START_POS = 3;

    /**
     * Used when a theme omits streamInterval.
     */
    private static final int DEFAULT_STREAM_INTERVAL = 7;

    /**
     * The install text can be replaced by the localized ymad_install_now resource, but the
     * installed text is used as written whenever the JSON omits cpiAlreadyInstalledButtonText.
     */
    private static final String DEFAULT_INSTALL_NOW = "Install Now";
    private static final String DEFAULT_INSTALLED = "Installed";

    /**
     * Never returns null. A null obj gives a response with an empty policy and an empty ad list.
     */
    public static AdResponseImpl parse(AdManagerImpl adManager, JSONObject obj) {
        AdPolicyImpl policy = new AdPolicyImpl();
        List<Ad> ads = new ArrayList<Ad>();

        if (obj != null) {
            JSONObject policyObj = obj.optJSONObject("policy");
            populatePolicy(adManager, policyObj, policy);

            JSONArray adsObj = obj.optJSONArray("ads");
            populateAds(adManager, adsObj, ads, policy);
        }

        AdResponseImpl rv = new AdResponseImpl(policy, ads);

        return rv;
    }

    private static void populatePolicy(AdManagerImpl adManager,
            JSONObject policyObj, AdPolicyImpl policy) {

        // Without a policy object the policy gets no raw JSON, and setThemes is never called.
        if (policyObj != null) {

            policy.setRawJSON(policyObj);
            
            Map<String, AdPolicyImpl.ThemePolicyImpl> themes = new HashMap<String, AdPolicyImpl.ThemePolicyImpl>();
            Resources res = adManager.getContext().getResources();
            String defaultString = DEFAULT_INSTALL_NOW;
            String defaultInstalledString = DEFAULT_INSTALLED;
            // If the resource is missing, the English literal is kept.
            try {
                defaultString = res.getString(R.string.ymad_install_now);
            } catch (Resources.NotFoundException e) {
                // leave default
            }

            // iterate through the themes
            Iterator<String> themeNames = policyObj.keys();
            // Every top-level key whose value is a JSON object is treated as a theme. Keys with
            // non-object values, and an empty key, are skipped.
            while (themeNames.hasNext()) {
                String themeName = themeNames.next();
                JSONObject themeObj = policyObj.optJSONObject(themeName);

                if (themeName.length() > 0 && themeObj != null) {
                    // streamAdBackgroundColor is read as a long and then narrowed to int, so a
                    // value above Integer.MAX_VALUE such as 4294967295 becomes its 32-bit pattern,
                    // -1. A missing color gives 0.
                    AdPolicyImpl.ThemePolicyImpl themePolicy = new AdPolicyImpl.ThemePolicyImpl(themeName).setStreamStartIndex(
                            themeObj.optInt("streamStartIndex",
                                    DEFAULT_STREAM_START_POS))
                            .setStreamInterval(
                                    themeObj.optInt("streamInterval",
                                            DEFAULT_STREAM_INTERVAL))
                            .setAdIconClickUrl(
                                    UrlUtil.parse(
                                            themeObj.optString("adIconClickUrl")))
                            .setStreamAdBackgroundColor(
                                    (int) themeObj
                                            .optLong("streamAdBackgroundColor"))
                            .setCPIInstallButtonText(
													StringUtil.cleanUpForDisplay(themeObj.optString("cpiInstallButtonText", defaultString)))
													.setCPIAlreadyInstalledButtonText(StringUtil.cleanUpForDisplay(themeObj.optString("cpiAlreadyInstalledButtonText", defaultInstalledString)))
                            .setSecondaryStartIndex(
                                    themeObj.optInt("secondaryStartIndex",
                                            DEFAULT_STREAM_START_POS))
                            .setRawJSON(themeObj);

                    if (themeObj.has("carousel")) {
                        JSONObject carouselJson = themeObj.optJSONObject("carousel");
                        // relativePosition and adSlotsCount each default to 0 when absent.
                        CarouselPolicy carouselPolicy = new CarouselPolicyImpl(carouselJson.optInt("relativePosition"), carouselJson.optInt("adSlotsCount"));
                        themePolicy.setCarouselPolicy(carouselPolicy);
                    }
                    
                    Map<AdPolicy.Density, URL> adIcons = parseAdIconImageUrls(themeObj);
                    themePolicy.setAdIconImageUrls(adIcons);
                    
                    SparseArray<AdPolicyImpl.InteractionPolicyImpl> interactionPolicies = parseInteractionPolicies(themeObj);
                    themePolicy.setInteractionPolicies(interactionPolicies);
                    
                    themes.put(themeName, themePolicy);


                }
            }

            policy.setThemes(themes);

        }
    }

    
    /**
     * Only the "cpi" entry under "interaction" is read. It is stored under key 2, with enabled
     * defaulting to true and t2 to 3000. The method returns an empty, non-null array when either
     * object is missing.
     */
    private static SparseArray<AdPolicyImpl.InteractionPolicyImpl> parseInteractionPolicies (JSONObject themeObj) {
        JSONObject interactions = themeObj.optJSONObject("interaction");
        SparseArray<AdPolicyImpl.InteractionPolicyImpl> interactionPolicies = new SparseArray<AdPolicyImpl.InteractionPolicyImpl>();
             
        if (interactions != null) {
            JSONObject cpi = interactions.optJSONObject("cpi");
            if (cpi != null) {
                AdPolicyImpl.InteractionPolicyImpl ipi = new AdPolicyImpl.InteractionPolicyImpl()
                                            .setEnabled(cpi.optBoolean("enabled", true))
                                            .setT2(cpi.optInt("t2", 3000));
                // 2 is the CPI interaction type
                interactionPolicies.put(2, ipi);
            }
        }
        return interactionPolicies;
    }
    
    
    /**
     * Looks up each Density by its getValue() key and keeps only the entries that parse to a URL.
     * Returns an empty map when adIconImageUrls is absent.
     */
    private static Map<AdPolicy.Density, URL> parseAdIconImageUrls (JSONObject themeObj) {
        
        JSONObject imageUrls = themeObj.optJSONObject("adIconImageUrls");
        Map<AdPolicy.Density, URL> adIcons = new HashMap<AdPolicy.Density, URL>();
        
        if (imageUrls != null) {
            AdPolicy.Density[] ds = AdPolicy.Density.values();
            
            for (AdPolicy.Density d : ds) {
                String urlValue = imageUrls.optString(d.getValue(), null);
                if (urlValue != null) {
                    URL url = UrlUtil.parse(urlValue);
                    if (url != null) {
                        adIcons.put(d, url);
                    }
                } 
                
            }
            
            // add default
            String defaultAdIcon = imageUrls.optString("default", null);
            // The "default" key fills Density.DEFAULT only when the loop above left that entry
            // empty, so a density-keyed DEFAULT value takes priority.
            if (!adIcons.containsKey(AdPolicy.Density.DEFAULT) && defaultAdIcon != null) {
                adIcons.put(AdPolicy.Density.DEFAULT, UrlUtil.parse(defaultAdIcon));
            }
        
        }
        
        return adIcons;
    }

    
    /**
     * Entries that are not JSON objects are skipped without logging. The index set on each ad is
     * its position in the array, not in the result, so if entries 0 and 2 survive, their indexes
     * are 0 and 2.
     */
    private static void populateAds(AdManagerImpl adManager,
            JSONArray adsObj, List<Ad> ads, AdPolicyImpl policy) {
        if (adsObj != null && adsObj.length() > 0) {
            int l = adsObj.length();
            for (int i = 0; i < l; i++) {
                JSONObject adObj = adsObj.optJSONObject(i);
                if (adObj != null) {
                    AdImpl toAdd = null;
                    try {
                        JSONObject tagJSON = null;
                        Object tagObj = adObj.opt("tag");
                        // The tag may arrive either as a JSON-encoded string or as an object. A
                        // malformed string throws JSONException from the constructor and takes the
                        // logging path below.
                        if (tagObj instanceof String) {
                            String tagString = (String) tagObj;
                            tagJSON = new JSONObject(tagString);
                        } else if (tagObj instanceof JSONObject) {
                            tagJSON = (JSONObject) tagObj;
                        }
                        // A missing tag, or one of any other type, is sent down the same exception
                        // path as a malformed one, so the ad is dropped and the error is logged.
                        if (tagJSON == null) {
                            throw new JSONException("Missing or invalid tag");
                        }

                        // A non-empty mobileAppParam makes a CPI ad; an empty or absent one makes
                        // a CPC ad.
                        if (tagJSON.has("mobileAppParam") 
                        		&& tagJSON.getString("mobileAppParam").length() > 0) {
                            AdImpl.CPIAdImpl cpiAd = new AdImpl.CPIAdImpl(adManager, adObj);
                            populateCPIAd(adManager, cpiAd, adObj, tagJSON);
                            toAdd = cpiAd;
                        } else {
                            AdImpl.CPCAdImpl cpcAd = new AdImpl.CPCAdImpl(adManager, adObj);
                            populateCPCAd(adManager, cpcAd, adObj, tagJSON);
                            toAdd = cpcAd;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adManager.getAnalytics().logError(adManager, null, I13NCodes.ERR_AD_RESPONSE_PARSE_FAILED, e.getMessage());
                    }

                    // toAdd is still null after an exception, so a failed entry is never added.
                    if (toAdd != null) {
                        toAdd.setPolicy(policy);
                        toAdd.setIndex(i);
                        ads.add(toAdd);
                    }
                }
            }
        }
    }

    private static void populateCPCAd(AdManager adManager, AdImpl.CPCAdImpl ad,
            JSONObject adObj, JSONObject tagObj) {
        fillCommonAdInfo(ad, adObj, tagObj);
    }

    /**
     * Accepts only text with exactly two parts around "/" and returns the plain fraction, so "4/5"
     * gives 0.8, not 4 or 80. Text without a slash, such as "4.5", returns null. "4/0" gives
     * infinity, which is turned into null. A part that is not a number logs a warning and returns
     * null.
     */
    static Double parseRatingString(String ratingString) {
        Double appRatingPercent = null;

        if (!StringUtil.isEmpty(ratingString)) {
            String[] components = ratingString.split("/");
            if (components.length == 2) {
                // ratings can come in as fractions, like 4/5
                String numeratorStr = components[0];
                String denominatorStr = components[1];
                try {
                    double numerator = Double.parseDouble(numeratorStr);
                    double denominator = Double.parseDouble(denominatorStr);
                    appRatingPercent = numerator / denominator;
                    if (appRatingPercent.isInfinite()) {
                        appRatingPercent = null;
                    }
                } catch (NumberFormatException nfe) {
                    Log.w("ymad",
                            "Unable to parse app rating: " + numeratorStr + "/"
                                    + denominatorStr);
                }
            }
        }

        return appRatingPercent;
    }

    private static void populateCPIAd(AdManager adManager,
            AdImpl.CPIAdImpl ad, JSONObject adObj, JSONObject tagObj) {
        fillCommonAdInfo(ad, adObj, tagObj);

        // The raw rating string is stored alongside the parsed fraction, so the display can show
        // either one.
        String packageName = tagObj.optString("mobileAppParam");
        String ratingStr = tagObj
                .optString("appRating", null);
        Double ratingPercent = parseRatingString(ratingStr);

        String category = tagObj
                .optString("appCategory", null);
        String appName = tagObj.optString("appName", null);

        // resolve appIcon
        URL appIconURL = null;

        String appIconUrlFormat = tagObj
                .optString("appIcon", null);
        if (appIconUrlFormat != null) {
            appIconURL = UrlUtil.parse(appIconUrlFormat);
        }

        ad.setPackageName(packageName).setRatingString(ratingStr)
                .setRatingPercent(ratingPercent).setCategory(category)
                .setAppIconURL(appIconURL).setAppName(appName);
    }

    /**
     * Fills the fields shared by CPC and CPI ads. The beacon and sponsoredBy values come from the
     * ad object, and the rest come from the tag. A missing creativeId becomes the string "0".
     */
    private static void fillCommonAdInfo(AdImpl ad, JSONObject adObj,
            JSONObject tagObj) {
        ad.setShowURLFormat(StringUtil.mayBeTrim(adObj
                .optString("beacon")));
        ad.setClickURLFormat(StringUtil.mayBeTrim(tagObj
                .optString("clickUrl")));
        ad.setSponsoredBy(StringUtil.cleanUpForDisplay(adObj
                .optString("sponsoredBy")));

        ad.setSummary(StringUtil.cleanUpForDisplay(tagObj
                .optString("summary")));
        ad.setHeadline(StringUtil.cleanUpForDisplay(tagObj
                .optString("headline")));
        ad.setCreativeId(String.valueOf(adObj
                .optLong("creativeId", 0)));

        // creative type: 0 unknown, 1 stream image or video, 2 stream image, 4 stream video
        int ctype = 0;
        // The match ignores case. Any other or missing ccCode leaves the type at 0.
        String ccCode = adObj.optString("ccCode");
        if ("strm".equalsIgnoreCase(ccCode)) {
            ctype = 1;
        } else if ("strm_img".equalsIgnoreCase(ccCode)) {
            ctype = 2;
        } else if ("strm_vid".equalsIgnoreCase(ccCode)) {
            ctype = 4;
        }
        ad.setCreativeType(ctype);

        populateImages(ad, tagObj);
    }

    /**
     * For each image, the sec-prefixed key wins if it is non-empty; otherwise the plain key is
     * used. The width and height always come from the plain key names and default to -1. An image
     * is set only when UrlUtil.parse returns a URL.
     */
    private static void populateImages(AdImpl ad, JSONObject tagObj) {
        int w;
        int h;
        String urlValue = tagObj.optString("secHqImage",
                null);

        if (urlValue == null || urlValue.length() == 0) {
            urlValue = tagObj.optString("hqImage",
                    null);
        }
        URL url = UrlUtil.parse(urlValue);
        if (url != null) {
            w = tagObj.optInt("hqImageWidth", -1);
            h = tagObj.optInt("hqImageHeight", -1);

            ad.setHQImage(new AdImageImpl(url, w, h));
        }

        urlValue = tagObj.optString("secImage", null);

        if (urlValue == null || urlValue.length() == 0) {
            urlValue = tagObj.optString("image", null);
        }

        url = UrlUtil.parse(urlValue);
        if (url != null) {
            w = tagObj.optInt("imageWidth", -1);
            h = tagObj.optInt("imageHeight", -1);
            ad.setThumbnailImage(new AdImageImpl(url, w, h));
        }
    }
}
