// Stand-in for com.medialets.advertising.InterstitialAdView (the Medialets rich-media ad SDK), which no registry serves: only the members this app calls.
package com.medialets.advertising;

import android.content.Context;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.yadsdk.util.MedialetsIntegrator;

public class InterstitialAdView extends AdView {
    public InterstitialAdView() {
    }
    public InterstitialAdView(Context p0) {
    }
    public void displayWhenReady(boolean p0) {
    }
    public void setAdListener(MedialetsIntegrator.MedialetsAdListener p0) {
    }
    public void setHeight(int p0) {
    }
    public void setSlotName(String p0) {
    }
    public void setWidth(int p0) {
    }
}
