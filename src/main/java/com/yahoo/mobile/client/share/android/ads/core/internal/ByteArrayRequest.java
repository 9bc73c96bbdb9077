package com.yahoo.mobile.client.share.android.ads.core.internal;

import com.yahoo.mobile.client.share.android.ads.core.util.VolleyLayoutLoader;
import org.apache.http.client.ResponseHandler;

public class ByteArrayRequest {
    public ByteArrayRequest() {
    }
    public ByteArrayRequest(String p0, VolleyLayoutLoader.ResponseHandler p1, VolleyLayoutLoader.Errorhandler p2) {
    }
}
