package com.yahoo.mobile.client.share.ymobileminibrowser.utils;

import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

public class TypefaceUtils {
    public static Object getYahooIconTypeface(YMobileMiniBrowserActivity p0) {
        return null;
    }
}
