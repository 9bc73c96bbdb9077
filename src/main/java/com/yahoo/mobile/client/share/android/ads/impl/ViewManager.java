/*
 * Base for the view managers: it stores the AdUIManager given at construction and exposes it to
 * subclasses through getUIManager.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;

public class ViewManager {

    private final AdUIManager adUIManager;

    protected ViewManager(AdUIManager adUIManager) {
        this.adUIManager = adUIManager;
    }

    protected AdUIManager getUIManager() {
        return adUIManager;
    }
}
