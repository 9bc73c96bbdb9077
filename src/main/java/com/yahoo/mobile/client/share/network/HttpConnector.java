package com.yahoo.mobile.client.share.network;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.network.R;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;
import com.yahoo.mobile.client.share.util.StringHelper;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sends GET and POST requests through the INetworkApi adapter and returns the response body as an
 * HttpConnInputStream. A failed attempt (I/O error, or a non-2xx response when throwing is
 * enabled) is retried once. SSL and IllegalStateException failures are never retried.
 */
public class HttpConnector implements HttpConnInputStreamCloseListener, IHTTPConnector {

    
    private static final String LOG_TAG = "HttpConnector";

    /**
     * The constant defining HTTP GET
     */
    private static final int HTTP_METHOD_GET = 1;
    
    
    /**
     * Method codes. initHttpConnection turns only 1 to 4 into a request object, and any other
     * value yields a null request.
     */
    private static final int HTTP_METHOD_POST = 2;
    
    
    private static final int HTTP_METHOD_DELETE = 3;
    
    private static final int HTTP_METHOD_PUT = 4;
    
    
    /**
     * Timeouts are in milliseconds. -1, or any value up to 0, leaves the timeout unset because
     * executeHttpClient applies only positive values.
     */
    private int m_connectionTimeout = -1;
    
    private int m_socketTimeout = -1;
    
    /**
     * Socket buffer size in bytes. Must be greater than zero to take effect.
     */
    private int m_socketBufferSize = -1;
    
    /**
     * When this is empty, initHttpConnection sends mDefaultUserAgent instead.
     */
    private String m_userAgent;
    
    /**
     * Http response from the last doHttpRequest().
     * 
     * This is not thread safe (getHeader() may use a different response than the
     * one whose stream is being read).
     */
    @Deprecated
    private HttpResponse m_response;
    
    /**
     * Status of the latest attempt, 0 when there is no status line. It is written on every
     * attempt, including a failed first try.
     */
    @Deprecated
    private int m_httpConnRespCode;

    /**
     * When true, every request asks m_networkApi for connectivity first and fails before
     * connecting if the answer is -1.
     */
    private boolean m_networkAvailablityCheck = true;
    
    /**
     * When true, a response that has an entity and a status outside 200-299 becomes an
     * HttpConnException after one retry. When false, error bodies come back as ordinary streams.
     */
    private boolean m_throwConnException = false;

    private INetworkApi m_networkApi = null;
    
    private Context m_context;

    /**
     * Set only when the application context is an ApplicationBase. Otherwise it stays null.
     */
    private String mDefaultUserAgent;



    /**
    * Class constructor.
    *
    * @param context the Android context
    * @param networkApi an instance of INetworkApi, (Network Adapter)
    * @param connectionTimeout Timeout until a connection is established. A value of zero means the timeout is not used.
    * @param socketTimeout Timeout for waiting for data. A value of zero means the timeout is not used.
    */
    public HttpConnector(Context context,
                            INetworkApi networkApi,
                            int connectionTimeout,
                            int socketTimeout) {
        // Delegates first so the context, adapter, user agent and buffer size are set before the
        // timeouts replace their -1 defaults.
        this(context, networkApi);
        m_connectionTimeout = connectionTimeout;
        m_socketTimeout = socketTimeout;
    }
    
   /**
    * Class constructor.
    *
    * @param context  the Android context
    * @param networkApi an instance of INetworkApi, (Network Adapter)
    */
    public HttpConnector(Context context, INetworkApi networkApi) {
        m_context = context;
        m_networkApi = networkApi;

        if (context.getApplicationContext() instanceof ApplicationBase) {
            ApplicationBase mApplicationBase = (ApplicationBase) context.getApplicationContext();
            mDefaultUserAgent = mApplicationBase.getUserAgent(false);
        }
        
        // Only in this case is the socket buffer 8 * 1024 = 8192 bytes. Otherwise -1 keeps the
        // library default.
        if (Util.isThunderbold()){
            m_socketBufferSize = 8 * 1024;

        }
    }
    
    /**
     * Class constructor using the default network adapter.
     *
     * @param context the Android context
     * @param networkAvailabilityCheck whether each request first checks for connectivity
     */
    public HttpConnector(Context context, boolean networkAvailabilityCheck) {
        this(context, new DefaultNetworkApi(context));
        m_networkAvailablityCheck = networkAvailabilityCheck;
    }

    /** The User-Agent sent with requests. */
    public String getUserAgent() {
        if (mDefaultUserAgent != null) {
            return mDefaultUserAgent;
        }
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android";
    }

    /** A random id of this app installation, kept in the app's preferences. */
    public String getClientUUID() {
        android.content.SharedPreferences prefs = m_context.getApplicationContext()
                .getSharedPreferences("com.yahoo.mobile.client.share.network", Context.MODE_PRIVATE);
        String uuid = prefs.getString("client_uuid", null);
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("client_uuid", uuid).apply();
        }
        return uuid;
    }

    /** Device description: "os_name=Android;os_version=...;device_make=...;device_model=...". */
    public String getDeviceInfo() {
        return "os_name=Android;os_version=" + android.os.Build.VERSION.RELEASE
                + ";device_make=" + android.os.Build.MANUFACTURER
                + ";device_model=" + android.os.Build.MODEL;
    }

    /** A hash (SHA-1, hex) of the device's Android id, or "" when unavailable. */
    public String getClientID() {
        String androidId = android.provider.Settings.Secure.getString(
                m_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A new id for one request. */
    public String getRequestID() {
        return java.util.UUID.randomUUID().toString();
    }

    @Override
    public final void setThrowConnException(boolean pThrowConnException) {
        m_throwConnException = pThrowConnException;
    }
    
    @Override
    @Deprecated
    public Header getHeader(String name) {
        // Reads the most recent response of any request on this instance. Returns null until the
        // first response arrives.
        return m_response != null ? m_response.getFirstHeader(name) : null;
    }

    /**
     * Calls doHttpRequest with type as HTTP_METHOD_GET
     *
     * @param url the base address of a resource
     * @param hdrs The header list
     * @return HttpConnInputStream an input stream reference to access the returned entity
     */
    @Override
    public final HttpConnInputStream doHttpGetRequest(String url, String[] hdrs) throws IOException, HttpConnException {
        // GET carries no body, so reqData and entity are null.
        return doHttpRequest(HTTP_METHOD_GET, url, hdrs, null, true, null);
    }

    /**
     * Calls doHttpRequest with type as HTTP_METHOD_POST
     *
     * When <code>contentType</code> is not null it is added to the header list (<code>hdrs</code>)
     * as a <code>Content-Type</code> header, for example:
     *  <ul>
     *  <li><code>text/plain</code></li>
     *  <li><code>text/plain; charset=&quot;utf-8&quot;</code></li>
     *  </ul>
     *
     * The <code>useExpectContinue</code>
     *   param controls the value of HTTP {@value org.apache.http.protocol.HTTP#EXPECT_DIRECTIVE} header.
     *
     * @param url the base address of a resource
     * @param hdrs The header list
     * @param contentType the <code>Content-Type</code> header value; when null, it is not added to request
     * @param reqData an optional data buffer to be used to create the request body
     * @param useExpectContinue whether the request uses <code>Expect: 100-continue</code>
     * @param entity Http entity
     *
     * @return HttpConnInputStream an input stream reference to access the returned entity
     *
     * @throws IOException if there's an I/O protocol issue
     * @throws HttpConnException if other types of failures happen
     */
    public final HttpConnInputStream doHttpPostRequest(String url,
                                                       String[] hdrs,
                                                       String contentType,
                                                       byte[] reqData,
                                                       boolean useExpectContinue,
                                                       HttpEntity entity) throws IOException, HttpConnException {
        // contentType becomes the last name/value pair. setHeader replaces an earlier header of
        // the same name, so it overrides any Content-Type already in hdrs.
        return doHttpRequest(HTTP_METHOD_POST,
                            url,
                            getContentTypeHeaders(contentType, hdrs),
                            reqData,
                            useExpectContinue,
                            entity);
    }

    /**
     * Same as above with a null entity
     */
    public final HttpConnInputStream doHttpPostRequest(String url,
                                                       String[] hdrs,
                                                       String contentType,
                                                       byte[] reqData,
                                                       boolean useExpectContinue) throws IOException, HttpConnException {
        return doHttpRequest(HTTP_METHOD_POST,
                            url,
                            getContentTypeHeaders(contentType, hdrs),
                            reqData,
                            useExpectContinue,
                            null);
    }

    /**
     * Basically calls doHttpRequest with type as HTTP_METHOD_POST
     *
     *  <p>
     *      The <code>useExpectContinue</code>
     *      param control HTTP {@value org.apache.http.protocol.HTTP#EXPECT_DIRECTIVE} value
     *      <code>useExpectContinue</code> is <code>true</code> here.
     * </p>
     */
    @Override
    public final HttpConnInputStream doHttpPostRequest(String url,
                                                       String[] hdrs,
                                                       String contentType,
                                                       byte[] reqData) throws IOException, HttpConnException {
        // useExpectContinue defaults to true here.
        return doHttpPostRequest(url, hdrs, contentType, reqData, true);
    }

    /**
     * The basic http request
     *
     *  A status code in [200, 299] means success; anything else is an error.
     *
     * @param conType the connection HTTP method type; POST / GET
     * @param url the base address of a resource
     * @param hdrs the header list
     * @param reqData the data buffer need by HTTP_METHOD_POST request
     * @param useExpectContinue control HTTP Expect: 100 response
     * @param requestEntity Http entity
     *
     * @return HttpConnInputStream an input stream reference to read the returned entity
     *
     * @throws HttpConnException if the network is unavailable, on SSL errors, or, when enabled,
     *                           if the response status code indicates an error
     * @throws IOException if there's protocol-level network communication error
     */
    private HttpConnInputStream doHttpRequest(
            final int conType,
            String url,
            String[] hdrs,
            byte[] reqData,
            boolean useExpectContinue,
            HttpEntity requestEntity) throws IOException, HttpConnException {

        // The start time is taken before the connectivity check. The logged duration therefore
        // covers both attempts when a retry happens.
        long timeStart = System.currentTimeMillis();
        HttpResponse response = null;
        // Used only for telemetry. It stays 0 when the header is absent or unparsable, and it is
        // not reset between attempts.
        long contentLength = 0;
        InputStream is = null;

        TelemetryLog telemetryLog = TelemetryLog.getInstance();
        telemetryLog.setNetworkType(Telemetry.getNetworkType(m_context)); // network type
        
        // -1 means no network is available
        if (m_networkAvailablityCheck &&
                (m_networkApi.isNetworkAvail(m_context, false) == -1)) {
            
            // Fails with status 500 before any connection, and nothing is logged to telemetry.
            String errMsg = m_context.getResources().getString(R.string.network_unavailable_error);
            // 2: airplane mode, 1: network unavailable
            int errCode = m_networkApi.isInAirplaneMode(m_context) 
                            ? 2
                            : 1;
                            
            throw new HttpConnException(500, errMsg, errCode);
        }

        // One retry for 2 tries total in the case of an I/O error or an error response.
        int httpResponseStatus = 0;
        // Counts attempts: 1 on the first pass, 2 on the retry. Telemetry records retry - 1, which
        // is 0 or 1.
        int retry = 0;
        boolean willRetry;

        do {
            willRetry = false;
            
            retry++;
            try {
                // Rebuilt on each attempt. A caller-supplied entity is the same object on both
                // attempts.
                HttpRequestBase lConnection = initHttpConnection(url, conType, hdrs, reqData, useExpectContinue, requestEntity);

                // Connect
                response = executeHttpClient(lConnection);
                // Stored before the status check, so getHeader also reflects a failed attempt.
                m_response = response; // deprecated

                // Read content length
                Header[] headers = response.getHeaders("Content-Length");

                if (!Util.isEmpty(headers)) {
                    try {
                        // Only the first Content-Length header is read. A bad value keeps the
                        // previous contentLength.
                        contentLength = Long.parseLong(headers[0].getValue());
                    } catch (Exception e) { } // invalid content length header
                }

                // HTTP response code, 0 when there is no status line
                StatusLine statusLine = response.getStatusLine();
                // 0 lies outside 200-299, so a missing status line counts as an error when
                // throwing is enabled.
                httpResponseStatus = (statusLine == null) ? 0 : statusLine.getStatusCode();

                m_httpConnRespCode = httpResponseStatus;
                
                // YDOD
                if (httpResponseStatus == 999 && Log.sLogLevel <= android.util.Log.ERROR) {
                    // Only logged. This status otherwise goes through the normal checks below.
                    Log.e(LOG_TAG, "Network error: YDOD!");
                }

                // Get response body stream
                HttpEntity entity = response.getEntity();

                // With no entity there is no break, but willRetry stays false. The loop ends, the
                // status is never checked, and the returned stream wraps a null InputStream.
                if (entity != null) {
                    is = entity.getContent();

                    // Unzip the stream for GZIP
                    Header hdrContentEncoding = entity.getContentEncoding();

                    // Only an exact case-insensitive "gzip" is unwrapped, matching the
                    // Accept-Encoding sent. Any other encoding is passed through as is.
                    if (hdrContentEncoding != null &&
                            StringHelper.equalsIgnoreCaseAscii("gzip", hdrContentEncoding.getValue())) {
                        is = new GZIPInputStream(is);
                    }

                    // Check if we should throw exception
                    if ( m_throwConnException &&
                            (httpResponseStatus - HttpStatus.SC_OK < 0 ||
                            // this checks [SC_OK, SC_OK + 99]
                            httpResponseStatus - HttpStatus.SC_OK > 99)) {

                        // The 2xx test accepts 200 to 299: for 304, 304 - 200 = 104 > 99 is an
                        // error. The error body is decoded with the platform charset and read to
                        // the end. readLine drops line breaks, so "a\nb" is recorded as "ab".
                        BufferedReader lErrorBodyReader = new BufferedReader(
                                new InputStreamReader(is, Charset.defaultCharset()));
                        final StringBuilder lErrorResonse = new StringBuilder();
                        String lLine = null;

                        while ((lLine = lErrorBodyReader.readLine()) != null) {
                            lErrorResonse.append(lLine);
                        }

                        if (Log.sLogLevel <= android.util.Log.DEBUG) {
                                Log.d(LOG_TAG, "Server: " + httpResponseStatus + " -> " + lErrorResonse);
                            }

                        // Caught by the HttpConnException handler below, so the first error
                        // response is retried and only the second one propagates.
                        throw new HttpConnException(
                                httpResponseStatus,
                                null,
                                entity.getContentType() != null ? entity.getContentType().getValue() : null,
                                lErrorResonse.toString());
                    }

                    // Success leaves the loop with is holding the (possibly gzip-wrapped) body.
                    break; // End of this.
                } // end if (entity != null)

            } catch (SSLException ex) {
                // SSL failures are neither retried nor logged to telemetry. httpResponseStatus is
                // replaced by a code only when no positive status was received.
                HttpConnException connException;
                String msg;
                if (ex instanceof SSLPeerUnverifiedException) {
                    if (httpResponseStatus <= 0) {
                        httpResponseStatus = 4002;
                    }

                    msg = m_context.getString(R.string.ssl_peer_unverified_error);
                    connException = new HttpConnException(
                            httpResponseStatus,
                            msg,
                            4002);
                } else if (ex.getMessage() != null && ex.getMessage().contains("hostname in certificate didn't match")) {
                    if (httpResponseStatus <= 0) {
                        httpResponseStatus = 4001;
                    }

                    msg = m_context.getString(R.string.ssl_hostname_no_match_error);
                    connException = new HttpConnException(
                            httpResponseStatus,
                            msg,
                            4000);
                } else {
                    if (httpResponseStatus <= 0) {
                        httpResponseStatus = 4001;
                    }

                    msg = m_context.getString(R.string.ssl_generic_error);
                    connException = new HttpConnException(
                            httpResponseStatus,
                            msg,
                            4001);
                }

                // Keeps the original SSLException reachable through getCause.
                connException.initCause(ex);

                if(Log.sLogLevel <= android.util.Log.ERROR)
                    Log.e(LOG_TAG, "SSL Exception: " + ex.getMessage());

                throw connException;
            } catch (HttpConnException exHttp) {
                // This is thrown from above for response code != 2xx
                closeQuietly(is);
                is = null;

                if (retry > 1) {
                    // A second failure logs telemetry with length 0 and retry count 1, then
                    // rethrows the same exception.
                    telemetryLog.logNetworkTime(
                    "doHttpRequest",
                     timeStart,
                     System.currentTimeMillis() - timeStart,
                     url,
                     0,
                     String.valueOf(httpResponseStatus),
                     retry - 1,
                     null);
                    throw exHttp;
                } else {
                    // First failure: the while condition allows exactly one more attempt.
                    willRetry = true;
                }

            } catch (IOException exIO) {
                // Retry once; rethrow if a retry already happened.
                closeQuietly(is);
                is = null;
                if (retry > 1) { // A retry already happened.

                    telemetryLog.logNetworkTime(
                    "doHttpRequest",
                     timeStart,
                     System.currentTimeMillis() - timeStart,
                     url,
                     0,
                     String.valueOf(httpResponseStatus),
                     retry - 1,
                     null);
                    throw exIO;
                } else {
                    // First I/O failure: retry is 1, so the loop runs once more.
                    willRetry = true;
                }
            } catch (IllegalStateException exIllegalState) {
                // Reported as a routing error without retrying
                HttpConnException exConn =  new HttpConnException(123457,
                                m_context.getString(R.string.ssl_routing_error),
                                4003);
                // Fixed status and reason code regardless of what was received. Thrown on the
                // first occurrence without retrying.
                exConn.initCause(exIllegalState);

                if(Log.sLogLevel <= android.util.Log.ERROR)
                    Log.e(LOG_TAG, "IllegalStateException: " + exIllegalState.getMessage());

                telemetryLog.logNetworkTime(
                "doHttpRequest",
                 timeStart,
                 System.currentTimeMillis() - timeStart,
                 url,
                 0,
                 String.valueOf(httpResponseStatus),
                 retry - 1,
                 null);
                throw exConn;
            }

        } while (willRetry && retry <= 1);

        // Return a stream if no exception was thrown
        HttpConnInputStream lHttpRespInputStream = new HttpConnInputStream(is);
        // Streams report their closing to onClose below.
        lHttpRespInputStream.setHttpConnInputStreamCloseListener(this);

        // Success telemetry uses the parsed Content-Length (0 if absent) and a retry count of 0 or
        // 1.
        telemetryLog.logNetworkTime(
            "doHttpRequest",
             timeStart,
             System.currentTimeMillis() - timeStart, // duration
             url,
             contentLength,
             String.valueOf(httpResponseStatus),
             retry - 1,
             null);

        return lHttpRespInputStream;
    }

    /**
     * Close callback for streams returned by doHttpRequest. It takes no action.
     */
    @Override
    public void onClose() {
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     *
     * Place to add code for specifying the request headers; currently the following
     * request header fields:
     *  - Cache-Control
     *  ...
     *  - User-Agent
     *
     * @param url the base address for request
     * @param httpConnType connection type (POST/GET)
     * @param hdrs the optional headers
     * @param reqData the data buffer for POST/PUT request
     *
     * @return HttpPost/HttpGet object if successful; expecting null return otherwise
     */
    private HttpRequestBase initHttpConnection(String url,
                                               int httpConnType,
                                               String[] hdrs,
                                               byte[] reqData,
                                               boolean usesExpectContinue, HttpEntity entity) throws IOException {

        HttpRequestBase lConnection = null;

        if (HTTP_METHOD_GET == httpConnType) {
            lConnection = new HttpGet(url);
        } else if (HTTP_METHOD_POST == httpConnType) {
            lConnection = new HttpPost(url);
        } else if (HTTP_METHOD_DELETE == httpConnType) {
            lConnection = new HttpDelete(url);
        } else if (HTTP_METHOD_PUT == httpConnType) {
            lConnection = new HttpPut(url);
        }

        // Only codes 1 to 4 produce a request, and callers in this class pass only GET or POST.
        if (lConnection == null) {
            return null;
        } else { // constructing headers
            // Set on the request's own params, so it applies to this request alone.
            HttpProtocolParams.setUseExpectContinue(lConnection.getParams(), usesExpectContinue);
            
            // The fixed headers are set before the caller's pairs, so caller headers with the same
            // name replace them.
            lConnection.setHeader("Cache-Control", "no-cache, no-transform");
            
            // Request gzip; the response is unzipped in doHttpRequest
            lConnection.setHeader("Accept-Encoding", "gzip");
            lConnection.setHeader("Accept", "*/*");

            
            // User agent
            if (Util.isEmpty(m_userAgent)) {
                // This value is null when the context's application is not an ApplicationBase.
                lConnection.setHeader("User-Agent", mDefaultUserAgent);
            } else {
                lConnection.setHeader("User-Agent", m_userAgent);
            }


            // Adding additional headers as name/value pairs
            if (hdrs != null) {
                // hdrs is a flat name, value, name, value array, and i advances twice per pair.
                // For example {"X-A","1","X-B","2"} sets two headers. Pairs with an empty name or
                // a null value are skipped. An odd length reads past the end and throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < hdrs.length; i++) {
                    String header = hdrs[i++]; // advance to the value string
                    String hdrvalue = hdrs[i];

                    if (header != null && header.length() > 0) {
                        if (hdrvalue != null) {
                            lConnection.setHeader(header, hdrvalue);
                        }
                    }
                }
            } // END additional headers

            // Write body only if method is POST or PUT and if body is not null.
            if (reqData != null) {
                // A supplied entity takes precedence over reqData. GET and DELETE never get a
                // body, even when reqData or an entity is given.
                if (HTTP_METHOD_POST == httpConnType) {
                    ((HttpPost) lConnection).setEntity(entity==null?new ByteArrayEntity(reqData):entity);
                } else if (HTTP_METHOD_PUT == httpConnType) {
                    ((HttpPut) lConnection).setEntity(entity==null?new ByteArrayEntity(reqData):entity);
                }
            } else if (entity != null) { // body is null but entity is not
                if (HTTP_METHOD_POST == httpConnType) {
                    ((HttpPost) lConnection).setEntity(entity);
                } else if (HTTP_METHOD_PUT == httpConnType) {
                    ((HttpPut) lConnection).setEntity(entity);
                }
            }
        }

        return lConnection;
    }

    /**
     * This method does the actual connection attempt
     *
     *
     * @return HttpResponse
     * @throws IllegalStateException
     * @throws IOException
     * @throws ClientProtocolException
     */
    private HttpResponse executeHttpClient(HttpRequestBase pConnection)
            throws IllegalStateException, IOException, ClientProtocolException {

    	HttpResponse lResponse = null;
    	
        // A params object is built only when at least one setting is positive. Otherwise the
        // one-argument adapter call uses its own defaults.
        if ((m_connectionTimeout > 0) || (m_socketTimeout > 0) || (m_socketBufferSize > 0)) {
            
            HttpParams lHttpParameters = new BasicHttpParams();
            
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            if (m_connectionTimeout > 0) {
                HttpConnectionParams.setConnectionTimeout(lHttpParameters, m_connectionTimeout);
            }
            
            // Set the default socket timeout (SO_TIMEOUT) 
            // in milliseconds which is the timeout for waiting for data.
            if (m_socketTimeout > 0) {
                HttpConnectionParams.setSoTimeout(lHttpParameters, m_socketTimeout);
            }
            
            // This parameter expects a value of type Integer and is 
            // expressed in the number of bytes.
            if (m_socketBufferSize > 0) {
                HttpConnectionParams.setSocketBufferSize(lHttpParameters, m_socketBufferSize);
            }


            lResponse = m_networkApi.executeHttpRequest(lHttpParameters, pConnection);
            
        } else { // no time out
            lResponse = m_networkApi.executeHttpRequest(pConnection);
        }
        
        return lResponse;
    }


    /**
     * Assists in handling the contentType parameter; when it is not null, a
     * <code>Content-Type</code> header with that value is appended to the String[] array of headers.
     *
     * @param contentType header of value: <code>Content-Type: text/plain; charset=&quot;utf-8&quot;</code>
     * @param headers Array of input headers
     *
     * @return copy of <code>headers</code> augmented with the given <code>contentType</code>,
     *         or <code>headers</code> itself when <code>contentType</code> is null.
     */
    private static final String[] getContentTypeHeaders(final String contentType, String[] headers) {
        // For example {"A","1"} with "text/plain" gives {"A","1","Content-Type","text/plain"}.
        // null headers give a two-element array. A null contentType returns the same array
        // uncopied. The input array is never modified.
        String[] newHeaders = headers;

        if (contentType != null) {
            if (headers != null) {
                int count = headers.length;
                newHeaders = new String[count + 2];
                System.arraycopy(headers, 0, newHeaders, 0, count);
                newHeaders[count] = "Content-Type";
                newHeaders[++count] = contentType;
            } else {
                newHeaders = new String[]{"Content-Type", contentType};
            }
        }

        return newHeaders;
    }
    
}
