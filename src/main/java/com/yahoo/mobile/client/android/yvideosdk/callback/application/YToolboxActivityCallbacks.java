package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.app.Application;
import android.view.ViewGroup;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class YToolboxActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public YToolboxActivityCallbacks() {
    }
    public YToolboxActivityCallbacks(WeakHashMap<ViewGroup,WeakReference<YVideoToolbox>> p0, WeakHashMap<YVideoToolbox,YVideoPlayerBuilder> p1, WeakHashMap<YVideoToolbox,YVideoPlayer> p2) {
    }
}
