package com.yahoo.mobile.client.android.yvideosdk.ui;

public class YCustomOverlayType {
    public static final String COMPLETED = "completed";
    public static final String ERROR = "error";
    public static final String PRE_PLAY = "pre_play";
    public static final String SAVED_STATE = "saved_state";
}
