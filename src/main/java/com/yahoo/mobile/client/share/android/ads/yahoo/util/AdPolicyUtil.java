/*
 * Builds, caches and hands out per-theme bundles of ad policies read from remote config through
 * ConfigManager. load fetches the theme's "policy" JSON and a second JSON under the theme name
 * plus ":override", and flattens each through parseToMap and populateMap into maps keyed by
 * concatenated section headers. It then runs each policy builder as a fill from the base map
 * merged with a builder filled from the override map. The results are wrapped in one Policies
 * object with final fields and stored in POLICIES_REGISTRY under the theme name, so later load or
 * getPolicies calls return that same object. Policies.loadLayouts then pushes its render policies'
 * layouts to the manager's Volley loader.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.util;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdSDKPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCCardPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCFullCardPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCFullPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCMPPExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPCStreamPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIAdInteractionPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPICardPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIFullCardPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIFullPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIMPPExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CPIStreamPhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CarouselAdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.SingleAdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;
import com.yahoo.mobile.client.share.android.ads.core.util.VolleyLayoutLoader;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdUnitPlacementPolicy;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This singleton Utility class loads policy for different theme
 * Provides access to different policies for given theme
 */
public class AdPolicyUtil{

    /**
     * Single shared instance; the only constructor is private, so all callers go through
     * getInstance and share one POLICIES_REGISTRY.
     */
    private static AdPolicyUtil adPolicyUtil;

    static {
        // Static initializers run in textual order, so this instance is created before
        // DEFAULT_AD_FEEDBACK_POLICY below is assigned; that works only while construction never
        // reads that static field.
        adPolicyUtil = new AdPolicyUtil();
    }

    private AdPolicyUtil(){}

    /**
     * Returns the instance made during class initialization; there is no lazy creation, so no
     * locking is needed here.
     */
    public static AdPolicyUtil getInstance() {
        return adPolicyUtil;
    }

    /**
     * Fallback used by load when the theme has no policy config, with feedback switched off; being
     * public and static, it can be read without the instance.
     */
    public static final AdFeedbackPolicy DEFAULT_AD_FEEDBACK_POLICY =
            (AdFeedbackPolicy) new AdFeedbackPolicy.Builder()
                    .setEnabled(false)
                    .build();

    /**
     * Fallback placement used when the theme has no policy config: 3 from the top and 7 between
     * ads.
     */
    private final AdUnitPlacementPolicy DEFAULT_AD_PLACEMENT_POLICY =
            (AdUnitPlacementPolicy) new AdUnitPlacementPolicy.Builder()
                    .setMinDistanceFromTop(3)
                    .setMinDistanceBetweenAds(7)
                    .build();
    /**
     * Fallback CPI interaction policy with a show-market timeout of 3000, used when no config
     * exists for the theme.
     */
    private final CPIAdInteractionPolicy DEFAULT_CPI_AD_INTERACTION_POLICY =
            (CPIAdInteractionPolicy) new CPIAdInteractionPolicy.Builder()
                    .setShowMarketTimeout(3000)
                    .build();

    /**
     * Cache of built Policies keyed by theme name; written only inside synchronized load and read
     * by getPolicies. No code here removes entries, so each theme name is built at most once per
     * process.
     */
    private final Map<String, Policies> POLICIES_REGISTRY;

    {
        POLICIES_REGISTRY = new HashMap<>();
    }

    /**
     * Holder of every policy built for one theme; fields are public and final, and any render or
     * unit policy may be null because load leaves them null when the theme has no base config.
     */
    public static class Policies {
        public final AdUnitPlacementPolicy AdUnitsPlacementPolicy;
        public final SingleAdUnitPolicy SingleAdUnitPolicy;
        public final CarouselAdUnitPolicy CarouselAdUnitPolicy;
        public final CPCCardPhoneAdRenderPolicy CPCCardAdRenderPolicy;
        public final CPICardPhoneAdRenderPolicy CPICardAdRenderPolicy;
        public final CPCStreamPhoneAdRenderPolicy CPCAdRenderPolicy;
        public final CPIStreamPhoneAdRenderPolicy CPIAdRenderPolicy;
        public final CPCExpandablePhoneAdRenderPolicy CPCExpandableAdRenderPolicy;
        public final CPIExpandablePhoneAdRenderPolicy CPIExpandableAdRenderPolicy;
        public final CPCExpandablePhoneAdRenderPolicy CPCAvatarExpandableAdRenderPolicy;
        public final CPIExpandablePhoneAdRenderPolicy CPIAvatarExpandableAdRenderPolicy;
        public final CPCMPPExpandablePhoneAdRenderPolicy CPCMPPExpandableAdRenderPolicy;
        public final CPIMPPExpandablePhoneAdRenderPolicy CPIMPPExpandableAdRenderPolicy;
        public final CPCFullPhoneAdRenderPolicy CPCFullAdRenderPolicy;
        public final CPIFullPhoneAdRenderPolicy CPIFullAdRenderPolicy;
        public final CPIAdInteractionPolicy CPIAdInteractionPolicy;
        public final AdFeedbackPolicy AdFeedbackPolicy;
        public final CPCFullCardPhoneAdRenderPolicy CPCFullCardAdRenderPolicy;
        public final CPIFullCardPhoneAdRenderPolicy CPIFullCardAdRenderPolicy;
        public final AdSDKPolicy SDKPolicy;
        public final String ThemeName;

        /**
         * Argument order differs from field order: the MPP CPC and CPI policies come last, after
         * sdkPolicy. The avatar pair shares its types with the plain expandable pair, so swapping
         * those two pairs would still compile.
         */
        public Policies(
                String themeName,
                AdUnitPlacementPolicy adUnitsPlacementPolicy,
                SingleAdUnitPolicy singleAdUnitPolicy,
                CarouselAdUnitPolicy carouselAdUnitPolicy,
                CPCCardPhoneAdRenderPolicy cpcCardAdRenderPolicy,
                CPICardPhoneAdRenderPolicy cpiCardAdRenderPolicy,
                CPCStreamPhoneAdRenderPolicy cpcStreamAdRenderPolicy,
                CPIStreamPhoneAdRenderPolicy cpiStreamAdRenderPolicy,
                CPCExpandablePhoneAdRenderPolicy cpcExpandableAdRenderPolicy,
                CPIExpandablePhoneAdRenderPolicy cpiExpandableAdRenderPolicy,
                CPCExpandablePhoneAdRenderPolicy cpcAvatarExpandableAdRenderPolicy,
                CPIExpandablePhoneAdRenderPolicy cpiAvatarExpandableAdRenderPolicy,
                CPCFullPhoneAdRenderPolicy cpcFullAdRenderPolicy,
                CPIFullPhoneAdRenderPolicy cpiFullAdRenderPolicy,
                CPIAdInteractionPolicy cpiAdInteractionPolicy,
                AdFeedbackPolicy adFeedbackPolicy,
                CPCFullCardPhoneAdRenderPolicy cpcFullCardAdRenderPolicy,
                CPIFullCardPhoneAdRenderPolicy cpiFullCardAdRenderPolicy,
                AdSDKPolicy sdkPolicy,
                CPCMPPExpandablePhoneAdRenderPolicy cpcMppExpandablePhoneAdRenderPolicy,
                CPIMPPExpandablePhoneAdRenderPolicy cpiMppExpandablePhoneAdRenderPolicy) {
            ThemeName = themeName;
            AdUnitsPlacementPolicy = adUnitsPlacementPolicy;
            SingleAdUnitPolicy = singleAdUnitPolicy;
            CarouselAdUnitPolicy = carouselAdUnitPolicy;
            CPCCardAdRenderPolicy = cpcCardAdRenderPolicy;
            CPICardAdRenderPolicy = cpiCardAdRenderPolicy;
            CPCAdRenderPolicy = cpcStreamAdRenderPolicy;
            CPIAdRenderPolicy = cpiStreamAdRenderPolicy;
            CPCExpandableAdRenderPolicy = cpcExpandableAdRenderPolicy;
            CPIExpandableAdRenderPolicy = cpiExpandableAdRenderPolicy;
            CPCAvatarExpandableAdRenderPolicy = cpcAvatarExpandableAdRenderPolicy;
            CPIAvatarExpandableAdRenderPolicy = cpiAvatarExpandableAdRenderPolicy;
            CPCMPPExpandableAdRenderPolicy = cpcMppExpandablePhoneAdRenderPolicy;
            CPIMPPExpandableAdRenderPolicy = cpiMppExpandablePhoneAdRenderPolicy;
            CPCFullAdRenderPolicy = cpcFullAdRenderPolicy;
            CPIFullAdRenderPolicy = cpiFullAdRenderPolicy;
            CPIAdInteractionPolicy = cpiAdInteractionPolicy;
            AdFeedbackPolicy = adFeedbackPolicy;
            CPCFullCardAdRenderPolicy = cpcFullCardAdRenderPolicy;
            CPIFullCardAdRenderPolicy = cpiFullCardAdRenderPolicy;
            SDKPolicy = sdkPolicy;
        }

        /**
         * Hands the stream, expandable, avatar-expandable, MPP-expandable and full render policies
         * to the manager's layout loader, each with a fixed integer for its loadLayout call; the
         * card, full-card, unit and other policies are not loaded here. Null policies are skipped,
         * so for a theme built without config nothing is loaded.
         */
        public void loadLayouts(YahooAdManager manager) {
            // Precondition: manager must be a DefaultAdManager, otherwise this cast throws
            // ClassCastException before any layout is loaded.
            final VolleyLayoutLoader loader = ((DefaultAdManager) manager).getVolleyLoader();
            // CPC and CPI variants of the same kind always get the same integer: 1 for stream, 3
            // for expandable, 8 for avatar, 12 for MPP and 5 for full.
            if (CPCAdRenderPolicy != null) {
                CPCAdRenderPolicy.loadLayout(loader, 1);
            }
            if (CPIAdRenderPolicy != null) {
                CPIAdRenderPolicy.loadLayout(loader, 1);
            }
            if (CPCExpandableAdRenderPolicy != null) {
                CPCExpandableAdRenderPolicy.loadLayout(loader, 3);
            }
            if (CPIExpandableAdRenderPolicy != null) {
                CPIExpandableAdRenderPolicy.loadLayout(loader, 3);
            }
            if (CPCAvatarExpandableAdRenderPolicy != null) {
                CPCAvatarExpandableAdRenderPolicy.loadLayout(loader, 8);
            }
            if (CPIAvatarExpandableAdRenderPolicy != null) {
                CPIAvatarExpandableAdRenderPolicy.loadLayout(loader, 8);
            }
            if (CPIMPPExpandableAdRenderPolicy != null) {
                CPIMPPExpandableAdRenderPolicy.loadLayout(loader, 12);
            }
            if (CPCMPPExpandableAdRenderPolicy != null) {
                CPCMPPExpandableAdRenderPolicy.loadLayout(loader, 12);
            }
            if (CPCFullAdRenderPolicy != null) {
                CPCFullAdRenderPolicy.loadLayout(loader, 5);
            }
            if (CPIFullAdRenderPolicy != null) {
                CPIFullAdRenderPolicy.loadLayout(loader, 5);
            }
        }
    }

    /**
     * Reads the cache without building anything and without locking, and returns null for a theme
     * that load has not built yet. Only null maps to "default" here, so an empty name looks up the
     * key "" while load treats it as "default".
     */
    public Policies getPolicies(String themeName) {
        if (themeName == null) {
            themeName = "default";
        }
        return POLICIES_REGISTRY.get(themeName);
    }

    /**
     * Shortcut for load with the "default" theme.
     */
    public synchronized Policies load(YahooAdManager manager) {
        return load(manager, "default");
    }

    /**
     * Returns the cached Policies for the theme or builds and caches them. It is synchronized, so
     * a second caller for the same theme waits and then finds the first caller's entry instead of
     * building again.
     */
    public synchronized Policies load(YahooAdManager manager, String themeName) {
        // Null and empty names both become "default", so those callers share one cache entry.
        if (themeName == null || themeName.length() == 0) {
            themeName = "default";
        }
        Policies policies = getPolicies(themeName);
        if (policies != null) {
            return policies;
        } else {
            // The manager's Context is needed by ConfigManager here and by most of the fill calls
            // below.
            ConfigManager configManager = ConfigManager.getInstance(manager.getContext());
            // Base config for the theme; it is null when createDefaultJSON returns no "policy"
            // object, which sends every policy below to its fallback, either a default constant or
            // null.
            Map<String, Map<String, Object>> policyMap = parseToMap(configManager, themeName, "policy");
            // The override config is looked up under the theme name with ":override" appended, so
            // theme "default" is read from the key "ymad:3:default:override". It can be null even
            // when the base map exists, and it is passed to fill as it is.
            Map<String, Map<String, Object>> overridePolicyMap = parseToMap(configManager, themeName + ":override", "policy");

            //Setting AdUnitsPlacementPolicies
            AdUnitPlacementPolicy adUnitsPlacementPolicy = DEFAULT_AD_PLACEMENT_POLICY;
            // Each block has the same shape: fill one builder from the base map, fill a second
            // from the override map, merge the second into the first and build.
            if (policyMap != null) {
                adUnitsPlacementPolicy = (AdUnitPlacementPolicy) new AdUnitPlacementPolicy.Builder()
                        .fill(policyMap)
                        .merge(new AdUnitPlacementPolicy.Builder().fill(overridePolicyMap))
                        .build();
            }

            //Setting CPI Ad interaction Policies
            CPIAdInteractionPolicy cpiAdInteractionPolicy = DEFAULT_CPI_AD_INTERACTION_POLICY;
            if (policyMap != null) {
                cpiAdInteractionPolicy = (CPIAdInteractionPolicy) new CPIAdInteractionPolicy.Builder()
                        .fill(policyMap)
                        .merge(new CPIAdInteractionPolicy.Builder().fill(overridePolicyMap))
                        .build();
            }

            //Setting Card policy for Single and Carousel Ad unit
            SingleAdUnitPolicy singleAdUnitPolicy =null;
            // The single and carousel unit policies stay null without base config, as do all
            // render policies and sdkPolicy below. Only the placement, interaction and feedback
            // policies keep a default.
            CarouselAdUnitPolicy carouselAdUnitPolicy = null;
            if (policyMap != null) {
                singleAdUnitPolicy = (SingleAdUnitPolicy) new SingleAdUnitPolicy.Builder()
                        .fill(policyMap)
                        .merge(new SingleAdUnitPolicy.Builder().fill(overridePolicyMap))
                        .build();

                carouselAdUnitPolicy = (CarouselAdUnitPolicy) new CarouselAdUnitPolicy.Builder()
                        .fill(policyMap)
                        .merge(new CarouselAdUnitPolicy.Builder().fill(overridePolicyMap))
                        .build();
            }

            //Setting Phone CPC and CPI Card render policies
            CPCCardPhoneAdRenderPolicy cpcCardAdRenderPolicy = null;
            CPICardPhoneAdRenderPolicy cpiCardAdRenderPolicy = null;
            if (policyMap != null) {
                // Card and later render builders take the Context along with the map; the unit,
                // placement and interaction builders above do not.
                cpcCardAdRenderPolicy = (CPCCardPhoneAdRenderPolicy) new CPCCardPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPCCardPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();

                cpiCardAdRenderPolicy = (CPICardPhoneAdRenderPolicy) new CPICardPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPICardPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            //Setting Stream Phone CPC render policy
            CPCStreamPhoneAdRenderPolicy cpcAdRenderPolicy = null;
            CPIStreamPhoneAdRenderPolicy cpiAdRenderPolicy = null;
            if (policyMap != null) {
                cpcAdRenderPolicy = (CPCStreamPhoneAdRenderPolicy) new CPCStreamPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPCStreamPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();

                //Setting Stream Phone CPI render policy
                cpiAdRenderPolicy = (CPIStreamPhoneAdRenderPolicy) new CPIStreamPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPIStreamPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            //Setting Expandable Phone CPC render policy
            CPCExpandablePhoneAdRenderPolicy cpcExpandableAdRenderPolicy = null;
            CPIExpandablePhoneAdRenderPolicy cpiExpandableAdRenderPolicy = null;
            if (policyMap != null) {
                cpcExpandableAdRenderPolicy = (CPCExpandablePhoneAdRenderPolicy) new CPCExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPCExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();

                //Setting Expandable Phone CPI render policy
                cpiExpandableAdRenderPolicy = (CPIExpandablePhoneAdRenderPolicy) new CPIExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPIExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            //Setting Full Card CPC render policy
            CPCFullCardPhoneAdRenderPolicy cpcFullCardAdRenderPolicy = null;
            CPIFullCardPhoneAdRenderPolicy cpiFullCardAdRenderPolicy = null;
            if (policyMap != null) {
                cpcFullCardAdRenderPolicy = (CPCFullCardPhoneAdRenderPolicy) new CPCFullCardPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPCFullCardPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();

                //Setting Full Card CPI render policy
                cpiFullCardAdRenderPolicy = (CPIFullCardPhoneAdRenderPolicy) new CPIFullCardPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPIFullCardPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            // Setting Avatar CPC and CPI Render Policies
            CPCExpandablePhoneAdRenderPolicy cpcAvatarExpandableAdRenderPolicy = null;
            CPIExpandablePhoneAdRenderPolicy cpiAvatarExpandableAdRenderPolicy = null;
            if (policyMap != null) {
                // Avatar policies reuse the expandable builder types but are handed this explicit
                // list of section keys, unlike the plain expandable policies built without a list.
                List<String> headers = fillAvatarPolicyHeaders();
                cpcAvatarExpandableAdRenderPolicy = (CPCExpandablePhoneAdRenderPolicy) new CPCExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext(), headers)
                        .merge(new CPCExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap,manager.getContext(), headers))
                        .build();
                cpiAvatarExpandableAdRenderPolicy = (CPIExpandablePhoneAdRenderPolicy) new CPIExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext(), headers)
                        .merge(new CPIExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap,manager.getContext(), headers))
                        .build();
            }

            //Setting Full CPC render policy
            CPCFullPhoneAdRenderPolicy cpcFullAdRenderPolicy = null;
            CPIFullPhoneAdRenderPolicy cpiFullAdRenderPolicy = null;
            if (policyMap != null) {
                cpcFullAdRenderPolicy = (CPCFullPhoneAdRenderPolicy) new CPCFullPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPCFullPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();

                //Setting Full CPI render policy
                cpiFullAdRenderPolicy = (CPIFullPhoneAdRenderPolicy) new CPIFullPhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new CPIFullPhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            //Setting MPP Expandable Phone CPC render policy
            CPCMPPExpandablePhoneAdRenderPolicy cpcMppExpandablePhoneAdRenderPolicy = null;
            CPIMPPExpandablePhoneAdRenderPolicy cpiMppExpandablePhoneAdRenderPolicy = null;
            if (policyMap != null) {
                // One list instance is shared by the CPC and CPI MPP builders and by their base
                // and override fill calls.
                List<String> headers = fillMPPPolicyHeaders();
                cpcMppExpandablePhoneAdRenderPolicy = (CPCMPPExpandablePhoneAdRenderPolicy) new CPCMPPExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext(), headers)
                        .merge(new CPCMPPExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext(), headers))
                        .build();

                //Setting MPP Expandable Phone CPI render policy
                cpiMppExpandablePhoneAdRenderPolicy = (CPIMPPExpandablePhoneAdRenderPolicy) new CPIMPPExpandablePhoneAdRenderPolicy.Builder()
                        .fill(policyMap, manager.getContext(), headers)
                        .merge(new CPIMPPExpandablePhoneAdRenderPolicy.Builder().fill(overridePolicyMap, manager.getContext(), headers))
                        .build();
            }

            //Ad Feedback Policy
            AdFeedbackPolicy adFeedbackPolicy = DEFAULT_AD_FEEDBACK_POLICY;
            // Starts from the shared static DEFAULT_AD_FEEDBACK_POLICY, so every theme without
            // config holds that same object.
            if (policyMap != null) {
                adFeedbackPolicy = (AdFeedbackPolicy) new AdFeedbackPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new AdFeedbackPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            // Has no default and stays null without base config.
            AdSDKPolicy sdkPolicy  = null;

            if (policyMap != null) {
                sdkPolicy = (AdSDKPolicy) new AdSDKPolicy.Builder()
                        .fill(policyMap, manager.getContext())
                        .merge(new AdSDKPolicy.Builder().fill(overridePolicyMap, manager.getContext()))
                        .build();
            }

            // The MPP pair goes last to match the constructor's parameter order.
            policies = new Policies(
                    themeName,
                    adUnitsPlacementPolicy,
                    singleAdUnitPolicy,
                    carouselAdUnitPolicy,
                    cpcCardAdRenderPolicy,
                    cpiCardAdRenderPolicy,
                    cpcAdRenderPolicy,
                    cpiAdRenderPolicy,
                    cpcExpandableAdRenderPolicy,
                    cpiExpandableAdRenderPolicy,
                    cpcAvatarExpandableAdRenderPolicy,
                    cpiAvatarExpandableAdRenderPolicy,
                    cpcFullAdRenderPolicy,
                    cpiFullAdRenderPolicy,
                    cpiAdInteractionPolicy,
                    adFeedbackPolicy,
                    cpcFullCardAdRenderPolicy,
                    cpiFullCardAdRenderPolicy,
                    sdkPolicy,
                    cpcMppExpandablePhoneAdRenderPolicy,
                    cpiMppExpandablePhoneAdRenderPolicy
            );

            // Cached even when the base config was missing, so a theme first loaded without config
            // keeps its defaults and nulls for the rest of the process. Config is not read again
            // for that theme.
            POLICIES_REGISTRY.put(themeName, policies);
            return policies;
        }
    }

    /**
     * Section keys handed to the avatar builders, in this order. Each matches a key that
     * populateMap builds by concatenating nested '_' headers: {"_render":{"_phone":{...}}} gives
     * "_render_phone". Each call builds a new list.
     */
    private List<String> fillAvatarPolicyHeaders() {
        List<String> policyHeaders = new ArrayList<>();
        policyHeaders.add("_render");
        policyHeaders.add("_render_phone");
        policyHeaders.add("_render_phone_avatar");
        policyHeaders.add("_render_phone_avatar_cpc");
        policyHeaders.add("_render_phone_avatar_cpi");
        return policyHeaders;
    }

    /**
     * Same shape as the avatar list but ending in the _mpp_avatar sections; the first two entries
     * match it.
     */
    private List<String> fillMPPPolicyHeaders() {
        List<String> policyHeaders = new ArrayList<>();
        policyHeaders.add("_render");
        policyHeaders.add("_render_phone");
        policyHeaders.add("_render_phone_mpp_avatar");
        policyHeaders.add("_render_phone_mpp_avatar_cpc");
        policyHeaders.add("_render_phone_mpp_avatar_cpi");
        return policyHeaders;
    }

    /**
     * Returns the policy config of the theme flattened into a map keyed by section header,
     * or null if the theme has no such config
     *
     * @param configManager configManager
     * @param themeName     theme name
     * @param policy        policy key
     */
    protected Map<String, Map<String, Object>> parseToMap(ConfigManager configManager, String themeName,
                                                          String policy) {

        // Starts non-null, so an empty or partly parsed config still yields a map; only a missing
        // policy object gives null.
        Map<String, Map<String, Object>> policyMap = new HashMap<>();
        JSONObject policyObject = createDefaultJSON(configManager, themeName, policy);
        if (policyObject == null) {
            policyMap = null;
        } else {
            try {
                // The root call passes key null, so plain values at the top level of the policy
                // object are stored under the null key, which HashMap allows.
                populateMap(policyMap, null, policyObject);
            } catch (JSONException e) {
                // On a JSONException the trace is printed and the map built so far is returned.
                // Sections visited before the failure are kept and later ones are absent, with
                // JSONObject key order deciding which.
                e.printStackTrace();
            }
        }
        return policyMap;
    }

    private void populateMap(Map<String, Map<String, Object>> map, String key,
                             JSONObject jsonObject) throws JSONException {
        // Collects this object's non-section values; it is stored only if non-empty, so an object
        // holding only '_' sections adds no entry of its own.
        Map<String, Object> nestedMap = new HashMap<>();
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String curKey = keys.next();
            // Keys starting with '_' are nested sections; their headers are concatenated
            if (curKey.length() > 0 && curKey.charAt(0) == '_') {
                // A child section's key is the parent's key with the child header appended, so
                // "_render" then "_phone" then "_avatar" gives "_render_phone_avatar"; at the root
                // the key is null and the header stands alone.
                String subKey = curKey;
                if (key != null) {
                    subKey = key + subKey;
                }
                // Every '_' key must hold a JSON object, or getJSONObject throws JSONException and
                // the whole recursion stops back in parseToMap. Two paths that concatenate to the
                // same key, such as "_a_b" at the root and "_a" with child "_b", write to one map
                // key, and the later one visited wins.
                populateMap(map, subKey, jsonObject.getJSONObject(curKey));

            } else {
                // Values are stored as JSONObject.get returns them, so arrays stay JSONArray and a
                // plain key holding an object keeps it as a JSONObject instead of flattening it.
                nestedMap.put(curKey, jsonObject.get(curKey));
            }
        }
        if(!nestedMap.isEmpty()) {
            map.put(key, nestedMap);
        }
    }


    /**
     * Looks up the domain config under "ymad:3:" plus the theme id and returns its child object
     * named by config; parseToMap treats a null result as no config for the theme.
     */
    private JSONObject createDefaultJSON(final ConfigManager configManager, final String themeId, final String config) {
        final String root = "ymad:3:";
        final String key = root + themeId;
        final Config domainConfig = configManager.getDomainConfig(key);
        return domainConfig.getJSONObject(config);
    }
}
