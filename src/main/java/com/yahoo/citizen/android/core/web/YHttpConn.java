/*
 * Performs one GET on the stored URL with OkHttp, offering SPDY/3, HTTP/2 and HTTP/1.1 with
 * 5-second connect and read timeouts, and returns only the status code. A new client is built on
 * every execute call.
 */
package com.yahoo.citizen.android.core.web;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.concurrent.TimeUnit;

public class YHttpConn {
    private long connectionTimeoutMs = 5000;
    private long socketTimeoutMs = 5000;
    
    private String url;
    
    public YHttpConn(String url) {
        this.url = url;
    }
    
    public YHttpResponse execute() {
        YHttpResponse out = new YHttpResponse();
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(connectionTimeoutMs, TimeUnit.MILLISECONDS);
            client.setReadTimeout(socketTimeoutMs, TimeUnit.MILLISECONDS);
            
            //TODO - make the protocols configurable
            client.setProtocols(Lists.newArrayList(Protocol.SPDY_3, Protocol.HTTP_2, Protocol.HTTP_1_1));
            
            //TODO - make header and body configurable
            Request request = new Request.Builder()
                .url(url)
                .build();
            
            Response resp = client.newCall(request).execute();
            out.setResponseCode(resp.code());
            // Closing the body releases the connection without reading it; any failure is logged
            // and leaves the returned code at 0.
            resp.body().close();
        } catch (Exception e) {
            SLog.e(e);
        }
        return out;
    }
}
