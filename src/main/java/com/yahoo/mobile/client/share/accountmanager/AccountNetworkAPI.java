/*
 * Sends GET and POST requests through a SimpleHttpConnector, appending X-Src and X-App headers
 * built from the constructor's ids and versions, and returns the whole response body as a UTF-8
 * string. init builds the connector; executeGet and executePost call it themselves on first use,
 * so calling it first is optional. Any IOException while sending, reading or encoding is rethrown
 * as an HttpConnException that carries ERROR_NETWORK.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.network.DefaultNetworkApi;
import com.yahoo.mobile.client.share.network.HttpConnException;
import com.yahoo.mobile.client.share.network.HttpConnInputStream;
import com.yahoo.mobile.client.share.network.IHTTPConnector;
import com.yahoo.mobile.client.share.network.SimpleHttpConnector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The account library's HTTP calls; every request says which app and library version makes it.
 */
public class AccountNetworkAPI {

    private final Context mContext;
    private final String mSrcId;
    private final String mSrcVer;
    private final String mAppId;
    private final String mAppVer;
    private IHTTPConnector mConnector;

    public AccountNetworkAPI(Context context, String srcId, String srcVer, String appId, String appVer) {
        // The application context is kept so this object does not hold on to an activity.
        mContext = context.getApplicationContext();
        mSrcId = srcId;
        mSrcVer = srcVer;
        mAppId = appId;
        mAppVer = appVer;
    }

    public void init() {
        mConnector = new SimpleHttpConnector(mContext, new DefaultNetworkApi(mContext));
        mConnector.setThrowConnException(true);
    }

    /**
     * Headers are a flat array of name and value in turn; the caller's pairs come first and the
     * two app pairs are appended, e.g. {"A","1"} becomes
     * {"A","1","X-Src","src/1.0","X-App","app/2.0"}, and null yields just the app pairs.
     */
    private String[] withAppHeaders(String[] headers) {
        String[] base = new String[] {"X-Src", mSrcId + "/" + mSrcVer, "X-App", mAppId + "/" + mAppVer};
        if (headers == null) {
            return base;
        }
        String[] all = new String[headers.length + base.length];
        System.arraycopy(headers, 0, all, 0, headers.length);
        System.arraycopy(base, 0, all, headers.length, base.length);
        return all;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it as UTF-8; the finally block closes
     * the stream even when reading throws, and a null stream gives null.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * @param headers names and values, in turn
     * @return the response body
     */
    public String executeGet(String url, String[] headers) throws HttpConnException {
        // Builds the connector on first use when init has not been called.
        if (mConnector == null) {
            init();
        }
        try {
            HttpConnInputStream in = mConnector.doHttpGetRequest(url, withAppHeaders(headers));
            return read(in);
        } catch (IOException e) {
            // The connection failure's message is kept, and ERROR_NETWORK fills both code
            // arguments.
            throw new HttpConnException(AccountErrors.ERROR_NETWORK, e.getMessage(), AccountErrors.ERROR_NETWORK);
        }
    }

    public String executePost(String url, String[] headers, String contentType, String body) throws HttpConnException {
        if (mConnector == null) {
            init();
        }
        try {
            HttpConnInputStream in = mConnector.doHttpPostRequest(url, withAppHeaders(headers), contentType,
                    body == null ? null : body.getBytes("UTF-8"));
            return read(in);
        } catch (IOException e) {
            throw new HttpConnException(AccountErrors.ERROR_NETWORK, e.getMessage(), AccountErrors.ERROR_NETWORK);
        }
    }
}
