package com.yahoo.mobile.client.share.android.ads;

import java.net.URL;

import org.json.JSONObject;

/**
 * Represents ad policies.
 */
public interface AdPolicy {
    /** @return default theme */
    public ThemePolicy getDefaultTheme();

    /**
     * Fetches an {@link ThemePolicy} object
     *
     * @param name the name of the theme
     * @return the theme for the specified theme name
     */
    public ThemePolicy getThemePolicy(String name);

    /** @return the raw JSON response */
    JSONObject getRawJSON();

    /**
     * Obtained by theme name through getThemePolicy(), or through getDefaultTheme().
     */
    public interface ThemePolicy {
        /** @return the name of the theme */
        public String getName();

        /**
         * Fetches an {@link InteractionPolicy} object
         *
         * @param type interaction type
         * @return interaction for the specified theme name
         */
        public InteractionPolicy getInteractionPolicy(int type);

        /**
         * Gets background color of the ad
         * @return The background color of the ad as an {@code int} representation,
         * using {@link android.graphics.Color#parseColor(String)} parsing rules. If null
         * was specified, then -1 is returned.
         */
        int getStreamAdBackgroundColor();

        /**
         * @return ad interval
         */
        public int getStreamInterval();

        /**
         * @return start index of ad
         */
        public int getStreamStartIndex();

        /**
         * @return stream start index for message cards
         */
        public int getSecondaryStartIndex();

        /** @return carousel policy */
        public CarouselPolicy getCarouselPolicy();

        /** @return CPI install button text */
        public String getCPIInstallButtonText();

        /** @return CPI already installed button text */
        public String getCPIAlreadyInstalledButtonText();

        /** @return image URL for sponsored ad icon */
        public URL getAdIconImageUrl(Density density);

        /** @return image URL for sponsored ad icon */
        public URL getDefaultAdIconImageUrl();

        /** @return click URL for sponsored ad icon */
        public URL getAdIconClickUrl();

        /** @return the raw JSON response */
        public JSONObject getRawJSON();
    }

    /**
     * Looked up per int interaction type through ThemePolicy.getInteractionPolicy().
     */
    public interface InteractionPolicy {
        int getT2();

        boolean isEnabled();
    }

    /** Possible screen densities as strings of ad policy modifiers */
    enum Density {
        /**
         * An enum in an interface is implicitly public and static, so it is usable outside the
         * package without a modifier.
         */
        DEFAULT("android-default"),
        D400("android-d400"),
        TV("android-tv"),
        LDPI("android-ldpi"),
        MDPI("android-mdpi"),
        HDPI("android-hdpi"),
        XHDPI("android-xhdpi"),
        XXHDPI("android-xxhdpi"),
        XXXHDPI("android-xxxhdpi");

        private String value;

        Density(String value) {
            this.value = value;
        }

        /**
         * Returns the modifier string, not the constant name. For example, XHDPI gives
         * "android-xhdpi", while name() gives "XHDPI".
         */
        public String getValue() {
            return value;
        }
    }
}
