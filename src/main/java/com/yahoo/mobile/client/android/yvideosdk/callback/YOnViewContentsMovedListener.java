package com.yahoo.mobile.client.android.yvideosdk.callback;

import android.view.ViewGroup;

public interface YOnViewContentsMovedListener {
    void onViewContentsMovedInto(ViewGroup p0);
    void onViewContentsMovingInto(ViewGroup p0);
}
