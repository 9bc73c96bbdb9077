package com.yahoo.mobile.client.android.yvideosdk.config;

public class Environment {
    public static final boolean PRODUCTION = false;
}
