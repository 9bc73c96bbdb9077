/*
 * Runs HTTP requests for the app through one lazily created shared instance: OkHttp-backed
 * connections for WebRequest objects and plain platform connections for image byte loads. The
 * public entry points first call checkNetwork, then dispatch by HTTP method to per-method helpers.
 * Each helper opens a connection, applies method, timeouts, cache flag and headers through
 * initHttpCommon, writes or reads the body, and disconnects in a finally block. Results come back
 * as raw bytes wrapped with the connection. Success and failure timings go to an optional
 * telemetry log; failures are mapped to negative pseudo status codes by
 * getFakeResponseCodeFromException. The timeout and buffer setters change shared state that every
 * later request on the instance reads.
 */
package com.yahoo.citizen.android.core.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.zaldedex.sportacular.Sportacular;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.yahoo.citizen.android.core.CoreApplication;
import com.yahoo.citizen.android.core.util.FileUtl;
import com.yahoo.citizen.android.core.util.ImageNotOnServerException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.NotFoundException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.lang.Ref;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponseWithData;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.io.Files;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetry;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;
import com.yahoo.mobile.ysports.util.ConnUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Facade for executing WebRequests
 * 
 *
 */
public class YHttpClient extends BaseObject {

    /**
     * Process-wide cookie manager, created once when the class loads.
     */
    private static CookieManager cookieManager = null;
    static {
        cookieManager = new CookieManager();
        // Installs the manager as the JVM default handler, so any connection that consults the
        // default handler shares this one cookie store.
        CookieHandler.setDefault(cookieManager);
    }
    public static final CookieStore getCookieStore() {
        return cookieManager.getCookieStore();
    }

    /**
     * Builds a new list of three headers on each call: app version as package name and version
     * joined by a space, plus user agent and accept language from the application.
     */
    public static final List<Pair<String, String>> getDefaultHeaders(CoreApplication app) {
        List<Pair<String, String>> out = new ArrayList<Pair<String, String>>();
        out.add(new Pair<String, String>("X-App-Version", app.getApplicationInfo().packageName + " " + app.getAppVersion()));
        out.add(new Pair<String, String>("User-Agent", app.getUserAgent()));
        out.add(new Pair<String, String>("Accept-Language", app.getAcceptLanguage()));
        return out;
    }

    /**
     * Checked exception for the no-network case, thrown by checkNetwork either with a message or
     * wrapping whatever failed while checking.
     */
    public static class NoDataException extends Exception {

        private static final long serialVersionUID = 6783068589371037063L;

        public NoDataException(String string) {
            super(string);
        }

        public NoDataException(Exception e) {
            super(e);
        }
    }

    // Fields
    // //////////////////////////////////////////////

    private static YHttpClient self;
    
    /**
     * A value of exactly 8192 makes read use the content-length-aware reader; any other value is
     * passed as the buffer size to Files.toByteArray.
     */
    private int socketBufferSize = 8192;
    /**
     * Both timeouts are cast to int in initHttpCommon, so values must fit in int range.
     */
    private long connectionTimeoutMs = 5000;
    private long socketTimeoutMs = 5000;
    
    private final Sportacular app;
    private final ConnectivityManager connectivityManager;
    private SportacularTelemetryLog telemetryLog;
    private OkUrlFactory mOkUrlFactory;

    private YHttpClient(Sportacular app) {
        this.app = app;
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        mOkUrlFactory = new OkUrlFactory(new OkHttpClient());
    }

    /**
     * Lazy singleton without synchronization; once created, later calls ignore their argument and
     * return the first instance.
     */
    public static YHttpClient getInstance(Sportacular app) {
        if(self == null) {
            self = new YHttpClient(app);
        }
        return self;
    }

    /**
     * The setters return this so calls can be chained; they mutate the shared instance, so the
     * change affects every later request.
     */
    public YHttpClient setTelemetryLog(SportacularTelemetryLog sportacularTelemetryLog) {
        this.telemetryLog = sportacularTelemetryLog;
        return this;
    }

    public YHttpClient setSocketBufferSize(int size) {
        this.socketBufferSize  = size;
        return this;
    }

    public YHttpClient setConnectionTimeout(long connectionTimeoutMs) {
        this.connectionTimeoutMs = connectionTimeoutMs;
        return this;
    }

    public YHttpClient setSocketTimeout(long socketTimeoutMs) {
        this.socketTimeoutMs = socketTimeoutMs;
        return this;
    }

    /**
     * Throws NoDataException unless the active network reports connected.
     */
    private void checkNetwork() throws NoDataException {
        try {
            if (!connectivityManager.getActiveNetworkInfo().isConnected()) {
                throw new NoDataException("Network connection unavailable");
            }
        } catch (NoDataException nde) {
            // Rethrown as-is so the outer catch does not wrap our own exception a second time.
            throw nde;
        } catch (Exception e) {
            // the active network info may be null; treat any failure as no data
            throw new NoDataException(e);
        }
    }

    /**
     * Checks the network, waits for the status, logs telemetry, validates the status and then
     * reads the whole body into memory.
     */
    private WebResponseWithData<byte[]> executeData(HttpURLConnection urlConnection, Context context, String telemetryName)
        throws NoDataException, IOException {

        // Runs outside the try, so a missing network raises NoDataException without failure
        // telemetry.
        checkNetwork();

        final long requestStart = SystemClock.elapsedRealtime();
        try {
            String networkType = SportacularTelemetry.getNetworkType(context);
            // Blocks until the response status arrives; later getResponseCode calls reuse the
            // cached value rather than sending again.
            urlConnection.getResponseCode();
            // Measures only the time until the status is received, not the body download.
            long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
            long responseLength = urlConnection.getContentLength();
            if (telemetryLog != null) {
                telemetryLog.logNetworkTime(telemetryName, System.currentTimeMillis(), requestLifetime, urlConnection.getURL().toString(), responseLength, String.valueOf(urlConnection.getResponseCode()), 0, networkType);
            }

            // Status is validated only after success telemetry is logged, so a 404 is logged with
            // its real code before being thrown as an error.
            assertStatus(urlConnection);

            final BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            try {
                // The whole body is read with an 8192-byte buffer; the same array is passed to the
                // response twice, as both payload and raw data.
                final byte[] data = Files.toByteArray(in, 8192);

                return new WebResponseWithData<byte[]>(data, urlConnection, false, data);
            } finally {
                in.close();
            }
        }
        catch(Exception e) {
            // Logs failure telemetry for any exception, including status failures, then rethrows
            // it unchanged.
            logFailureTelemetry(context, telemetryName, 0, requestStart, e, urlConnection.getURL().toString());
            throw e;
        }
    }

    /**
     * Loads image bytes through a plain platform connection, not the OkHttp factory, and runs it
     * with the given client's executeData so that client's telemetry log is used.
     */
    public WebResponseWithData<byte[]> loadByteArrayFromUrl(String url, int connectTimeoutMs, int readTimeoutMs, YHttpClient client)
        throws ImageNotOnServerException {
        HttpURLConnection urlConnection = null;
        try {
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setUseCaches(false);

            List<Pair<String, String>> defaultHeaders = getDefaultHeaders(app);
            for(Pair<String, String> header : defaultHeaders) {
                urlConnection.setRequestProperty(header.getFirst(), header.getSecond());
            }
            urlConnection.addRequestProperty("someHeader", "someValue");
            // Zero or negative timeouts leave the connection's own defaults in place.
            if (connectTimeoutMs > 0) {
                urlConnection.setConnectTimeout(connectTimeoutMs);
            }
            if (readTimeoutMs > 0) {
                urlConnection.setReadTimeout(readTimeoutMs);
            }

            return client.executeData(urlConnection, app, "imgLoader");

        }
        catch (NotFoundException nfe) {
            SLog.v("IMG not found? url: %s", url);
            throw new ImageNotOnServerException();
        }
        catch (FileNotFoundException fnfe) {
            SLog.v("IMG not found? url: %s", url);
            throw new ImageNotOnServerException();
        }
        catch (InterruptedIOException ioe) {
            SLog.v("IMG interrupted io, task was cancelled? url: %s", url);
            return null;
        }
        catch (Exception e) {
            SLog.w(e, "IMG could not load %s", url);
            return null;
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Status 403 or 404 raises NotFoundException; any other non-200 status has its body logged and
     * raises an IOException carrying the code and message.
     */
    private void assertStatus(HttpURLConnection urlConnection) throws IOException {
        int statusCode = urlConnection.getResponseCode();
        assertNotFound(statusCode);
        if (statusCode != 200) {
            String message = StrUtl.toString(urlConnection.getInputStream());
            SLog.e(message);
            throw new IOException(String.format("Server responded with status code/msg: %d %s", statusCode, urlConnection.getResponseMessage()));
        }
    }

    private void assertNotFound(final int statusCode) throws NotFoundException {
        if (statusCode == 403 || statusCode == 404) {
            throw new NotFoundException("not found");
        }
    }

    /**
     * Executes the {@link WebRequest} and logs network telemetry.
     *
     * @return {@link WebResponseWithData} holding the raw response bytes.
     */

    public WebResponseWithData<byte[]> execute(final WebRequest<?> request, final String telemetryName, int retries)
        throws NoDataException, IOException {

        checkNetwork();

        final long requestStart = SystemClock.elapsedRealtime();
        try {
            final Ref<HttpURLConnection> connRef = Ref.newRef(null);
            final WebResponseWithData<byte[]> response = execute(request, connRef);
            final HttpURLConnection conn = connRef.ref;

            try {
                if (telemetryLog != null) {
                    long responseLength = response.getContentLength();
                    int statusCode = response.getStatusCode();
                    String uri = conn.getURL().toURI().toString();
                    telemetryLog.logNetworkTime(telemetryName, System.currentTimeMillis(), requestStart, uri, responseLength,
                                                String.valueOf(statusCode), retries, SportacularTelemetry.getNetworkType(app));
                }
            }
            catch(Exception e) {
                logFailureTelemetry(app, telemetryName, retries, requestStart, e, request.getUrlWithQueryParams());
            }

            return response;
        }
        catch(IOException io) {
            // Only IOExceptions get failure telemetry here; other exceptions, such as
            // UnsupportedOperationException for an unknown method, propagate without it.
            logFailureTelemetry(app, telemetryName, retries, requestStart, io, request.getUrlWithQueryParams());
            throw io;
        }
    }

    /**
     * Performs the WebRequest using HttpURLConnection. Does not convert data,
     * provides connRef for caller to manage connection.
     *
     * @return WebResponse. Does not perform data conversion or special Exception handling.
     */
    public WebResponseWithData<byte[]> execute(final WebRequest<?> request, final Ref<HttpURLConnection> connRef) throws IOException {
        Preconditions.checkNotNull(request, "WebRequest is null");
        Preconditions.checkNotNull(connRef, "HttpURLConnection is null");

        final Ref<byte[]> data = new Ref<byte[]>(null);
        final HttpURLConnection conn;

        switch(request.getMethod()) {
            case GET:
                conn = doHttpsGet(request, data);
                break;

            case POST:
                conn = doHttpsPost(request, data);
                break;

            // DELETE and PUT leave data null, so their responses carry no body bytes.
            case DELETE:
                conn = doHttpsDelete(request);
                break;

            case PUT:
                conn = doHttpsPut(request);
                break;

            default:
                throw new UnsupportedOperationException("Request Method '" + request.getMethod() + "' is not supported");
        }

        // The connection handed back is already disconnected by the helper.
        final WebResponseWithData<byte[]> response = new WebResponseWithData<byte[]>(data.ref, conn, false, data.ref);
        connRef.ref = conn;
        return response;
    }

    /**
     * DELETE sends no body and reads none; getResponseCode forces the exchange to happen before
     * disconnect.
     */
    public <T> HttpURLConnection doHttpsDelete(final WebRequest<T> request) throws IOException {
        HttpURLConnection conn = null;

        try {
            conn = openConnection(request);
            conn.setDoInput(false);
            conn.setDoOutput(false);
            initHttpCommon(request, conn);
            conn.getResponseCode(); // sends the request and takes the answer before disconnect()
        }
        finally {
            if (conn != null) {
                try {
                    // Disconnect errors are logged, not thrown, so they never hide an exception
                    // raised in the try block.
                    conn.disconnect();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }

        return conn;
    }

    /**
     * PUT writes the request body but reads no response body; it shares the body encoding of POST
     * through toStringFromPostData.
     */
    public <T> HttpURLConnection doHttpsPut(final WebRequest<T> request) throws IOException {
        HttpURLConnection conn = null;

        try {
            conn = openConnection(request);
            conn.setDoInput(false);
            conn.setDoOutput(true);
            initHttpCommon(request, conn);
            write(toStringFromPostData(request), conn);
            conn.getResponseCode(); // sends the request and takes the answer before disconnect()
        }
        finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }

        return conn;
    }

    /**
     * Order matters: the body must be written before read, because reading the response commits
     * the request and the output stream can no longer be used.
     */
    public <T> HttpURLConnection doHttpsPost(final WebRequest<T> request, final Ref<byte[]> data) throws IOException {
        HttpURLConnection conn = null;

        try {
            conn = openConnection(request);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            initHttpCommon(request, conn);
            write(toStringFromPostData(request), conn);
            data.ref = read(conn);
        }
        finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }

        return conn;
    }

    /**
     * Reads the response body into data.ref; the connection is disconnected in the finally block
     * whether or not reading succeeds.
     */
    private <T> HttpURLConnection doHttpsGet(final WebRequest<T> request, final Ref<byte[]> data) throws IOException {
        HttpURLConnection conn = null;

        try {
            conn = openConnection(request);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            initHttpCommon(request, conn);
            data.ref = read(conn);
        }
        finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }

        return conn;
    }

    /**
     * The URL includes query parameters; a malformed one throws before any connection opens.
     */
    public HttpURLConnection openConnection(final WebRequest<?> request) throws MalformedURLException {
        URL url = new URL(request.getUrlWithQueryParams());
        return mOkUrlFactory.open(url);
    }

    /**
     * Must run before the connection connects, because request method, timeouts and caching cannot
     * be changed once connected.
     */
    public <T> void initHttpCommon(final WebRequest<T> request, final HttpURLConnection conn) throws ProtocolException {
        conn.setRequestMethod(request.getMethod().toHttpString());
        conn.setConnectTimeout((int) connectionTimeoutMs);
        conn.setReadTimeout((int) socketTimeoutMs);
        conn.setUseCaches(false);
        addHeadersToConnection(request, conn);
    }

    /**
     * For status 400 or above the body comes from the error stream, so error bodies are returned
     * as data instead of throwing FileNotFoundException.
     */
    private byte[] read(HttpURLConnection conn) throws IOException {
        InputStream iStream;
        if (conn.getResponseCode() < 400) {
            iStream = conn.getInputStream();
        }
        else {
            iStream = conn.getErrorStream();
        }

        final byte[] data;
        try {
            // Example: with the default size 8192 the content length hint is passed to FileUtl;
            // after setSocketBufferSize(4096) the stream is read by Files.toByteArray with a
            // 4096-byte buffer.
            if(socketBufferSize == 8192) {
                data = FileUtl.readStreamAsByteArray(iStream, conn.getContentLength(), false);
            }
            else {
                data = Files.toByteArray(iStream, socketBufferSize);
            }
        }
        finally {
            // The error stream can be null when the server sends no body, hence the null check
            // before closing.
            if (iStream != null) {
                try {
                    iStream.close();
                }
                catch(Exception e) {
                    SLog.e(e);
                }
            }
        }

        return data;
    }

    /**
     * Encodes the body as UTF-8; close failures are logged, but write and flush failures
     * propagate.
     */
    private <T> void write(final String output, final HttpURLConnection conn) throws IOException  {
        OutputStreamWriter osWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        try {
            osWriter.write(output);
            osWriter.flush();
        }
        finally {
            try {
                osWriter.close();
            }
            catch(Exception e) {
                SLog.e(e);
            }
        }
    }

    /**
     * Request headers use setRequestProperty, so a later header with the same name replaces an
     * earlier one.
     */
    private void addHeadersToConnection(final WebRequest<?> request, final HttpURLConnection conn) {
        final List<Pair<String, String>> headers = request.getHeaders();
        for(final Pair<String, String> header : headers) {
            conn.setRequestProperty(header.getFirst(), header.getSecond());
        }
    }

    /**
     * Form params win over raw post content; with neither, the body is empty.
     */
    private <T> String toStringFromPostData(final WebRequest<T> request) throws IOException {
        final String postData;
        final List<Pair<String, String>> formParams = request.getFormParams();
        if(formParams != null && !formParams.isEmpty()) {
            // build the form fields
            StringBuilder sb = new StringBuilder();
            for (Pair<String, String> param : formParams) {
                // Params with null values are skipped. Values are URL-encoded as UTF-8, names
                // are not.
                if(param.getSecond() != null) {
                    // Example: params (a,"x y"), (b,null), (c,"1") build "&a=x+y&c=1", and the
                    // leading "&" is then dropped to give "a=x+y&c=1".
                    sb.append("&" + param.getFirst() + "=" + URLEncoder.encode(param.getSecond(), "UTF-8"));
                }
            }
            postData = sb.length() > 0 ? sb.substring(1) : "";
        }
        else if(request.getPostContent() != null) {
            // Raw post content is decoded with the platform default charset.
            postData = new String(request.getPostContent());
        }
        else {
            postData = "";
        }

        return postData;
    }

    /**
     * Installs a 10 MiB response cache in the app cache directory's "http" folder, looked up by
     * reflection so the call does nothing when the class is absent.
     */
    public static final void enableHttpResponseCache(Context context) {
        long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
        try {
            File httpCacheDir = new File(context.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                .getMethod("install", File.class, long.class)
                .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            // response cache not available on this platform
        }
    }

    /**
     * Logs only failures that map to a pseudo code and only while the network is reported
     * available, with response length 0.
     */
    private void logFailureTelemetry(Context context, String telemetryName, int retries, long requestStart, Exception e, String uri) {
        if(telemetryLog != null) {
            final Integer failureResponseCode = getFakeResponseCodeFromException(e);
            if(failureResponseCode != null && ConnUtil.isNetworkAvailable(context)) {
                telemetryLog.logNetworkTime(telemetryName, System.currentTimeMillis(), requestStart, uri, 0, String.valueOf(failureResponseCode), retries, SportacularTelemetry.getNetworkType(context));
            }
        }
    }

    /**
     * Sends a throwaway GET and discards the body; it also resets the shared buffer size to 8192,
     * which changes how all later reads run. Errors are only logged.
     */
    public void primeNetworkBlock(String url) {
        try {
            self.setSocketBufferSize(8192);
            WebRequest<Object> request = new WebRequest.Builder<Object>()
                    .setMethod(WebRequest.MethodType.GET)
                    .setBaseUrl(url)
                    .build();

            doHttpsGet(request, new Ref<byte[]>(null));
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Order matters because the SSL, DNS, socket and timeout exceptions are all IOExceptions and
     * must be matched before the IOException catch-all. Example: UnknownHostException gives -105,
     * FileNotFoundException gives -101, and a RuntimeException gives null, so no failure telemetry
     * is logged.
     */
    public static Integer getFakeResponseCodeFromException(Throwable e) {
        return  e instanceof SSLPeerUnverifiedException
                ? Integer.valueOf(-107) // ACCESS_DENIED
                : e instanceof SSLException
                ? Integer.valueOf(-107) // ACCESS_DENIED
                : e instanceof UnknownHostException
                ? Integer.valueOf(-105) // RESPONSE_CODE_NO_DNS
                : e instanceof SocketException
                ? Integer.valueOf(-104) // RESPONSE_CODE_NO_CONNECT_ERROR
                : (e instanceof SocketTimeoutException || e instanceof InterruptedIOException)
                ? Integer.valueOf(-103) // RESPONSE_CODE_NO_CONNECT_TIMEOUT
                : e instanceof IOException
                ? Integer.valueOf(-101) // RESPONSE_CODE_NO_CONNECT
                : null;
    }
}
