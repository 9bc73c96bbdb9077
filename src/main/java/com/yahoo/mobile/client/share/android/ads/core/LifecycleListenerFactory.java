package com.yahoo.mobile.client.share.android.ads.core;

import com.yahoo.mobile.client.share.android.ads.core.impl.AdLifecycleListener;

/**
 * Gives the listener that follows an ad's life (shown, clicked...) for its interaction type.
 */
public interface LifecycleListenerFactory {
    AdLifecycleListener getListener(int interactionType);
}
