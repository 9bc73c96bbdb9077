package com.yahoo.mobile.client.android.postcard;

/**
 * Custom theme is essentially a custom primary color used as the seed to generate the entire 
 * theme palette.
 * 
 */
public class PostcardTheme implements IPostcardTheme {

    private int primaryColor;

    @Override
    public int getPrimaryColor() {
        // populateThemeColors reads this as the solid fallback seed.
        return primaryColor;
    }

}
