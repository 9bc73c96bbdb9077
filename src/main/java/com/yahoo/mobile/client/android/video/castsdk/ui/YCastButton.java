package com.yahoo.mobile.client.android.video.castsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;

public class YCastButton extends ImageButton {
    public YCastButton() {
    }
    public YCastButton(Context p0, Activity p1, CastConnectivityStatus p2) {
    }
    public static class CastConnectivityStatus {
    }
}
