package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;

public class ConvivaSessionHandler {
    public void attachMediaPlayer(YMediaPlayer p0) {
    }
}
