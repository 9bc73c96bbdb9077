package com.yahoo.mobile.client.share.android.ads.core.impl;

/**
 * Extra per-ad-unit state kept by the client (e.g. "theme_changed"), by key: the same keyed store
 * as AdExtensions.
 */
public class AdUnitExtensions extends AdExtensions {
}
