package com.yahoo.mobile.client.share.network;

import android.content.Context;

public class DefaultNetworkApi implements INetworkApi {
    public DefaultNetworkApi() {
    }
    public DefaultNetworkApi(Context p0) {
    }
}
