package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;

public class ConvivaSessionDataFormatter {
    public String formatAssetName(YVideoInfo p0) {
        return null;
    }
    public String formatStreamUrl(YVideoInfo p0) {
        return null;
    }
}
