package com.yahoo.mobile.client.share.network;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpParams;

public interface INetworkApi {

    /**
     * Check if the network is available
     *
     * @param bShowError if there is an error, whether needs to display a message
     * @return -1 if no network is available
     */
    
    int isNetworkAvail(Context context, boolean bShowError);
    
    
    /**
     * Check if device is in airplane mode
     * 
     * @return boolean (if in airplane mode, True; otherwise, False)
     */
    boolean isInAirplaneMode(Context context);    

    /**
     * HttpConnector calls this when no timeout or buffer size is positive.
     */
    HttpResponse executeHttpRequest(HttpRequestBase httpPost)
            throws ClientProtocolException, IOException;

    /**
     * HttpConnector calls this when at least one timeout or buffer size is positive. params then
     * holds only those positive settings.
     */
    HttpResponse executeHttpRequest(HttpParams params, HttpRequestBase httpPost)
            throws ClientProtocolException, IOException;
}
