package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.BroadcastReceiver;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import java.util.WeakHashMap;

public class YToolboxNetworkChangeReceiver extends BroadcastReceiver {
    public YToolboxNetworkChangeReceiver() {
    }
    public YToolboxNetworkChangeReceiver(WeakHashMap<YVideoToolbox,YVideoPlayerBuilder> p0) {
    }
}
