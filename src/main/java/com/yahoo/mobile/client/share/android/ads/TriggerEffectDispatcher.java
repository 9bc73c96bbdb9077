package com.yahoo.mobile.client.share.android.ads;

/**
 * A view whose own movement (e.g. scrolling) drives effects on the views it holds.
 */
public interface TriggerEffectDispatcher {
}
