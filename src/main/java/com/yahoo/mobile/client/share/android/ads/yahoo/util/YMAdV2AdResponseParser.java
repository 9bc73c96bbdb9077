/*
 * Turns a JSON ad-server response into an AdResult holding either an error or a map of filtered ad
 * units. parse checks the status code, walks the "units" object and hands each entry to
 * parseAdUnit. parseAdUnit builds a DefaultAdUnit whose policy depends on the display type, then
 * fillAds and parseSingleAd build each ad with populateCommonInfo, populateCPIAdInfo and the image
 * and video helpers. One Policies object, loaded once per response, and a one-element counter
 * array are passed down the whole chain. Ads are filtered per unit before the unit is frozen, and
 * units are filtered as a whole map afterwards.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.util;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdError;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdResponseCore;
import com.yahoo.mobile.client.share.android.ads.core.AdResult;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImageImpl;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImpl;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdResponse;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no fields; the per-call state is the policies object and the adCount
 * cell that parse passes down.
 */
public class YMAdV2AdResponseParser {

    /**
     * Every return path sets exactly one of error or data: status 0 with a "units" object yields
     * data, and every other case yields an error. The ad-count analytics event is sent on every
     * call, including the error paths.
     */
    public static AdResult parse(YahooAdManager manager,
                                 YahooAdRequest adRequest,
                                 JSONObject textResponse) {
        AdResponseCore data = null;
        AdError error = null;

        // The request id is copied onto every unit built below, so callers can tie units back to
        // this request.
        final String requestId = adRequest.getRequestId();

        // Loaded once per response, keyed by the request's theme name, and shared by every unit
        // and ad parsed below.
        final AdPolicyUtil.Policies policies =
                AdPolicyUtil.getInstance().load(manager, adRequest.getThemeName());

        // A one-element array lets parseAdUnit add to a counter this method reads back, since Java
        // passes ints by value. It counts ads as parsed, before the ad filter chain removes any.
        final int[] adCount = {0};

        if (textResponse != null) {
            // A missing or non-numeric status becomes -1, which falls into the error branch like
            // any other non-zero code.
            final int mobadCode = textResponse.optInt("status", -1);

            if (mobadCode == 0) {
                final JSONObject adUnitProps = textResponse.optJSONObject("units");
                if (adUnitProps != null) {
                    final Iterator<String> adUnitIds = adUnitProps.keys();
                    Map<String, AdUnit> adUnits = new HashMap<String, AdUnit>();

                    DefaultAdUnit adUnit;
                    String adUnitId;
                    JSONObject adUnitObj = null;
                    AdError[] outAdUnitError;

                    // A unit whose value is not a JSON object, or whose display type is
                    // unsupported, is left out of the map.
                    while (adUnitIds.hasNext()) {
                        adUnitId = adUnitIds.next();
                        adUnitObj = adUnitProps.optJSONObject(adUnitId);

                        outAdUnitError = new AdError[1];

                        if (adUnitObj != null) {
                            adUnit = parseAdUnit(adUnitId, adUnitObj, manager, policies, outAdUnitError, adCount);
                            if (adUnit != null) {
                                adUnit.setRequestId(requestId);
                                adUnits.put(adUnitId, adUnit);
                            }
                        }
                    }

                    manager.getLogger().v("RespParser", "adUnitIds[pre]: " + adUnits.keySet());
                    manager.getLogger().v("RespParser", "adUnits[pre]: " + adUnits);

                    // The unit filter chain runs only after every unit is parsed, so it sees the
                    // whole map. Its return value replaces the map, which may be a different
                    // instance.
                    adUnits = manager.getAdUnitFilterChain().filter(manager, adUnits);

                    manager.getLogger().v("RespParser", "adUnitIds[post]: " + adUnits.keySet());
                    manager.getLogger().v("RespParser", "adUnits[post]: " + adUnits);

                    // The placement policy from the same loaded policies travels with the
                    // response.
                    data = new AdResponse(adUnits
                                          ,null
                                          ,policies.AdUnitsPlacementPolicy);

                } else {
                    // Status 0 without a units object still counts as a failure, and data stays
                    // null.
                    error = new AdError(106012,
                            "Ad units missing in response");
                }
            } else {
                try {
                    // Example: status 5 with message "a\nb" produces the error text
                    // {"code":5,"message":"a|b"}.
                    String errMsg = textResponse.optString("message", "");
                    if (errMsg == null) errMsg = "";
                    if (errMsg != null && errMsg.length() > 0) {
                        // keep the message on a single line
                        errMsg = errMsg.replace('\r', '|')
                                .replace('\n', '|');
                    }
                    JSONObject errObj = new JSONObject()
                            .put("code", mobadCode)
                            .put("message", errMsg);
                    error = new AdError(101005,
                                        errObj.toString());
                } catch (JSONException jex) {
                    // Fallback when building the JSON error text throws, so the message keeps only
                    // the server code.
                    error = new AdError(101005,
                            "{\"code\": " + mobadCode + " }");
                }
            }
        } else {
            // A null response object ends up here, and no ad parsing is attempted.
            error = new AdError(106012,
                    "Invalid or unparsable response");
        }

        if (error != null) {
            // Logged under its own analytics code with the inner code and message, e.g. "ec:
            // 106012, msg: Ad units missing in response".
            manager.getAnalytics()
                    .logError(null,
                            101002,
                            "ec: "+ error.getErrorCode()
                                    +", msg: "+ error.getMessage(),
                            false);
        }

        manager.getLogger().v("RespParser", "[parse] adCount: "+ adCount[0]);
        // Sent even on error paths, where the count stays 0.
        manager.getAnalytics()
                .logAdAction(null,
                        1010,
                        String.valueOf(adCount[0]),
                        "",
                        false);

        final AdResult result = new AdResult(error, data, requestId);

        return result;
    }

    /**
     * Builds one unit with its filtered ads, or returns null and fills outError[0] when the
     * display type is not 1 through 4. adCount[0] grows by the number of ads parsed, before
     * filtering.
     */
    static DefaultAdUnit parseAdUnit(String adUnitId,
                                     JSONObject obj,
                                     AdManager manager,
                                     AdPolicyUtil.Policies policies,
                                     AdError[] outError,
                                     int[] adCount) {

        DefaultAdUnit adUnit = null;

        // A missing display_type passes null to parseDisplayType, and the result decides whether a
        // unit is built at all.
        final String dtypeValue = obj.optString("display_type", null);
        final String ltypeValue = obj.optString("layout_type", null);
        int minAds, maxAds;
        int ltype;

        List<Ad> ads = new ArrayList<Ad>();

        final int dtype = StringUtil.parseDisplayType(dtypeValue);
        manager.getLogger().v("ymadv2-Parser", "dtypeValue: "+ dtypeValue
                +", dtype: "+ dtype);
        ltype = parseUnitLayoutType(ltypeValue);

        // read ad constraints
        final JSONObject constraintsObj = obj.optJSONObject("constraints");
        // Example: min_ads 0 and max_ads -2 become min 1 and max 1; min_ads 3 and max_ads 2 become
        // min 3 and max 3.
        minAds = 1; // default
        maxAds = 10; // default
        if (constraintsObj != null) {
            minAds = constraintsObj.optInt("min_ads", minAds);
            maxAds = constraintsObj.optInt("max_ads", maxAds);
        }
        if (minAds < 1) minAds = 1; // defaulting to a min reserve of 1
        if (maxAds < minAds) maxAds = minAds; // max must be >= min

        final JSONArray adsArray = obj.optJSONArray("ads");

        // Display types 1, 3 and 4 share the single-ad unit policy and 2 uses the carousel policy;
        // any other value leaves adUnit null.
        switch (dtype) {
            case 1:
            case 3:
            case 4:
                // The still-empty list is handed to the unit here; setAds below replaces it with
                // the filtered list.
                adUnit = new DefaultAdUnit(manager, adUnitId,
                        policies.SingleAdUnitPolicy,
                        dtype,
                        ltype,
                        ads, minAds, maxAds);
                break;

            case 2:
                adUnit = new DefaultAdUnit(manager, adUnitId,
                        policies.CarouselAdUnitPolicy,
                        dtype,
                        ltype,
                        ads, minAds, maxAds);
                break;

            default:
                break;
        }

        if (adUnit != null) {
            adUnit.setSdkPolicy(policies.SDKPolicy);
            // Without an "ads" array the unit keeps the empty list and nothing is added to the
            // count.
            if (adsArray != null) {
                fillAds(manager, adUnit, adsArray, ads, policies);
                // The count is taken before filtering, so it reflects what the server sent in
                // parseable form, not what survives the chain.
                adCount[0] += ads.size();
                // now filter!
                ads = manager.getAdFilterChain().filter(manager, ads);
            }
            // Freezing comes last, after the ads and the SDK policy are set.
            adUnit.setAds(ads);
            adUnit._freeze();
        }
        else {
            // Guarded so a caller may pass null or an empty array when it does not want the error
            // back.
            if (outError != null && outError.length > 0) {
                outError[0] = new AdError(106012,
                        "Invalid display-type: " + dtypeValue
                                + " for auid: " + adUnitId);
            }
        }

        return adUnit;
    }

    static int parseUnitLayoutType(String ltype) {
        int layoutType = 0;

        return layoutType;
    }

    /**
     * Maps the ad's layout string to a number; the numbers do not follow the order of the checks.
     * Example: "pencilAvatar" gives 11, and null or any unknown string gives 0, because equals is
     * called on the constant.
     */
    static int parseAdLayoutType(String ltype) {
        final int layoutType = "stream".equals(ltype)? 1
                : "pencil".equals(ltype)? 2
                  : "expandable".equals(ltype)? 3
                    : "pencil_v2".equals(ltype)? 4
                      : "fullpage".equals(ltype)? 5
                        : "expandableAvatar".equals(ltype)? 10
                          : "pencilAvatar".equals(ltype)? 11
                            : "card".equals(ltype)? 6
                              : "fullCard".equals(ltype)? 7
                                : "cardExpandableAvatar".equals(ltype)? 12
                                        : "cardPencilAvatar".equals(ltype)? 13
                                          : 0;

        return layoutType;
    }

    /**
     * Appends ads to the given list in array order. Entries that are not objects give a null
     * adObj, which parseSingleAd turns into null, so they are skipped.
     */
    static void fillAds(AdManager manager,
                        AdUnit adUnit,
                        JSONArray adsArray,
                        final List<Ad> ads,
                        AdPolicyUtil.Policies policies) {

        final int size = adsArray.length();
        Ad ad = null;
        JSONObject adObj = null;

        for (int i = 0; i < size; i++) {
            adObj = adsArray.optJSONObject(i);
            ad = parseSingleAd(manager, adUnit, adObj, policies);
            if (ad != null) {
                ads.add(ad);
            }
        }
    }

    /**
     * Only "cpi" and "cpc" interaction types produce an ad; any other type, a missing "ad" object
     * or a null adObj returns null. A cpi ad also needs an "app" object with a non-empty
     * installed_qualifier.
     */
    static Ad parseSingleAd(AdManager manager,
                            AdUnit adUnit,
                            JSONObject adObj,
                            AdPolicyUtil.Policies policies) {
        Ad rv = null;

        int errorCode = -1;

        if (adObj != null) {

            final JSONObject adInfo = adObj.optJSONObject("ad");
            final JSONObject appInfo = adObj.optJSONObject("app");

            if (adInfo != null) {
                final String itype = adInfo.optString("interaction_type", null);

                if ("cpi".equals(itype)) {
                    if (appInfo != null) {
                        final String packageName = appInfo.optString("installed_qualifier", null);
                        if (!StringUtil.isEmpty(packageName)) {
                            // The ad is built from the whole entry, and its fields are then filled
                            // from the inner "ad" and "app" objects.
                            AdImpl.CPIAdImpl ad = new AdImpl.CPIAdImpl(manager, adUnit, adObj);
                            ad = (AdImpl.CPIAdImpl) populateCommonInfo(ad, adUnit, adInfo, policies);
                            // populateCPIAdInfo returns null when the package name is missing, so
                            // rv becomes null and the ad is dropped.
                            ad = populateCPIAdInfo(ad, adInfo, appInfo, policies);

                            rv = ad;
                        }
                    }
                }
                else if ("cpc".equals(itype)) {
                    AdImpl.CPCAdImpl ad = new AdImpl.CPCAdImpl(manager, adUnit, adObj);
                    ad = (AdImpl.CPCAdImpl) populateCommonInfo(ad, adUnit, adInfo, policies);
                    rv = ad;
                }
            }
        }

        return rv;
    }

    /**
     * Picks a render policy from the layout type and interaction type, then copies the shared
     * creative fields, images, optional video, URLs and feedback data onto the ad. It returns the
     * same ad instance it was given.
     */
    static AdImpl populateCommonInfo(AdImpl ad, AdUnit adUnit, JSONObject obj,
                                     AdPolicyUtil.Policies policies) {
        final String layoutType = obj.optString("layout_type", null);
        // Example: "fullCard" gives 7, which selects CPCFullCardAdRenderPolicy for interaction
        // type 1 and CPIFullCardAdRenderPolicy otherwise.
        final int ltype = parseAdLayoutType(layoutType);

        AdRenderPolicy arp = null;

        // interaction type 1 is CPC, anything else uses the CPI policies
        switch (ltype) {
            case 3:
            case 4:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCExpandableAdRenderPolicy;
                } else {
                    arp = policies.CPIExpandableAdRenderPolicy;
                }
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCAvatarExpandableAdRenderPolicy;
                }
                else {
                    arp = policies.CPIAvatarExpandableAdRenderPolicy;
                }
                break;

            case 5:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCFullAdRenderPolicy;
                } else {
                    arp = policies.CPIFullAdRenderPolicy;
                }
                break;
            case 6:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCCardAdRenderPolicy;
                } else {
                    arp = policies.CPICardAdRenderPolicy;
                }
                break;
            case 7:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCFullCardAdRenderPolicy;
                } else {
                    arp = policies.CPIFullCardAdRenderPolicy;
                }
                break;
            case 12:
            case 13:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCMPPExpandableAdRenderPolicy;
                }
                else {
                    arp = policies.CPIMPPExpandableAdRenderPolicy;
                }
                break;

            // Covers layout 0 (missing or unknown), 1 ("stream") and 2 ("pencil"), which use the
            // basic CPC or CPI policy.
            default:
                if (ad.getInteractionType() == 1) {
                    arp = policies.CPCAdRenderPolicy;
                }
                else {
                    arp = policies.CPIAdRenderPolicy;
                }
                break;
        }

        // Read here but applied only for certain display types further down.
        final AdFeedbackPolicy afp = policies.AdFeedbackPolicy;

        final JSONObject imagesObj = obj.optJSONObject("images");
        // Always a two-element array; either entry may be null when that image is missing or its
        // URL is malformed.
        final AdImageImpl[] images = parseImages(imagesObj);
        final JSONObject videoObj = obj.optJSONObject("video");
        AdImpl.VideoSectionImpl video = null;
        if (videoObj != null) {
            video = parseVideo(videoObj);
        }

        final String shareUrlValue = obj.optString("share_url");
        final URL shareURL = StringUtil.optToURL(shareUrlValue);
        ad.setShareURL(shareURL);
        
        final String ppUrlValue = obj.optString("privacy_policy_url");
        URL ppURL = StringUtil.optToURL(ppUrlValue);
        
        // server value first, then the render policy, then the default
        if (ppURL == null && arp != null) {
            ppURL = arp.getPrivacyPolicyURL();
        }
        // Also catches a URL whose text is empty, so the ad always gets some privacy policy URL.
        if (ppURL == null || StringUtil.isEmpty(ppURL.toString())) {
            ppURL = StringUtil.optToURL("https://privacy.example/relevantads.html");
        }
        ad.setPrivacyPolicyURL(ppURL);

        final String inventorySourceId = obj.optString("inventory_source_id", null);

        // The thumbnail comes from images[0] and the HQ image from images[1]; any of these string
        // fields may be null when the key is absent.
        ad.setCreativeId(obj.optString("id", null))
                .setLayoutType(ltype)
                .setHeadline(obj.optString("headline", null))
                .setHeadlineRaw(obj.optString("headline_raw", null))
                .setSummary(obj.optString("summary", null))
                .setSummaryRaw(obj.optString("summary_raw", null))
                .setSponsor(obj.optString("sponsor", null))
                .setInventorySourceId(inventorySourceId)
                .setShowURLFormat(obj.optString("impression_url", null))
                .setClickURLFormat(obj.optString("click_url", null))
                .setThumbnailImage(images[0])
                .setHQImage(images[1])
                .setRenderPolicy(arp)
                .setVideoSectionImpl(video);
        // Media type 1 is set only when parseVideo built a full video section; a video object
        // missing any required key gives 0.
        if(video != null) {
            ad.setMediaType(1);
        }
        else {
            ad.setMediaType(0);
        }
        if (adUnit != null &&
                (adUnit.getDisplayType() == 1 ||
                        adUnit.getDisplayType() == 4)) {
            // feedback policy only for display types 1 and 4
            ad.setFeedbackPolicy(afp);
        }

        // The feedback fields are set only when a "feedback" object is present; otherwise they
        // stay as the ad already had them.
        final JSONObject feedbackObj = obj.optJSONObject("feedback");
        if (feedbackObj != null) {
            final String adDomain = feedbackObj.optString("domain", null);
            ad.setAdDomain(adDomain);

            ad.setFeedbackBeaconUrlFormat(
                    feedbackObj.optString("beacon_url"));

            final String feedbackInfoUrl = feedbackObj.optString("info_url");
            if (feedbackInfoUrl != null)
                ad.setFeedbackInfoUrl(StringUtil.optToURL(feedbackInfoUrl));
        }

        return ad;
    }

    /**
     * Returns null, which drops the ad, when google_play_package_name is absent. Otherwise it
     * fills the app fields from the "app" object and attaches the CPI interaction policy.
     */
    static AdImpl.CPIAdImpl populateCPIAdInfo(AdImpl.CPIAdImpl ad, JSONObject ad_obj, JSONObject obj,
                                              AdPolicyUtil.Policies policies) {
        final String appId = obj.optString("google_play_package_name", null);
        if (appId == null) {
            ad = null;
        } else {
            final JSONObject appIconObj = obj.optJSONObject("icon");

            final AdImage appIcon = parseImage(appIconObj);
            final String category = obj.optString("category", null);
            final JSONObject ratingObj = obj.optJSONObject("rating");
            String ratingRaw = null;
            // Defaults when no rating object is present: percent -1.0, count 0 and no raw string.
            double ratingPc = -1.0;
            int ratingCount = 0;

            final String appName = obj.optString("name", null);
            if (ratingObj != null) {
                ratingRaw = ratingObj.optString("raw", null);
                ratingPc = ratingObj.optDouble("percent", -1);
                ratingCount = ratingObj.optInt("count", 0);
            }
            // -1 marks a missing download count.
            final int downloadCount = obj.optInt("min_downloads", -1);


            ad.setAppIcon(appIcon)
                    .setPackageName(appId)
                    .setCategory(category)
                    .setRatingPercent(ratingPc)
                    .setRatingString(ratingRaw)
                    .setAppName(appName)
                    .setDownloadCountValue(downloadCount)
                    .setRatingCount(ratingCount)
                    .setInteractionPolicy(policies.CPIAdInteractionPolicy);
        }

        return ad;
    }

    /**
     * Slot 0 is the thumbnail and slot 1 the HQ image; with a null images object both stay null.
     */
    static AdImageImpl[] parseImages(JSONObject imagesObj) {
        final AdImageImpl[] rv = new AdImageImpl[2];

        if (imagesObj != null) {
            JSONObject thObj = imagesObj.optJSONObject("thumbnail");
            JSONObject hqObj = imagesObj.optJSONObject("hq");

            rv[0] = parseImage(thObj);
            rv[1] = parseImage(hqObj);
        }

        return rv;
    }

    /**
     * Returns null for a null object, a missing or empty url, or a URL that fails to parse. A
     * missing width or height defaults to -1.
     */
    static AdImageImpl parseImage(JSONObject imgObj) {
        AdImageImpl rv = null;
        if (imgObj != null) {
            final String urlValue = imgObj.optString("url", null);
            if (urlValue != null && urlValue.length() > 0) {
                try {
                    final URL url = new URL(urlValue);
                    final int w = imgObj.optInt("width", -1);
                    final int h = imgObj.optInt("height", -1);
                    rv = new AdImageImpl(url, w, h);
                } catch (MalformedURLException ex) {
                }
            }
        }
        return rv;
    }

    /**
     * All or nothing: every key read with a get method below is required. Any missing one throws
     * JSONException, which is caught, and the method returns null. An empty or missing url returns
     * null without reading the rest. The caller must pass a non-null object.
     */
    static AdImpl.VideoSectionImpl parseVideo(JSONObject vidObj) {
        AdImpl.VideoSectionImpl videoSection = null;
        try {
            final String urlValue = vidObj.optString("url", null);
            if (!StringUtil.isEmpty(urlValue)) {
                final URL url = new URL(urlValue);
                final int w = vidObj.optInt("width", -1);
                final int h = vidObj.optInt("height", -1);
                // getJSONObject throws instead of returning null, unlike the opt calls above.
                final JSONObject events = vidObj.getJSONObject("events");

                // Each playback event must carry its own beacon_url: start, view, and the 25, 50,
                // 75 and 100 percent quartiles.
                final String startUrl =
                        events.getJSONObject("VIDEO_START").getString("beacon_url");

                final String viewableUrl =
                        events.getJSONObject("VIDEO_VIEW").getString("beacon_url");

                final String quartile25Url =
                        events.getJSONObject("VIDEO_QUARTILE_25").getString("beacon_url");

                final String quartile50Url =
                        events.getJSONObject("VIDEO_QUARTILE_50").getString("beacon_url");

                final String quartile75Url =
                        events.getJSONObject("VIDEO_QUARTILE_75").getString("beacon_url");

                final String quartile100Url =
                        events.getJSONObject("VIDEO_QUARTILE_100").getString("beacon_url");

                // How long and at what minimum visible percentage the video must play to count as
                // viewed.
                final JSONObject viewCondition = vidObj.getJSONObject("viewed_condition");

                final int duration_seconds = viewCondition.getInt("duration_seconds");

                final int visible_percentage_minimum =
                        viewCondition.getInt("visible_percentage_minimum");

                // The pre-roll image URL and the post-roll text are both required.
                final JSONObject overlays = vidObj.getJSONObject("overlays");

                final JSONObject preRoll = overlays.getJSONObject("pre_roll");
                final JSONObject preRollImage = preRoll.getJSONObject("image");
                final String prePlayUrlString = preRollImage.getString("url");

                final JSONObject postRoll = overlays.getJSONObject("post_roll");
                final String postRollStr = postRoll.getString("text");

                // The pre-roll URL is parsed here, so a malformed value throws
                // MalformedURLException and the whole section is dropped.
                videoSection = new AdImpl.VideoSectionImpl(
                        url,
                        w,
                        h,
                        startUrl,
                        viewableUrl,
                        quartile25Url,
                        quartile50Url,
                        quartile75Url,
                        quartile100Url,
                        duration_seconds,
                        visible_percentage_minimum,
                        new URL(prePlayUrlString),
                        postRollStr);
            }
        } catch (JSONException jex) {
        } catch (MalformedURLException mex) {
        }

        // Null whenever any step above failed, so callers treat the ad as having no video.
        return videoSection;
    }
}
