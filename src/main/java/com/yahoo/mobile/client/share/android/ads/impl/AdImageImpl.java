package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.AdImage;
import java.net.URL;

public class AdImageImpl implements AdImage {
    public AdImageImpl() {
    }
    public AdImageImpl(URL p0, int p1, int p2) {
    }
}
