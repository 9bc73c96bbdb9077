package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

public class PushImpl implements RTIPush {
    public PushImpl() {
    }
    public PushImpl(Context p0, RTPushConfig p1) {
    }
}
