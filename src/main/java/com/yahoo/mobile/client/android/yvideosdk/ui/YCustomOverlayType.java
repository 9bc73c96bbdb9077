package com.yahoo.mobile.client.android.yvideosdk.ui;

public class YCustomOverlayType {
    public static YCustomOverlayType COMPLETED = null;
    public static YCustomOverlayType ERROR = null;
    public static YCustomOverlayType PRE_PLAY = null;
    public static YCustomOverlayType SAVED_STATE = null;
}
