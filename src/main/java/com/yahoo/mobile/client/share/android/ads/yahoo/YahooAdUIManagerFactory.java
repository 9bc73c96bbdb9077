/*
 * Keeps one process-wide YahooAdUIManager, built on the first call around the ad manager that
 * YahooAdManagerFactory returns for the API key.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultLogger;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUIManagerFactory;

public class YahooAdUIManagerFactory extends DefaultAdUIManagerFactory {
    protected static YahooAdUIManager uiManager = null;

    protected YahooAdUIManagerFactory() {
        // use the static method to create an uiManager
    }


    /**
     * The method synchronizes on the class, so concurrent first calls build only one instance.
     */
    public static synchronized YahooAdUIManager getUIManager(String apiKey, Context context) {
        DefaultLogger.getInstance().v("YMAd-YAUIMF", "Creating new instance of UIManager based on apiKey");

        // The arguments are checked only when the instance is first built. After that, every call
        // returns the same instance whatever apiKey or context is passed, even null.
        if (uiManager == null) {
            if (context == null) {
                throw new IllegalArgumentException("context cannot be null");
            }

            if (apiKey == null || apiKey.length() == 0) {
                throw new IllegalArgumentException("apiKey cannot be null or empty");
            }

            uiManager = new YahooAdUIManager(createAdManager(apiKey, context));
        }

        return uiManager;
    }

    private static AdManager createAdManager(String apiKey, Context context) {
        return YahooAdManagerFactory.getAdManager(context.getApplicationContext(), apiKey);
    }
}
