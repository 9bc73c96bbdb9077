package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.BroadcastReceiver;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import java.util.WeakHashMap;

public class YToolboxVolumeChangedReceiver extends BroadcastReceiver {
    public YToolboxVolumeChangedReceiver() {
    }
    public YToolboxVolumeChangedReceiver(WeakHashMap<YVideoToolbox,YVideoPlayerBuilder> p0) {
    }
}
