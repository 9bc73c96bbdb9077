package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.util.DisplayMetrics;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Locale;

/**
 * Helper class to retrieve device information that the YMC backend needs
 */
class DeviceInfo {

    private final Context mContext;
    private final DisplayMetrics mDisplayMetrics;

    /**
     * @param context current application context
     */
    public DeviceInfo(Context context) {
        this.mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Return mdpi / hdpi / xhdpi / xxhdpi depending on the display resolution
     */
    public String getScreenDensity() {
        // The comparisons are strict, so each value is bucketed upward. For example, 240 gives
        // "hdpi", 280 gives "xhdpi", and anything at or below 160 (ldpi included) gives "mdpi".
        int densityDpi = mDisplayMetrics.densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            return "xxhdpi";
        } else if (densityDpi > DisplayMetrics.DENSITY_HIGH) {
            return "xhdpi";
        } else if (densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
            return "hdpi";
        } else {
            return "mdpi";
        }
    }

    /**
     * Return "phone" if it's a phone, "tablet7" if it's a tablet with a sreen size between 6.5and 9 inches
     * or "tablet10" if it's a tablet with a screen size bigger than 9 inches
     */
    public String getType() {
        // Worked example: 1280x800 pixels at 160 dpi is 8 by 5 inches, and sqrt(64 + 25) ≈ 9.43,
        // so the result is "tablet10".
        double screenSize = this.calculateScreenSize();
        if (screenSize >= 6.5 && screenSize < 9.0) {
            return "tablet7";
        } else if (screenSize >= 9.0){
            return "tablet10";            
        } else {
            return "phone";
        }
    }
    
    /**
     * Return the 2 letter code for the device country, based on the default locale
     */
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Return the language code, with special codes for Chinese and Indonesian locales
     */
    public String getLang() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (!Util.isEmpty(country)) {
            lang +="-";
            lang +=country;
        }
        
        // Some exceptions
        if ("zh-CN".equals(lang)) { // China
            return "zh-Hans";
        } else if ("zh-TW".equals(lang) || "zh-HK".equals(lang)) { // Taiwan, Hong Kong
            return "zh-Hant";
        } else if ("in-ID".equals(lang)) {
            return "id";
        } else {
            // Every other locale drops its country, so en-US gives "en".
            return locale.getLanguage();
        }    
    }

    // Diagonal screen size in inches
    private double calculateScreenSize() {

        // xdpi and ydpi are the physical pixels per inch on each axis, so pixels divided by dpi
        // gives inches. Because xdpi is a float, the division is not integer division.
        double x = mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi;
        double y = mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
