package com.yahoo.android.sharing.eyc;

import android.graphics.Bitmap;

public interface YahooAppListener {
    void onAppReady(String p0, String p1, Bitmap p2);
}
