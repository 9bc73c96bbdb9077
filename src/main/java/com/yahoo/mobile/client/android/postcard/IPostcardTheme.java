package com.yahoo.mobile.client.android.postcard;

/**
 * Postcard theme object's public interface. 
 */
public interface IPostcardTheme {

    /**
     * Seed color for the solid palette when image extraction fails.
     */
    public int getPrimaryColor();
    
}
