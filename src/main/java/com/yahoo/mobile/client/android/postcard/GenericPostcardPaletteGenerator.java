/*
 * Builds the app's postcard UI colors from either one seed color or an image, keeps them in
 * instance fields that the getters and selector builders read, and hands them on.
 * populateThemeColors extracts a palette and a theme color from the bitmap through the native
 * BitmapFactory. If that extraction yields nothing, it delegates to populateSolidColors with a
 * single primary color. Either path fills the color fields, stores a PaletteData subclass as the
 * current data, notifies every registered mapper, sets mPalette, and then calls back into
 * PostcardThemeLoader. Mappers registered later are replayed the stored current data, so
 * registration may happen before or after population.
 */
package com.yahoo.mobile.client.android.postcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.metrics.StopWatch;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * A generic implementation of theme palette generation. 
 * Generate various "Derived" colors from the user palette colors.
 * 
 */
public class GenericPostcardPaletteGenerator implements PostcardThemeLoader.IPostcardPaletteGenerator {
    
    /**
     * Created lazily by getInstance, so every caller shares one generator and the colors it last
     * populated.
     */
    private static GenericPostcardPaletteGenerator sGenericPostcardPaletteGeneratorInstance;
    
    private int mPostcardLaminantColor;
    private int mActionBarBackgroundColor;
    private int mSplitActionBarBackgroundColor;
    private int mLoadingIndicatorColor;
    private int mDividerColor;
    private int mBackgroundOverlayColor;

    private int mBackgroundPlaceHolderColor;
    private int mSidebarBackgroundPlaceHolderColor;
    
    private int mSidebarAccessoryColor;
    private int mListTextColor;
    private int mColorfulIconColor;
    private int mColorfulActionBarIconColor;
    
    private int mSidebarDropshadowGradientStartColor;
    private int mSidebarDropshadowGradientEndColor;
    
    private int mTextColor;
    private int mSidebarTextColor;
    private int mIconColor;
    private int mSidebarIconColor;
    
    /**
     * Starts true, so getIsDark reports dark before any populate call has run.
     */
    private boolean mIsDark = true;
    
    private int mPressedStateColor;
    private int mFocusedStateColor;
    private int mAccentingColor;

    /**
     * Stays null until the first registration, and is set back to null when the last mapper is
     * removed. Every read therefore goes through Util.isEmpty.
     */
    private volatile Map<String, PostcardThemeLoader.IPaletteMapper> mPaletteMappers;
    
    /**
     * Null until a populate call finishes. paletteIsReady treats null or empty as not ready.
     */
    private int[] mPalette;
    
    /**
     * Holds the most recent Solid or Theme data so that registerPaletteMapper can replay it to a
     * new mapper. It stays null before any population.
     */
    private PaletteData mCurrentPaletteData;
    
    private GenericPostcardPaletteGenerator() {
        
    }

    /**
     * Synchronizing the whole method keeps concurrent first calls from creating two instances.
     */
    public static synchronized GenericPostcardPaletteGenerator getInstance() {
        if (sGenericPostcardPaletteGeneratorInstance == null) {
            sGenericPostcardPaletteGeneratorInstance = new GenericPostcardPaletteGenerator();
        }
        return sGenericPostcardPaletteGeneratorInstance;
    }    
    
    /**
     * Derives every field from one primary color. The same colors are also packed into
     * SolidPaletteData for the mappers, so fields and mapper data come from one seed.
     */
    @Override
    public synchronized void populateSolidColors(int pPrimary, StopWatch pStopWatch, Resources pResources) {
        // Seeds that ThemeUtils judges overly bright are rewritten before anything else is
        // derived, so every later color, including the stored themeColor, uses the adjusted seed.
        if (ThemeUtils.isOverlyBright(pPrimary)) {
            pPrimary = ThemeUtils.applyHSV(pPrimary, -1, -1, 85);
        }
        final int lSolidPostcardColor = ThemeUtils.adjustHSV(pPrimary, 0, -20, 0);
        final int lSolidPostcardSecondaryColor = lSolidPostcardColor;
        final int lSolidPostcardTernaryColor = ThemeUtils.adjustHSV(pPrimary, 0, -40, 0);
        final int lSolidSidebarColor = ThemeUtils.applyHSV(pPrimary, -1, -1, 40);
        
        mBackgroundPlaceHolderColor = lSolidPostcardColor;
        mSidebarBackgroundPlaceHolderColor = Color.WHITE;
        // Darkness is judged on the possibly adjusted seed. It picks between white and the sidebar
        // color for text and the colorful icon below.
        mIsDark = ThemeUtils.isColorDark(pPrimary);
        mPostcardLaminantColor = Color.TRANSPARENT;
        mBackgroundOverlayColor = Color.WHITE;
        mSidebarDropshadowGradientStartColor = Color.TRANSPARENT;
        mSidebarDropshadowGradientEndColor = Color.TRANSPARENT;
        mActionBarBackgroundColor = pPrimary;
        
        
        mSplitActionBarBackgroundColor = mActionBarBackgroundColor;
        mLoadingIndicatorColor = mActionBarBackgroundColor;
        
        mPressedStateColor = ThemeUtils.applyAlpha(pPrimary, 153);
        mFocusedStateColor = ThemeUtils.applyAlpha(mPressedStateColor, 51);
        
        // Only the purple theme takes a resource color here; any other theme reuses the action bar
        // color, which equals the seed.
        mAccentingColor = PostcardThemeLoader.isPurpleTheme()? pResources.getColor(R.color.postcard_blue_accent) : mActionBarBackgroundColor;
        
        mIconColor = Color.WHITE;
        mTextColor = mIsDark? Color.WHITE : lSolidSidebarColor;
        mListTextColor = Color.BLACK; 
        
        mColorfulIconColor = mIsDark? mActionBarBackgroundColor : lSolidSidebarColor;
        mColorfulActionBarIconColor = mActionBarBackgroundColor;

        // Computed only to be passed to mappers; no field keeps it.
        final int lSolidPostcardComplementaryColor = ThemeUtils.adjustHSV(mActionBarBackgroundColor, 180, 0, 0);
        mSidebarIconColor = lSolidSidebarColor;
        mSidebarTextColor = Color.BLACK;
        mSidebarAccessoryColor = lSolidSidebarColor;
        
        mDividerColor = ThemeUtils.applyAlpha(pPrimary, 102);
        
        SolidPaletteData lSolidPaletteData = new SolidPaletteData();
        lSolidPaletteData.themeColor = pPrimary;
        lSolidPaletteData.secondaryColor = lSolidPostcardSecondaryColor;
        lSolidPaletteData.ternaryColor = lSolidPostcardTernaryColor;
        lSolidPaletteData.isDark = mIsDark;
        lSolidPaletteData.actionBarColor = mActionBarBackgroundColor;
        lSolidPaletteData.complementaryColor = lSolidPostcardComplementaryColor;
        lSolidPaletteData.sidebarColor = lSolidSidebarColor;
        
        // Stored before the mappers are notified, so a mapper that registers during or after this
        // call still receives the same data.
        mCurrentPaletteData = lSolidPaletteData;
        
        updatePaletteMappers(lSolidPaletteData);

        // A one-element palette is enough to make paletteIsReady true on the solid path.
        mPalette = new int[]{pPrimary};
        
        /**
         * Let the theme loader know that we are done generating colors and to apply
         */
        PostcardThemeLoader.onSolidPopulated(lSolidPostcardColor, Color.WHITE, pStopWatch);
    }

    /**
     *
     * Derives the theme colors from the postcard image. Falls back to solid colors
     * when the colors can not be extracted.
     *
     * @param pPostcard
     * @param pStopWatch
     * @param pResources
     */
    @Override
    public void populateThemeColors(Bitmap pPostcard, StopWatch pStopWatch, Resources pResources) {
        // A null bitmap returns at once, so no fields change and the theme loader gets no
        // callback.
        if (pPostcard == null)
            return;

        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d("GenericPostcardPaletteGenerator", "Populate colors");
        }

        int[] lPalette = null;
        Integer lThemeColor = null;

        // If quantize throws, lPrimary keeps this fallback, because the current theme is read only
        // after quantize succeeds. If only getThemeColor throws, the current theme's primary color
        // is used.
        int lFallbackColor = pResources.getColor(R.color.postcard_default_purple_fallback);
        int lPrimary = lFallbackColor;

        try {
            lPalette = BitmapFactory.quantize(pPostcard, 4);
            IPostcardTheme lCurrTheme = PostcardThemeLoader.getCurrentPostcardTheme();
            if (lCurrTheme != null) {
                lPrimary = lCurrTheme.getPrimaryColor();
            } else {
                lPrimary = lFallbackColor;
            }
            // A null result from either native call also sends execution to the solid fallback
            // below.
            lThemeColor = BitmapFactory.getThemeColor(pPostcard);
        } catch (UnsatisfiedLinkError ule) {
            /**
             * Catches the error and goes on when the native image processing is unavailable.
             * The solid colors are used instead below.
             */
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e("GenericPostcardPaletteGenerator", "Unable to quantize/getThemeColor.", ule);
                
                if (ApplicationBase.getBooleanConfig("ENABLE_CRASHANALYTICS")) {
                    YCrashManager.logHandledException(ule);
                }
            }
        }
        
        // Solid colors are used whenever either the palette or the theme color is missing, whether
        // from a caught native error or a null return.
        if (lThemeColor == null || lPalette == null) {
            /**
             * Something went wrong in extracting the colors, default to solid
             */
            populateSolidColors(lPrimary, pStopWatch, pResources);
            return;
        }
        
        // Stays TRANSPARENT if no palette entry has an HSV value below 1.0, including when the
        // palette is empty.
        int lOverallDarkest = Color.TRANSPARENT; 

        float[] lHSL = new float[3];
        float lLightnessLevel = 1.0f;

        final int lSize = lPalette.length;
        // Missing entries fall back in a chain: with an empty palette both colors are the theme
        // color; with one entry, color2 repeats palette[0].
        final int color1 = lSize >= 1 ? lPalette[0] : lThemeColor;
        final int color2 = lSize >= 2 ? lPalette[1] : color1;
        
        // Finds the entry with the lowest HSV value, index 2 of the array despite its name. The
        // comparison is strict, so on a tie the earlier entry is kept. For example, values 0.8,
        // 0.3 and 0.3 select the second entry.
        for (int i = 0; i < lSize; i++) {
            int color = lPalette[i];
            Color.colorToHSV(color, lHSL);
            if (lHSL[2] < lLightnessLevel) {
                lOverallDarkest = color;
                lLightnessLevel = lHSL[2];
            }
        }
        
        // Image themes are always treated as dark. Every mIsDark ternary after this point takes
        // its first branch: color1 for the action bar, the 80/100 variant for the accent, and
        // white for the sidebar accessory.
        mIsDark = true;
        // -1 as an ARGB int is 0xFFFFFFFF, the same value as Color.WHITE, so list and sidebar text
        // are white here.
        final int lBlackOrWhite = -1;
        
        mDividerColor = ThemeUtils.applyAlpha(Color.WHITE, 51);

        mBackgroundPlaceHolderColor = lThemeColor;
        mSidebarBackgroundPlaceHolderColor = lThemeColor;
        
        mIconColor = Color.WHITE;
        mTextColor = mIconColor;
        mListTextColor = lBlackOrWhite;

        // The laminate is derived from the darkest palette entry and then given alpha 140 in a
        // second step.
        mPostcardLaminantColor = ThemeUtils.applyHSV(lOverallDarkest, -1, 100, 15);
        mPostcardLaminantColor = ThemeUtils.applyAlpha(mPostcardLaminantColor, 140);

        mBackgroundOverlayColor = Color.TRANSPARENT;
        mSidebarDropshadowGradientStartColor = ThemeUtils.applyAlpha(Color.BLACK, 77);
        mSidebarDropshadowGradientEndColor = Color.TRANSPARENT;

        int lActionBarBgColor = ThemeUtils.applyHSV(mIsDark ? color1 : color2, -1, 100, 30);
        // Only this field gets alpha 210. The split bar, colorful icon, loading indicator, pressed
        // and focused states, complementary color and mapper data all use the value from the line
        // above.
        mActionBarBackgroundColor = ThemeUtils.applyAlpha(lActionBarBgColor, 210);
        
        mSplitActionBarBackgroundColor = lActionBarBgColor;
        mColorfulIconColor = lActionBarBgColor;
        mColorfulActionBarIconColor = Color.WHITE;
        // A result equal to 0, transparent black, would leave the indicator invisible, so the
        // theme color is used instead.
        mLoadingIndicatorColor = (lActionBarBgColor == 0x00000000) ? lThemeColor : lActionBarBgColor;
        
        final int lComplementaryColor = ThemeUtils.adjustHSV(lActionBarBgColor, 180, 0, 0);

        // Builds the accent from the hue-rotated action bar color. With mIsDark fixed at true,
        // only the first call is ever made.
        final int lWhiteResultColor = mIsDark ?
                ThemeUtils.applyHSV(lComplementaryColor, -1, 80, 100) :
                ThemeUtils.applyHSV(lComplementaryColor, -1, 100, 80);
        
        mPressedStateColor = ThemeUtils.applyAlpha(lActionBarBgColor, 102);
        mFocusedStateColor = ThemeUtils.applyAlpha(lActionBarBgColor, 51);
        
        mAccentingColor = lWhiteResultColor;
        
        mSidebarIconColor = Color.WHITE;
        mSidebarTextColor = lBlackOrWhite;
        mSidebarAccessoryColor = mIsDark ? Color.WHITE : ThemeUtils.applyHSV(mSidebarIconColor, -1, -1, 30);
        
        ThemePaletteData lThemePaletteData = new ThemePaletteData();
        lThemePaletteData.themeColor = lThemeColor;
        lThemePaletteData.secondaryColor = color1;
        lThemePaletteData.ternaryColor = color2;
        lThemePaletteData.isDark = mIsDark;
        lThemePaletteData.actionBarColor = lActionBarBgColor;
        lThemePaletteData.complementaryColor = lWhiteResultColor;
        
        lThemePaletteData.palette = lPalette;
        lThemePaletteData.darkestColor = lOverallDarkest;
        lThemePaletteData.blackOrWhite = lBlackOrWhite;
        
        // As on the solid path, stored before the mappers run so later registrations can replay
        // it.
        mCurrentPaletteData = lThemePaletteData;
        
        updatePaletteMappers(lThemePaletteData);
        
        // Set after the mappers run, so paletteIsReady turns true only once their callbacks have
        // returned.
        mPalette = lPalette;

        /**
         * Let the theme loader know that we are done generating colors and to apply
         */
        PostcardThemeLoader.onThemePopulated(pStopWatch);
    }
    
    /**
     * @return the mBackgroundOverlayColor
     */
    public int getBackgroundOverlayColor() {
        return mBackgroundOverlayColor;
    }
    
    /**
     * StateListDrawable uses the first entry whose state set matches. The two disabled entries
     * therefore come before the plain checked entry, and the empty set, which matches any state,
     * comes last.
     */
    public StateListDrawable getCheckboxSelector(int pColor, final Drawable pDisabledChecked, final Drawable pDisabledUnchecked, final Drawable pChecked, final Drawable pUnchecked) {
        StateListDrawable checkboxSelector = new StateListDrawable();
        checkboxSelector.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                pDisabledChecked);
        checkboxSelector.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                pDisabledUnchecked);
        checkboxSelector.addState(new int[]{android.R.attr.state_checked},
                pChecked);
        checkboxSelector.addState(new int[]{},
                pUnchecked);
        
        // The filter applies to whichever drawable is showing, so all four states are multiplied
        // by pColor.
        checkboxSelector.setColorFilter(pColor, PorterDuff.Mode.MULTIPLY);
        
        return checkboxSelector;
    }


    /**
     * Reads the pressed and focused colors at call time, so a selector built before a populate
     * call keeps the old colors.
     */
    @SuppressWarnings("deprecation")
    public StateListDrawable getViewBackgroundSelector() {
        StateListDrawable lBackgroundSelector = new StateListDrawable();
        // Focused is added before pressed, so a view that is both focused and pressed shows the
        // focused color. The checked state reuses the pressed color.
        lBackgroundSelector.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(mFocusedStateColor));
        lBackgroundSelector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mPressedStateColor));
        lBackgroundSelector.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(mPressedStateColor));
        lBackgroundSelector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return lBackgroundSelector;
    }
    
    
    /**
     * @return the mAccentingColor
     */
    public int getAccentingColor() {
        return mAccentingColor;
    }

    /**
     * 
     * @return the mListTextColor
     */
    public int getListTextColor() {
        return mListTextColor;
    }
    
    /**
     * 
     * @return the disabled text color on top of the theme colors
     */
    public int getDisabledTextColor() {
        // Derived from the current text color on each call rather than being stored.
        return ThemeUtils.applyAlpha(mTextColor, 153);
    }

    /**
     * 
     * @return the disabled text color on top of plain background
     */
    public int getDisabledTextColorSolid() {
        return ThemeUtils.applyAlpha(Color.BLACK, 153);
    }
    
    public int getGlassyDivider() {
        return mDividerColor;
    }

        /**
         * Register a new palette mapper to the generator
         * @param pPaletteMapperTag
         * @param pMapper
         */
    @Override
    public synchronized void registerPaletteMapper(String pPaletteMapperTag, PostcardThemeLoader.IPaletteMapper pMapper) {
        // A null tag is not rejected here. A repeated tag replaces the earlier mapper, because
        // HashMap.put overwrites.
        if (pMapper == null) {
            throw new IllegalArgumentException("The mapper object can not be null");
        }
        
        if (mPaletteMappers == null) {
            mPaletteMappers = new HashMap<String, PostcardThemeLoader.IPaletteMapper>();
        }
        
        mPaletteMappers.put(pPaletteMapperTag, pMapper);

        // Replays the current data to the new mapper right away. Before any population
        // mCurrentPaletteData is null, neither branch matches, and the mapper gets no callback
        // until the next populate call.
        if (mCurrentPaletteData instanceof SolidPaletteData) {
            pMapper.mapSolidPostcard((SolidPaletteData)mCurrentPaletteData);
        } else if (mCurrentPaletteData instanceof ThemePaletteData) {
            pMapper.mapThemePostcard((ThemePaletteData)mCurrentPaletteData);
        }
    }
    
    /**
     * Unregister the palette mapper from the generator
     * @param pPaletteMapperTag
     */
    @Override
    public synchronized void unregisterPaletteMapper(String pPaletteMapperTag) {
        // Empty tags are rejected, but an unknown tag is ignored silently.
        if (Util.isEmpty(pPaletteMapperTag)) {
            throw new IllegalArgumentException("The mapper tag can not be empty");
        }
        
        if (!Util.isEmpty(mPaletteMappers)) {
            mPaletteMappers.remove(pPaletteMapperTag);
            
            // Resetting to null lets registerPaletteMapper recreate the map, and keeps the isEmpty
            // checks consistent.
            if (mPaletteMappers.isEmpty()) {
                mPaletteMappers = null;
            }        
        }
    }
    
    /**
     * Mapper callbacks run while this generator's lock is held, in HashMap iteration order, which
     * is unspecified.
     */
    private synchronized void updatePaletteMappers(SolidPaletteData pSolidPaletteData) {
        if (!Util.isEmpty(mPaletteMappers)) {
            for (PostcardThemeLoader.IPaletteMapper currPaletteMapper : mPaletteMappers.values()) {
                currPaletteMapper.mapSolidPostcard(pSolidPaletteData);
            }
        }
    }
    
    private synchronized void updatePaletteMappers(ThemePaletteData pThemePaletteData) {
        if (!Util.isEmpty(mPaletteMappers)) {
            for (PostcardThemeLoader.IPaletteMapper currPaletteMapper : mPaletteMappers.values()) {
                currPaletteMapper.mapThemePostcard(pThemePaletteData);
            }
        }
    }
    public boolean getIsDark() {
        return mIsDark;
    }

    /**
     * Non-static inner classes, so each instance is tied to a generator. registerPaletteMapper
     * picks the mapper method by which subclass is stored.
     */
    private class PaletteData {
        public int themeColor;
        public int secondaryColor;
        public int ternaryColor;
        public boolean isDark;
        public int actionBarColor;
        public int complementaryColor;
    }

    /**
     * Built only by populateSolidColors; sidebarColor is the seed passed through applyHSV with
     * last argument 40.
     */
    public class SolidPaletteData extends PaletteData {
        public int sidebarColor;
    }

    /**
     * Built only by populateThemeColors; palette is the same array that is assigned to mPalette.
     */
    public class ThemePaletteData extends PaletteData {
        public int[] palette;
        public int darkestColor;
        public int blackOrWhite;
    }

    /**
     * Determine whether the palette is ready or not
     * @param pContext
     * @return
     */
    @Override
    public boolean paletteIsReady(Context pContext) {
        // Both the feature check and a populated palette are required, so the result is false
        // before any populate call even when the feature is active.
        return (PostcardThemeLoader.isPostcardFeatureActive(pContext) && !Util.isEmpty(mPalette));
    }
}
