package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.ComponentCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import java.util.WeakHashMap;

public class YToolboxComponentCallbacks implements ComponentCallbacks {
    public YToolboxComponentCallbacks() {
    }
    public YToolboxComponentCallbacks(WeakHashMap<YVideoToolbox,YVideoPlayerBuilder> p0) {
    }
}
