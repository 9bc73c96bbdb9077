package com.yahoo.yadsdk.ads;

public class YInvalidAd extends YAd {
    public YInvalidAd() {
    }
    public YInvalidAd(boolean p0) {
    }
}
