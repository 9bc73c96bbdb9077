package com.yahoo.mobile.client.share.android.ads.impl;

public class DefaultAdUIManagerFactory {
}
