/*
 * Fetches configuration data by POSTing a JSON body to an HTTP endpoint and handing back the
 * response stream. openStream first resolves a B cookie, either the cached one from YIDCookie or
 * one requested through its callback. It then opens a connection to the endpoint, sets timeouts
 * and headers, and writes the body produced by ParameterProvider.getBody. It returns the response
 * input stream unless the status code is 400 or higher. The connection is kept in a field so that
 * close can disconnect it, which means close only has something to release after openStream has
 * opened a connection.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.os.Build;
import android.text.TextUtils;

import com.yahoo.android.yconfig.internal.transport.cookie.CookieJar;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class obtains the configuration data via HTTP request.
 */
public class HttpTransport extends Transport {
	/**
	 * Built once, when the class loads, from two SDK config strings plus the OS release and build
	 * id, and sent as the User-Agent on every request.
	 */
	private static final String USER_AGENT = ApplicationBase.getStringConfig("YCONFIG_SDK_NAME")
                                                 + "/" + ApplicationBase.getStringConfig("YCONFIG_SDK_VERSION")
                                                 + " (Android " + Build.VERSION.RELEASE + "/" + Build.ID + ")";
	private String endpoint;

	// The connection to server URL
	private HttpURLConnection mConnection;

	// HTTP Cookie jar
	private CookieJar mCookieJar;

	// provides the data for post request
	private ParameterProvider mParameterProvider;

	/**
	 * A null endpoint leaves the field null, and the URL constructor in openStream then fails with
	 * an IOException.
	 */
	HttpTransport(final String ep, final CookieJar cookieProvider, final ParameterProvider parameterProvider) {
		if (ep != null) {
			endpoint = ep;
		}

		mCookieJar = cookieProvider;
		mParameterProvider = parameterProvider;
	}

	@Override
    protected InputStream openStream() throws IOException {
        //==> populate cookies for request
        String bcookie = YIDCookie.getCachedBcookie();
        if(TextUtils.isEmpty(bcookie)) {
            // A one-element array lets the anonymous callback write the value back, because a
            // captured local must be final.
            final String[] cookie = new String[1];
            YIDCookie.getBcookie(new YIDCookie.SnoopyGetBcookieCallBack() {
                @Override
                public void onCompleted(String value, YSNSnoopyError error) {
                    cookie[0] = value;
                }
            });
            bcookie = cookie[0];
        }

        //==> obtain input stream to the resource
		URL url = new URL(endpoint);
		// Stored in a field rather than a local so that close() can disconnect this same
		// connection later.
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setReadTimeout(10000);         /* milliseconds */
        mConnection.setConnectTimeout(15000);      /* milliseconds */
        mConnection.setRequestMethod("POST");
        mConnection.setRequestProperty("User-Agent", USER_AGENT);
        mConnection.setRequestProperty("Content-Type", "application/json");
		mConnection.setDoInput(true);              /* enable reading from the remote resource */
        mConnection.setDoOutput(true);             /* enable writing to send data */

		// A null cookie sends no Cookie header, and a value missing the prefix gets one added:
		// "abc" becomes "B=abc", while "B=abc" is sent unchanged.
		if (bcookie != null) {
			String cookie = bcookie;
			if (!bcookie.startsWith("B="))
				cookie = "B=" + cookie;
			mConnection.setRequestProperty("Cookie", cookie);
		}

		// Starts the query
		OutputStream os = mConnection.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		writer.write(mParameterProvider.getBody());
		// Closing the writer flushes the buffered UTF-8 body to the connection before the response
		// code is requested.
		writer.close();
		os.close();

		// Gets the response.
		final int responseCode = mConnection.getResponseCode();
        // Status codes of 400 and above fail the fetch; for example, 404 throws with the message
        // "Server response code is 404". Codes below 400 fall through to reading the body.
        if (responseCode >= 400) {
			throw new IOException("Server response code is " + responseCode);
		}

		return mConnection.getInputStream();
	}

	@Override
    protected void close() {
		// Null until openStream reaches the openConnection call, so calling close earlier does
		// nothing.
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}
}
