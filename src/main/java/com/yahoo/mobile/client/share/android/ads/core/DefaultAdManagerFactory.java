package com.yahoo.mobile.client.share.android.ads.core;

/** Base of the ad manager factories; subclasses provide the static getAdManager lookup. */
public abstract class DefaultAdManagerFactory {
    protected DefaultAdManagerFactory() {
    }
}
