/*
 * Carries a theme name and a language on top of the base ad options; the constructor fixes both,
 * and they are exposed only through getters.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.share.android.ads.AdOptions;

public class YahooAdOptions extends AdOptions {
    
    private String themeName;
    private String language;

    public YahooAdOptions(String themeName, String language){
        this.themeName = themeName;
        this.language = language;
    }


    public String getThemeName() {
        return this.themeName;
    }

    public String getLanguage() {
        return this.language;
    }
}
