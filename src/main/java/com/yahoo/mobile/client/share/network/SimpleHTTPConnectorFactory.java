/*
 * Keeps the Android context and INetworkApi network adapter handed to its constructor, in fields
 * set once there, as an IHTTPConnectorFactory.
 */
package com.yahoo.mobile.client.share.network;

import android.content.Context;

public class SimpleHTTPConnectorFactory implements IHTTPConnectorFactory {


    /** Member variables */
    private INetworkApi mNetworkApi = null;

    private Context mContext = null;
    
    
    /** Class constructor */
    public SimpleHTTPConnectorFactory(Context pContext, INetworkApi pNetworkApi) {
        mNetworkApi = pNetworkApi;
        mContext = pContext;
    }

}
