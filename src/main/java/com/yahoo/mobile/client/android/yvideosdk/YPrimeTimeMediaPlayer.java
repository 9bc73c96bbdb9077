package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import com.adobe.mediacore.ABRControlParameters;
import com.adobe.mediacore.BufferControlParameters;

public class YPrimeTimeMediaPlayer {
    public YPrimeTimeMediaPlayer() {
    }
    public YPrimeTimeMediaPlayer(Context p0, ABRControlParameters p1, BufferControlParameters p2) {
    }
}
