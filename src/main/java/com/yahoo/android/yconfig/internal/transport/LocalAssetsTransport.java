/*
 * Gives Transport.run() a stream over one asset of the app, by default the one named by
 * DEFAULT_ASSET.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the configuration payload from a file of the app's assets.
 */
public class LocalAssetsTransport extends Transport {

    public static final String DEFAULT_ASSET = "yconfig.json";

    private final Context mContext;
    private final String mAssetName;

    public LocalAssetsTransport(Context context) {
        this(context, DEFAULT_ASSET);
    }

    public LocalAssetsTransport(Context context, String assetName) {
        mContext = context;
        mAssetName = assetName;
    }

    @Override
    protected InputStream openStream() throws IOException {
        // A missing asset throws IOException here, which run() records as an ERROR_NETWORK error.
        return mContext.getAssets().open(mAssetName);
    }
}
