package com.yahoo.mobile.client.share.android.ads.core;

public class DefaultAdManagerFactory {
}
