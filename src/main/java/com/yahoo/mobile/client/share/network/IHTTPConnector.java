package com.yahoo.mobile.client.share.network;

import java.io.IOException;

import org.apache.http.Header;

/** An interface to provide HTTP GET and POST capability. Implementations can choose different
 *  ways to provide the service such as using HTTPClient, URLConnection, or OTAI etc.
 */
public interface IHTTPConnector {

    /** sets whether it needs to throw exception when there is connection error */
    void setThrowConnException(boolean pThrowConnException);
    
    
    /**
     * get header member in the connection object
     *
     * @param name the header name
     * @return the first header with that name, or null
     */
    @Deprecated
    Header getHeader(String name);
    

    /**
     * Implementations return a stream to access the body of the response.
     * HTTP Headers should be provided
     * 
     * @param url the base address
     * @param hdrs Array of HTTP request headers
     * @return an input stream reference
     */
    HttpConnInputStream doHttpGetRequest(String url, String[] hdrs)
                throws IOException, HttpConnException;

    /**
     * Implementations return a stream to access the body of the response. HTTP headers and
     * post data should be provided.
     * @param url the base address
     * @param hdrs Array of HTTP request headers
     * @param contentType HTTP header fragment
     * @param reqData an optional data buffer to be used to create the request body
     *
     * @return an input stream reference
     */    
    HttpConnInputStream doHttpPostRequest(String url,
                                          String[] hdrs,
                                          String contentType,
                                          byte[] reqData)
                throws IOException, HttpConnException;
    
}
