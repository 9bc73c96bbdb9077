package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

public class LocalAssetsTransport extends Transport {
    public LocalAssetsTransport() {
    }
    public LocalAssetsTransport(Context p0) {
    }
    public LocalAssetsTransport(Context p0, String p1) {
    }
}
