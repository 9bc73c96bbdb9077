/*
 * Keeps one current color setting for the news views and turns it into text colors, backgrounds
 * and light or dark icon choices. The two palette callbacks of the postcard theme loader's mapper
 * interface, and mapCustomColor, each replace that setting as a whole, and every getter reads
 * whichever setting was stored last. Until one of them runs, the setting is the empty default:
 * zero colors, isDark false and a black checkbox.
 */
package com.yahoo.doubleplay.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.android.postcard.GenericPostcardPaletteGenerator;
import com.yahoo.mobile.client.android.postcard.PostcardThemeLoader;
import com.yahoo.mobile.client.android.postcard.ThemeUtils;

public class DoublePlayPaletteMapper implements PostcardThemeLoader.IPaletteMapper {

    /**
     * Created eagerly when the class loads, so getInstance only returns it and all callers share
     * one setting.
     */
    private static DoublePlayPaletteMapper sMailPaletteMapperInstance = new DoublePlayPaletteMapper();

    private DoublePlayColorSetting colorSetting = new DoublePlayColorSetting();

    // set once a custom color setting has been mapped
    private boolean isCustomColorReady = false;

    public static synchronized DoublePlayPaletteMapper getInstance() {
        return sMailPaletteMapperInstance;
    }

    @Override
    public void mapSolidPostcard(GenericPostcardPaletteGenerator.SolidPaletteData solidPaletteData) {
        // Most colors come from the palette generator's shared state; the argument itself supplies
        // only the checkbox color.
        colorSetting = new DoublePlayColorSetting(solidPaletteData);
    }

    @Override
    public void mapThemePostcard(GenericPostcardPaletteGenerator.ThemePaletteData themePaletteData) {
        // Here the argument supplies the action bar color from which the ad background is derived.
        colorSetting = new DoublePlayColorSetting(themePaletteData);
    }

    /**
     * Stores the given setting as is. A later palette callback replaces it, but isCustomColorReady
     * stays true, because nothing in this class resets it.
     */
    public void mapCustomColor(DoublePlayColorSetting colorSetting) {
        this.colorSetting = colorSetting;
        this.isCustomColorReady = true;
    }

    public int getTextColor() {
        return colorSetting.getTextColor();
    }

    public int getBackgroundOverlayColor() {
        return colorSetting.getBackgroundOverlayColor();
    }

    public int getShareFacebookIcon() {
        // Returns a drawable resource id: the white variant for dark settings and the normal one
        // otherwise. The mail, Tumblr, Twitter and more icons below follow the same rule.
        return colorSetting.isDark ? R.drawable.btn_share_facebook_white_normal: R.drawable.btn_share_facebook_normal;
    }

    public int getShareMailIcon() {
        return colorSetting.isDark()? R.drawable.btn_share_mail_white_normal : R.drawable.btn_share_mail_normal;
    }

    public int getShareTumblrIcon() {
        return colorSetting.isDark()? R.drawable.btn_share_tumblr_white_normal : R.drawable.btn_share_tumblr_normal;
    }

    public int getShareTwitterIcon() {
        return colorSetting.isDark()? R.drawable.btn_share_twitter_white_normal : R.drawable.btn_share_twitter_normal;
    }
    public int getShareMoreIcon() {
        return colorSetting.isDark()? R.drawable.btn_share_more_white_normal: R.drawable.btn_share_more_normal;
    }

    public int getCommentsIconColor() {
        // Returns a color resource id, not a color; dark settings get the light icon color and
        // light settings the dark one.
        return colorSetting.isDark() ? R.color.comments_stream_icn_light : R.color.comments_stream_icn_dark;
    }

    public int getAdBackgroundColor() {
        return colorSetting.getAdBackgroundBackground();
    }

    /**
     * Returns a color value resolved from resources, not a resource id, choosing the dark or light
     * image background.
     */
    public int getImagebackgroundResource(Context context){
        Resources resources = context.getResources();
        return colorSetting.isDark() ? resources.getColor(R.color.image_dark_background_color) : resources.getColor(R.color.image_light_background_color);
    }

    /**
     * Ignores the current setting, so every theme gets a transparent view background.
     */
    public int getViewBackgroundColor() {
        /**
         * return Color.Transparent as a default scenario
         */
        return Color.TRANSPARENT;
    }

    public int getReadMoreColor() {
        return colorSetting.getReadMoreColor();
    }

    public boolean isSolidColorTheme() {
        return colorSetting.isSolidColorTheme();
    }

    public boolean isThemeReady(Context context) {
        // True when either source is ready, so a custom setting counts even when the theme loader
        // has no palette yet.
        return PostcardThemeLoader.paletteIsReady(context) || isCustomColorReady;
    }

    /**
     * The disabled checked state uses the plain checked icon and the other states use white icons.
     * These and the setting's checkbox color go to the palette generator, which builds the
     * selector; before any mapping, that color is black.
     */
    public StateListDrawable getCheckboxSelector(Resources resources) {
        //default resources
        Drawable checkedDrawable_disabled = resources.getDrawable(R.drawable.ic_list_checked);
        Drawable uncheckedDrawable_disabled = resources.getDrawable(R.drawable.ic_list_unchecked_white);
        Drawable checkedDrawable = resources.getDrawable(R.drawable.ic_list_checked_white);
        Drawable uncheckedDrawable = resources.getDrawable(R.drawable.ic_list_unchecked_white);
        return GenericPostcardPaletteGenerator.getInstance().getCheckboxSelector(colorSetting.getCheckBoxColor(),
                checkedDrawable_disabled, uncheckedDrawable_disabled, checkedDrawable, uncheckedDrawable);
    }

    /**
     * Has no setters, so a setting is fixed once it is constructed.
     */
    public static class DoublePlayColorSetting {

        private int textColor;
        private boolean isDark;
        private int backgroundOverlayColor;
        private int newsFeedDivider;
        private boolean isSolidColorTheme;
        private int readMoreColor;
        private int adBackgroundBackground;
        private int checkBoxColor = Color.BLACK;//default color for the checkbox

        private static int AD_DEFAULT_BACKGROUND = 0xFFFAFAFF;

        /**
         * Used only for the mapper's initial setting, which leaves all colors at 0, both flags
         * false and the checkbox black.
         */
        private DoublePlayColorSetting() {
        }

        /**
         * checkBoxColor is not a parameter here, so settings made through this constructor keep
         * the default black.
         */
        public DoublePlayColorSetting(int textColor, boolean isDark, int backgroundOverlayColor,
                                      int newsFeedDivider, boolean isSolidColorTheme, int readMoreColor,
                                      int adBackgroundBackground) {
            this.textColor = textColor;
            this.isDark = isDark;
            this.backgroundOverlayColor = backgroundOverlayColor;
            this.newsFeedDivider = newsFeedDivider;
            this.isSolidColorTheme = isSolidColorTheme;
            this.readMoreColor = readMoreColor;
            this.adBackgroundBackground = adBackgroundBackground;
        }

        public DoublePlayColorSetting(GenericPostcardPaletteGenerator.SolidPaletteData solidPaletteData) {
            final GenericPostcardPaletteGenerator paletteHolder = GenericPostcardPaletteGenerator.getInstance();
            // Shared colors are read from the generator singleton, not from the argument, so they
            // reflect whatever palette the generator holds when this runs.
            mapCommonPalettes(paletteHolder);
            adBackgroundBackground = AD_DEFAULT_BACKGROUND;
            // Solid palettes are always treated as light.
            isDark = false;
            checkBoxColor = solidPaletteData.actionBarColor;
        }

        public DoublePlayColorSetting(GenericPostcardPaletteGenerator.ThemePaletteData themePaletteData) {
            final GenericPostcardPaletteGenerator paletteHolder = GenericPostcardPaletteGenerator.getInstance();
            mapCommonPalettes(paletteHolder);
            // The ad background is the action bar color with alpha 32 applied through ThemeUtils.
            adBackgroundBackground = ThemeUtils.applyAlpha(themePaletteData.actionBarColor, 32);
            isDark = paletteHolder.getIsDark();
            // Theme palettes always get a white checkbox, and their darkness comes from the
            // generator.
            checkBoxColor = Color.WHITE;
        }

        private void mapCommonPalettes(GenericPostcardPaletteGenerator paletteHolder) {
            readMoreColor = paletteHolder.getAccentingColor();
            textColor = paletteHolder.getListTextColor();
            newsFeedDivider = paletteHolder.getGlassyDivider();
            // Read from the theme loader's static state rather than from the palette generator.
            isSolidColorTheme = PostcardThemeLoader.isSolidScheme();
            backgroundOverlayColor = paletteHolder.getBackgroundOverlayColor();
        }

        public int getTextColor() {
            return textColor;
        }

        public boolean isDark() {
            return isDark;
        }

        public int getBackgroundOverlayColor() {
            return backgroundOverlayColor;
        }

        public boolean isSolidColorTheme() {
            return isSolidColorTheme;
        }

        public int getReadMoreColor() {
            return readMoreColor;
        }

        public int getAdBackgroundBackground() {
            return adBackgroundBackground;
        }

        public int getCheckBoxColor() {
            return checkBoxColor;
        }

        /**
         * By default this builds a light, solid theme with the default ad background; text,
         * divider and read-more colors stay 0 unless set. No setter touches the overlay, so every
         * built setting has a transparent overlay.
         */
        public static class Builder {
            private int textColor;
            private boolean isDark = false;
            private int backgroundOverlayColor = Color.TRANSPARENT;
            private int newsFeedDivider;
            private boolean isSolidColorTheme = true;
            private int readMoreColor;
            private int adBackgroundBackground = AD_DEFAULT_BACKGROUND;


            public Builder setTextColor(int textColor) {
                this.textColor = textColor;
                return this;
            }

            public Builder setDark(boolean isDark) {
                this.isDark = isDark;
                return this;
            }

            public Builder setNewsFeedDivider(int newsFeedDivider) {
                this.newsFeedDivider = newsFeedDivider;
                return this;
            }

            public Builder setSolidColorTheme(boolean isSolidColorTheme) {
                this.isSolidColorTheme = isSolidColorTheme;
                return this;
            }

            public Builder setReadMoreColor(int readMoreColor) {
                this.readMoreColor = readMoreColor;
                return this;
            }

            public Builder setAdBackgroundBackground(int adBackgroundBackground) {
                this.adBackgroundBackground = adBackgroundBackground;
                return this;
            }

            /**
             * Arguments are passed by position in the constructor's order: text color, isDark,
             * overlay, divider, solid flag, read-more color, ad background.
             */
            public DoublePlayColorSetting build() {
                return new DoublePlayColorSetting(textColor, isDark, backgroundOverlayColor,
                        newsFeedDivider, isSolidColorTheme, readMoreColor, adBackgroundBackground
                );
            }
        }
    }
}
