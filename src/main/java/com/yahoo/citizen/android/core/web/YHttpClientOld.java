/*
 * Sends HTTP requests for the app in two ways: through an HttpURLConnection the caller has already
 * set up, or through an Apache HttpClient built fresh for each call. It records timing, size and
 * status to an optional telemetry log. Both paths first require an active, connected network and
 * throw NoDataException otherwise, then time the request from SystemClock.elapsedRealtime.
 * Failures are mapped to negative pseudo status codes and logged before they are rethrown. One
 * lazily created instance holds the timeouts, buffer size and telemetry log set through its
 * chained setters, and every Apache request shares one static HttpContext that carries cookies.
 */
package com.yahoo.citizen.android.core.web;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnauthorizedResponseException;
import com.yahoo.citizen.common.net.WebResponseWithData;
import com.yahoo.kiwi.io.Files;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.util.ConnUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class YHttpClientOld extends BaseObject {
    
    /**
     * Checked exception thrown when no connected network exists, before any request is attempted.
     */
    public static class NoDataException extends Exception {
        private static final long serialVersionUID = 6783068589371037063L;

        public NoDataException(String string) {
            super(string);
        }
    }
    
    /*
     * TODO - get rid of this
     */
    private static final HttpContext httpContext = new BasicHttpContext();
    static {
        // Because every call to execute passes this same context, cookies received on one Apache
        // request are sent again on later ones.
        final CookieStore cookieStore = new BasicCookieStore();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }
    /**
     * Hands out the shared context itself, so callers see, and can change, the same cookie store.
     */
    @Deprecated
    public final static HttpContext getHttpContext() { return httpContext; }

    private static YHttpClientOld self;
    
    public static class SportsThreadSafeClientConnManager extends ThreadSafeClientConnManager {
        public SportsThreadSafeClientConnManager(HttpParams params, SchemeRegistry schreg) {
            super(params, schreg);
        }
    }

    private final ConnectivityManager connectivityManager;
    private YHttpClientOld(ConnectivityManager connectivityManager) { this.connectivityManager = connectivityManager; }
        
    public static YHttpClientOld getInstance(Context ctx) {
        // The first call's context supplies the ConnectivityManager; later calls ignore their
        // argument and return the same instance.
        if(self == null)  self = new YHttpClientOld((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        return self;
    }
    
    private SportacularTelemetryLog telemetryLog;
    public YHttpClientOld setTelemetryLog(SportacularTelemetryLog telemetryLog) { this.telemetryLog = telemetryLog; return this; }
 
    /**
     * Stays 0 until setSocketBufferSize is called, and is read only when a new client is built.
     */
    private int socketBufferSize;
    public YHttpClientOld setSocketBufferSize(int socketBufferSize) {   this.socketBufferSize = socketBufferSize;    return this; }
    
    /**
     * No setter in this class changes these four fields, so both schemes are registered, on ports
     * 443 and 80.
     */
    private boolean httpsEnabled = true;
    private int httpsPort = 443;
    private boolean httpEnabled = true;    
    private int httpPort = 80;
    
    /**
     * Both timeouts apply only to the Apache path in execute; executeData keeps whatever timeouts
     * the passed connection already has.
     */
    private long connectionTimeoutMs = 5000;
    private long socketTimeoutMs = 5000;
    
    public YHttpClientOld setConnectionTimeout(long connectionTimeoutMs) {
        this.connectionTimeoutMs = connectionTimeoutMs;
        return this;
    }
    
    public YHttpClientOld setSocketTimeout(long socketTimeoutMs) {
        this.socketTimeoutMs = socketTimeoutMs;
        return this;
    }

    /**
     * Builds a new client and connection manager on every call, so setter changes take effect on
     * the next request and no connection pool is shared between requests.
     */
    private DefaultHttpClient obtainHttpClient() {
        final SchemeRegistry supportedSchemes = new SchemeRegistry();            
        if(httpEnabled)     supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));                
        if(httpsEnabled)    supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), httpsPort));
        
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);        
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // The casts truncate to int: 5000 stays 5000, but a value above Integer.MAX_VALUE would
        // wrap around.
        HttpConnectionParams.setConnectionTimeout(params, (int) connectionTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, (int) socketTimeoutMs);
        
        final SportsThreadSafeClientConnManager manager = new SportsThreadSafeClientConnManager(params, supportedSchemes);
        return new DefaultHttpClient(manager, params);
    }

    private void checkNetwork() throws NoDataException {
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) { 
            throw new NoDataException("Network connection unavailable");
        }
    }

    /**
     * Reads the whole body of a connection the caller has already configured into memory; the
     * stream is closed here once it has been read.
     */
    public WebResponseWithData<byte[]> executeData(HttpURLConnection urlConn, Context ctx, String endpointName) 
        throws NoDataException, IOException {

        checkNetwork();

        // Timing starts after the network check, so an offline failure is neither timed nor
        // logged.
        long timeBeforeRequest = SystemClock.elapsedRealtime();
        try {

            // setup variables for later logging
            final String netType = SportacularTelemetry.getNetworkType(ctx);

            // execute the request
            urlConn.getResponseCode();

            // Measured once getResponseCode returns, before the body is read.
            final long timeForRequest = SystemClock.elapsedRealtime() - timeBeforeRequest;
            // HttpURLConnection reports -1 when the length is unknown, and that value is logged
            // unchanged.
            final long responseLength = urlConn.getContentLength();
            if (telemetryLog != null) {
                telemetryLog.logNetworkTime(endpointName, System.currentTimeMillis(), timeForRequest, urlConn.getURL().toString(), responseLength, String.valueOf(urlConn.getResponseCode()), 0, netType);
            }

            // The status is checked after telemetry, so error responses are still logged with
            // their real code.
            assertStatus(urlConn);
            final BufferedInputStream in = new BufferedInputStream(urlConn.getInputStream());
            try {
                final byte[] rawData = Files.toByteArray(in, 8 * 1024);
                return new WebResponseWithData<byte[]>(rawData, urlConn, false, rawData);
            } finally {
                // Closing in finally releases the stream even when reading fails.
                in.close();
            }
        } catch (Exception e) {
            // Runs for any failure inside the try before the exception goes on to the caller; a
            // plain IOException from assertStatus maps to no pseudo code and so logs nothing here.
            logFailureTelemetry(ctx, endpointName, 0, timeBeforeRequest, e, urlConn.getURL().toString());
            throw e;
        }
    }

    /**
     * 403 and 404 become Resources.NotFoundException first; any other status except 200 is logged
     * and thrown as an IOException with the code and reason phrase, so redirects and other 2xx
     * codes fail too.
     */
    private void assertStatus(HttpURLConnection urlConn) throws IOException { 
        final int responseCode = urlConn.getResponseCode();

        assertNotFound(responseCode);
        if (responseCode != HttpStatus.SC_OK) {
            String errorMessage = StrUtl.toString(urlConn.getInputStream());
            SLog.e(errorMessage);
            throw new IOException(String.format("Server responded with status code/msg: %d %s", responseCode, urlConn.getResponseMessage()));
        }
    }
    
    /**
     * Resources.NotFoundException is unchecked, so it gets past callers that only catch
     * IOException.
     */
    private void assertNotFound(final int responseCode) {
        if (responseCode == HttpStatus.SC_FORBIDDEN || responseCode == HttpStatus.SC_NOT_FOUND) {
            throw new Resources.NotFoundException("not found");
        }
    }

    /**
     * Returns the response without consuming it, so the caller must read or release its entity;
     * httpRetryCount is only passed through to telemetry.
     */
    public HttpResponse execute(HttpUriRequest request, Context ctx, String endpointName, int httpRetryCount) 
        throws Exception, IOException, ClientProtocolException, UnauthorizedResponseException {

        checkNetwork();

        final long timeBeforeRequest = SystemClock.elapsedRealtime();
        try {   
            final HttpClient httpClient = obtainHttpClient();
            // The shared static context carries cookies across requests and across instances.
            final HttpResponse response = httpClient.execute(request, httpContext);
            
            if (telemetryLog != null) {
                // Size stays 0 when the response has no entity; getContentLength gives a negative
                // value when the length is unknown.
                long responseSize = 0;
                if (response.getEntity() != null) {
                    responseSize = response.getEntity().getContentLength();
                }
                telemetryLog.logNetworkTime(endpointName, System.currentTimeMillis(), timeBeforeRequest, request.getURI().toString(), responseSize, String.valueOf(response.getStatusLine().getStatusCode()), httpRetryCount, SportacularTelemetry.getNetworkType(ctx));
            }
            
            return response;
        }
        catch (Exception e) {
            logFailureTelemetry(ctx, endpointName, httpRetryCount, timeBeforeRequest, e, request.getURI().toString());
            
            // rethrow
            throw e;
        }
    }

    /**
     * Logs only failures that map to a pseudo code, and only while ConnUtil reports a network, so
     * timeouts and DNS, connect or TLS errors on a live network are recorded while other
     * exceptions are not.
     */
    private void logFailureTelemetry(Context ctx, String endpointName, int httpRetryCount, final long timeBeforeRequest, Exception e, String uri) {
        if (telemetryLog != null) {
            Integer fakeResponseCode = getFakeResponseCodeFromException(e);
            if (fakeResponseCode != null && ConnUtil.isNetworkAvailable(ctx)) {
                telemetryLog.logNetworkTime(endpointName, System.currentTimeMillis(), timeBeforeRequest, uri, 0, String.valueOf(fakeResponseCode), httpRetryCount, SportacularTelemetry.getNetworkType(ctx));
            }
        }
    }

    /*
     * TODO: Review
     */
    public void primeNetworkBlock(final Context ctx, final String url) {
        try {
            final HttpGet httpGet = new HttpGet(url);
            // Changes the buffer size on the shared instance, which also applies to every client
            // it builds later.
            self.setSocketBufferSize(1024 * 8);
            self.execute(httpGet, ctx, "prime", 0);
        } catch (Exception e) {
            // Failures are only logged, so priming never throws to its caller.
            SLog.e(e);
        }
    }

    /**
     * Maps a network exception to a negative code for telemetry, or to null when its type is not
     * listed; for example, a SocketTimeoutException gives -103 and a plain IOException gives null.
     */
    public static Integer getFakeResponseCodeFromException(Exception e) {
        // SSLPeerUnverifiedException is itself an SSLException, so this check returns the same
        // -107 the next one would.
        if (e instanceof SSLPeerUnverifiedException) {
            return -107;
        }
        
        if (e instanceof SSLException) {
            return -107;
        } else if (e instanceof UnknownHostException) {
            return -105;
         }  else if (e instanceof HttpHostConnectException) {
            return -104;
        } else if (e instanceof ConnectTimeoutException) {
            return -118;
        } else if (e instanceof SocketTimeoutException) {
            return -103;
        }
        return null;
    }
}
