package com.yahoo.yadsdk.ads;

public class YCustomBannerAd extends YAd {
    public String getAdScript() {
        return null;
    }
}
