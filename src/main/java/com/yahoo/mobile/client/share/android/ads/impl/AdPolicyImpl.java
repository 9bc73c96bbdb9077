/*
 * Holds an ad policy already parsed from JSON: a map of named theme policies, plus the raw JSON
 * for callers that need fields not modeled here. Theme lookup falls back to the "default" entry,
 * and ThemePolicyImpl likewise falls back to the DEFAULT density for icon URLs. Every setter
 * returns its own object so builders can chain calls, and maps passed in are stored as read-only
 * views. The fields themes, adIconImageUrls and interactionPolicies start null, so their setters
 * must run before the matching getters, which would otherwise throw NullPointerException.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.os.Build;
import android.util.SparseArray;

import com.yahoo.mobile.client.share.android.ads.AdPolicy;
import com.yahoo.mobile.client.share.android.ads.CarouselPolicy;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class that wraps the JSON policy into a series of properties. There are two
 * categories of properties: system-wide properties, and theme focused ones.
 *
 */
public class AdPolicyImpl implements AdPolicy {

    /**
     * Name of the theme that getDefaultTheme returns and that getThemePolicy falls back to when a
     * lookup fails.
     */
    public static final String THEME_DEFAULT = "default";

    private JSONObject rawJSON;
    private Map<String, ThemePolicyImpl> themes;

    @Override
    public JSONObject getRawJSON() {
        return rawJSON;
    }

    public AdPolicyImpl setRawJSON(JSONObject rawJSON) {
        this.rawJSON = rawJSON;
        return this;
    }

    @Override
    public ThemePolicyImpl getDefaultTheme() {
        // Returns null when the policy has no entry named "default".
        return themes.get(THEME_DEFAULT);
    }

    /**
     * @see AdPolicy#getThemePolicy(java.lang.String)
     */
    @Override
    public ThemePolicy getThemePolicy(String theme) {
        // For example, with themes {default, dark}, asking for "light" yields the default theme;
        // with no default entry the result is null.
        ThemePolicy rv = themes.get(theme);
        if (rv == null) {
            // fall back to the default theme
            rv = themes.get(THEME_DEFAULT);
        }
        return rv;
    }

    public AdPolicyImpl setThemes(Map<String, ThemePolicyImpl> themes) {
        // Null becomes an empty map, so lookups then return null instead of throwing.
        if (themes == null) {
            this.themes = Collections.emptyMap();
        } else {
            this.themes = Collections.unmodifiableMap(themes);
        }
        return this;
    }

    /**
     * Interaction settings that ThemePolicyImpl stores keyed by ad type. CPIAdLifecycleListener
     * reads t2 from it and passes a positive value to its installer's setMarketTimeout.
     */
    public static class InteractionPolicyImpl implements AdPolicy.InteractionPolicy {
        private boolean enabled;
        /**
         * Defaults to 0, which CPIAdLifecycleListener treats as no override because it only
         * applies values greater than zero.
         */
        private int t2;

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        public InteractionPolicyImpl setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public int getT2() {
            return t2;
        }

        public InteractionPolicyImpl setT2(int t2) {
            this.t2 = t2;
            return this;
        }
    }

    /**
     * Settings of one theme: the name is fixed by the constructor, and every other field is filled
     * through chained setters.
     */
    public static class ThemePolicyImpl implements ThemePolicy {

        private String name;
        private CarouselPolicy carouselPolicy;
        private int streamStartIndex;
        private int streamInterval;
        private int secondaryStartIndex;
        private int streamAdBackgroundColor;
        private URL adIconClickUrl;
        /**
         * Keyed by screen density; getDefaultAdIconImageUrl and getAdIconImageUrl both read the
         * Density.DEFAULT entry from it.
         */
        private Map<Density, URL> adIconImageUrls;
        /**
         * Keyed by ad type, as getInteractionPolicy shows.
         */
        private SparseArray<InteractionPolicyImpl> interactionPolicies;
        private String cpiInstallButtonText;
        private String cpiAlreadyInstalledButtonText;
        private JSONObject rawJSON;

        @Override
        public CarouselPolicy getCarouselPolicy() {
            // Null until setCarouselPolicy is called. A CarouselPolicyImpl value must also pass
            // isValid before its numbers are used.
            return carouselPolicy;
        }

        public ThemePolicyImpl setCarouselPolicy(CarouselPolicy cp) {
            this.carouselPolicy = cp;
            return this;
        }

        /**
         * @see ThemePolicy#getStreamStartIndex()
         */
        @Override
        public int getStreamStartIndex() {
            return streamStartIndex;
        }

        public ThemePolicyImpl setStreamStartIndex(int streamStartIndex) {
            this.streamStartIndex = streamStartIndex;
            return this;
        }

        /**
         * @see AdPolicy.ThemePolicy#getSecondaryStartIndex()
         */
        @Override
        public int getSecondaryStartIndex() {
            return secondaryStartIndex;
        }

        public ThemePolicyImpl setSecondaryStartIndex(int secondaryStartIndex) {
            this.secondaryStartIndex = secondaryStartIndex;
            return this;
        }

        /**
         * @see AdPolicy.ThemePolicy#getRawJSON()
         */
        @Override
        public JSONObject getRawJSON() {
            return rawJSON;
        }

        public ThemePolicyImpl setRawJSON(JSONObject rawJSON) {
            this.rawJSON = rawJSON;
            return this;
        }

        /**
         * Constructor
         *
         * @param name
         */
        public ThemePolicyImpl(String name) {
            this.name = name;
        }

        /**
         * @see AdPolicy.ThemePolicy#getStreamInterval()
         */
        @Override
        public int getStreamInterval() {
            return streamInterval;
        }

        public ThemePolicyImpl setStreamInterval(int streamInterval) {
            this.streamInterval = streamInterval;
            return this;
        }

        @Override
        public int getStreamAdBackgroundColor() {
            return streamAdBackgroundColor;
        }

        public ThemePolicyImpl setStreamAdBackgroundColor(int streamAdBackgroundColor) {
            this.streamAdBackgroundColor = streamAdBackgroundColor;
            return this;
        }

        /**
         * @see AdPolicy.ThemePolicy#getAdIconClickUrl()
         */
        @Override
        public URL getAdIconClickUrl() {
            return adIconClickUrl;
        }

        public ThemePolicyImpl setAdIconClickUrl(URL adIconClickUrl) {
            this.adIconClickUrl = adIconClickUrl;
            return this;
        }

        /**
         * @see AdPolicy.ThemePolicy#getDefaultAdIconImageUrl()
         */
        @Override
        public URL getDefaultAdIconImageUrl() {
            // Null if no DEFAULT entry was supplied, including when the map was set empty.
            return adIconImageUrls.get(Density.DEFAULT);
        }

        public Map<Density, URL> getAdIconImageUrls() {
            return adIconImageUrls;
        }

        public ThemePolicyImpl setAdIconImageUrls(Map<Density, URL> adIconImageUrls) {
            // Null and empty input both become the shared empty map. Otherwise the caller's map is
            // wrapped, not copied, so its later edits remain visible.
            if (adIconImageUrls == null || adIconImageUrls.size() == 0) {
                this.adIconImageUrls = Collections.emptyMap();
            } else {
                this.adIconImageUrls = Collections.unmodifiableMap(adIconImageUrls);
            }
            return this;
        }

        public ThemePolicyImpl setInteractionPolicies(SparseArray<InteractionPolicyImpl> p) {
            // Size is read only when p is non-null, so a null argument reaches the empty branch
            // without throwing.
            int sz = p == null ? 0 : p.size();
            if (p == null || sz == 0) {
                // A fresh empty array keeps getInteractionPolicy returning null for every ad type
                // instead of throwing.
                interactionPolicies = new SparseArray<InteractionPolicyImpl>();
            } else {
                // SparseArray.clone exists from API level 14 on, and older devices get an
                // equivalent manual copy. Either way the stored array is separate from p, so later
                // puts into p do not change this theme, but the InteractionPolicyImpl objects
                // themselves are shared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    interactionPolicies = p.clone();
                } else {
                    SparseArray<InteractionPolicyImpl> tmp
                            = new SparseArray<InteractionPolicyImpl>(sz);
                    for (int i = 0; i < sz; i++) {
                        int key = p.keyAt(i);
                        AdPolicyImpl.InteractionPolicyImpl value = p.valueAt(i);
                        tmp.put(key, value);
                    }
                    interactionPolicies = tmp;
                }
            }
            return this;
        }

        /* (non-Javadoc)
         * @see com.yahoo.mobile.client.share.android.ads.AdPolicy.ThemePolicy#getInteractionPolicy(int)
         */
        @Override
        public InteractionPolicyImpl getInteractionPolicy(int adType) {
            // SparseArray.get yields null for an ad type with no entry, and CPIAdLifecycleListener
            // checks for that null.
            return interactionPolicies.get(adType);
        }

        /* (non-Javadoc)
         * @see com.yahoo.mobile.client.share.android.ads.AdPolicy.ThemePolicy#getCPIInstallButtonText()
         */
        @Override
        public String getCPIInstallButtonText() {
            return cpiInstallButtonText;
        }

        public ThemePolicyImpl setCPIInstallButtonText(String cpiInstallButtonText) {
            this.cpiInstallButtonText = cpiInstallButtonText;
            return this;
        }

        /* (non-Javadoc)
         * @see com.yahoo.mobile.client.share.android.ads.AdPolicy.ThemePolicy#getCPIAlreadyInstalledButtonText()
         */
        @Override
        public String getCPIAlreadyInstalledButtonText() {
            return cpiAlreadyInstalledButtonText;
        }

        public ThemePolicyImpl setCPIAlreadyInstalledButtonText(String cpiAlreadyInstalledButtonText) {
            this.cpiAlreadyInstalledButtonText = cpiAlreadyInstalledButtonText;
            return this;
        }

        /**
         * @see AdPolicy.ThemePolicy#getAdIconImageUrl(com.yahoo.mobile.client.share.android.ads.AdPolicy.Density)
         */
        @Override
        public URL getAdIconImageUrl(Density density) {
            // A density with no entry falls back to the DEFAULT entry; the result is null only
            // when both are missing.
            URL rv = adIconImageUrls.get(density);
            if (rv == null) {
                // fall back to the default bucket
                rv = adIconImageUrls.get(Density.DEFAULT);
            }
            return rv;
        }

        /**
         * @see AdPolicy.ThemePolicy#getName()
         */
        @Override
        public String getName() {
            return name;
        }
    }
}
