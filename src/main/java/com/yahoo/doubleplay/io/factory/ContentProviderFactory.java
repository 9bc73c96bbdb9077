package com.yahoo.doubleplay.io.factory;

import android.content.Context;

import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.StreamProviderHelperImpl;

/**
 * Class factory to instantiate singleton instances of StreamProviderHelper
 * Included instances:
 * StreamProviderHelperImpl - Helper class for managing the DB interaction for streams
 */
public class ContentProviderFactory {

    private static ContentProviderHelper contentProvider;

    /**
     * Synchronized so concurrent first calls build one helper; later calls ignore their context
     * and return that first instance.
     */
    public static synchronized ContentProviderHelper getContentProvider(Context context) {
        if (contentProvider == null) {
            contentProvider = new StreamProviderHelperImpl(context);
        }
        return contentProvider;
    }

}
