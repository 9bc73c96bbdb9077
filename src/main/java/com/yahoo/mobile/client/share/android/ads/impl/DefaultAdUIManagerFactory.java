package com.yahoo.mobile.client.share.android.ads.impl;

/** Base of the ad UI manager factories; subclasses provide the static getUIManager lookup. */
public abstract class DefaultAdUIManagerFactory {
    protected DefaultAdUIManagerFactory() {
    }
}
