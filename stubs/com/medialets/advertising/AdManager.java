// Stand-in for com.medialets.advertising.AdManager (the Medialets rich-media ad SDK), which no registry serves: only the members this app calls.
package com.medialets.advertising;

import android.app.Activity;
import com.yahoo.citizen.common.net.WebRequest.Builder;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdRequest;

public class AdManager {
    public static AdManager getInstance() {
        return null;
    }
    public DefaultAdRequest.Builder newRequestBuilder(String tag) {
        return null;
    }
    public void resume(Activity p0) {
    }
    public void setCurrentActivity(Activity p0) {
    }
    public Object setServiceListener(ServiceListener p0) {
        return null;
    }
    public void start(Activity p0) {
    }
    public void stop(Activity p0) {
    }
    public static class ServiceListener {
        public void onServiceConnected() {
        }
    }
}
