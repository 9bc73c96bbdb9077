/*
 * Adapts an Apache DefaultHttpClient to the HttpClient interface so that every request runs while
 * holding the monitor of SSLLock.class. Each of the eight execute overloads passes its arguments
 * unchanged to the wrapped client inside a block synchronized on that class object. Requests made
 * through any instance of this class, and through any other code that locks the same class object,
 * therefore run one at a time. The connection manager and parameters given at construction go
 * straight to the wrapped client, and the two getters return its objects without taking the lock.
 */
package com.yahoo.platform.mobile.push.net;

import com.yahoo.platform.mobile.push.Log;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

class SSLHttpClient implements HttpClient {

    /**
     * Assigned only in the constructor, so every call on this wrapper reaches this one client.
     */
    private DefaultHttpClient mClient;

    SSLHttpClient(ClientConnectionManager conman, HttpParams params) {
        mClient = new DefaultHttpClient(conman, params);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request)
            throws IOException, ClientProtocolException {
        // Logging sits outside the lock, so a slow log call does not delay other requests. It only
        // runs when Log.sLevel is below 3, and if execute throws, the exit line is not logged.
        if(Log.sLevel < 3)
            Log.d("SSLHttpClient", "execute(HttpUriRequest) : enter, url=" + request.getURI());
        HttpResponse response = null;
        // The lock is released once the wrapped call returns with the response head, so a caller
        // who reads the entity body afterwards does so outside the lock.
        synchronized(SSLLock.class) {
            response = mClient.execute(request);
        }
        if(Log.sLevel < 3)
            Log.d("SSLHttpClient", "execute(HttpUriRequest) : exit, url=" + request.getURI());
        return response;
    }
    
    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(request, context);
        }
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request)
            throws IOException, ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(target, request);
        }
    }
    
    /**
     * The response handler runs inside the wrapped execute, so in this overload and the others
     * taking a handler the whole response, body included, is processed while the lock is held.
     */
    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(request, responseHandler);
        }
    }
    
    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request,
            HttpContext context) throws IOException, ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(target, request, context);
        }
    }
    
    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(request, responseHandler, context);
        }
    }
    
    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(target, request, responseHandler);
        }
    }
    
    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        synchronized(SSLLock.class) {
            return mClient.execute(target, request, responseHandler, context);
        }
    }
    
    /**
     * Unlike the execute overloads, this and getParams do not synchronize.
     */
    @Override
    public ClientConnectionManager getConnectionManager() {
        return mClient.getConnectionManager();
    }

    @Override
    public HttpParams getParams() {
        return mClient.getParams();
    }
}
