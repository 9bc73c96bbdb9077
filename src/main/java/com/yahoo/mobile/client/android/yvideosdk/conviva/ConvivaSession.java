package com.yahoo.mobile.client.android.yvideosdk.conviva;

public class ConvivaSession {
    public void destroy() {
    }
    public ConvivaSessionHandler getConvivaSessionHandler() {
        return null;
    }
}
