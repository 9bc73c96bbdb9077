package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

public class GCMPushImpl implements RTIPush {
    public GCMPushImpl() {
    }
    public GCMPushImpl(Context p0, RTPushConfig p1) {
    }
}
