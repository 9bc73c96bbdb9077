package com.yahoo.mobile.client.share.network;

import android.content.Context;

import java.io.IOException;

import org.apache.http.Header;

/**
 * IHTTPConnector that forwards every call to a private HttpConnector built without timeouts. That
 * constructor may set only the 8 KB socket buffer.
 */
public class SimpleHttpConnector implements IHTTPConnector {

    
    // HTTP connector
    private HttpConnector mHttpConnector;
    

    /**
     * The constructor
     * 
     * @param context the Android context
     * @param networkApi the network adapter
     */
    public SimpleHttpConnector(Context context, INetworkApi networkApi) {
        // The two-argument constructor leaves both timeouts at -1, so executeHttpClient applies
        // none.
        mHttpConnector = new HttpConnector(context, networkApi);
    }


    //
    // IHTTPConnector interface
    //

    /** sets whether it needs to throw exception when there is connection error */
    @Override
    public void setThrowConnException(boolean pThrowConnException) {
        mHttpConnector.setThrowConnException(pThrowConnException);
    }
    

    /**
     * get header member in the connection object
     *
     * @param name the header name
     * @return the first header with that name, or null
     */
    @Override
    @Deprecated
    public Header getHeader(String name) {
        // Reflects the wrapped connector's most recent response, whichever request produced it.
        return mHttpConnector.getHeader(name);
    }

    
    @Override
    public HttpConnInputStream doHttpGetRequest(String url, String[] hdrs)
    throws IOException, HttpConnException {
        return mHttpConnector.doHttpGetRequest(url, hdrs);
    }


    @Override
    public HttpConnInputStream doHttpPostRequest(String url,
            String[] hdrs, String contentType, byte[] reqData)
            throws IOException, HttpConnException {
        // Uses the four-argument overload, so Expect: 100-continue is requested and no entity is
        // passed.
        return  mHttpConnector.doHttpPostRequest(url, hdrs, contentType, reqData);
    }

}
