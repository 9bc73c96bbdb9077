package com.yahoo.yadsdk.ads;

public class YAd {
    public Object mActualAdType;
}
