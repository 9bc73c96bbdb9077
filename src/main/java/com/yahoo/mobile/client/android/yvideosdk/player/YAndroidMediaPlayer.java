package com.yahoo.mobile.client.android.yvideosdk.player;

import android.content.Context;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class YAndroidMediaPlayer extends YMediaPlayer {
    public YAndroidMediaPlayer() {
    }
    public YAndroidMediaPlayer(YVideoToolbox p0, Context p1) {
    }
}
