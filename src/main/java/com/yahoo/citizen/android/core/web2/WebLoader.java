/*
 * Sends GET, DELETE and POST requests over the network through one Apache HttpClient wrapped in a
 * YHttpClient, and does no caching of its own. For each call to load, the request's own headers
 * are added first and the default headers after them, a gzip response is requested, and the body
 * is read and unzipped. The status, all headers and the first ETag are then packed into a
 * WebResponse. A 401 status is raised as an exception, while every other status comes back as a
 * normal response. The whole request is also written to the verbose log as a curl command.
 */
package com.yahoo.citizen.android.core.web2;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.google.common.collect.Lists;
import com.yahoo.citizen.android.core.util.FileUtl;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.UnauthorizedResponseException;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Loads content from the web.
 * NOT cached however
 */
public class WebLoader extends BaseObject implements IWebLoader {

    /**
     * Both timeouts are 20 seconds. getHttpClient applies them: one limits how long a connection
     * may take to open, the other how long a read may wait for data.
     */
    private static final int SOCKET_TIMEOUT_MS = 20000;
    private static final int CONNECTION_TIMEOUT_MS = 20000;
    /**
     * Built once in the constructor, and every request goes through it.
     */
    private YHttpClient client;
    private URLHelper urlHelper;
    /**
     * Added after each request's own headers. addHeader appends rather than replaces, so a name
     * present in both lists is sent twice.
     */
    private final List<Pair<String, String>> defaultHeaders;

    /**
     * Constructor.
     * @param defaultHeaders       headers that will be added to every request
     * @param connectivityManager connectivity manager instance from the application context.
     */
    public WebLoader(boolean isBackgroundConn, List<Pair<String, String>> defaultHeaders,
                     ConnectivityManager connectivityManager, URLHelper urlHelper) {
        // getHttpClient runs once per WebLoader, so each instance owns its own connection pool and
        // settings.
        client =  new YHttpClient(getHttpClient(), isBackgroundConn, connectivityManager);
        this.defaultHeaders = defaultHeaders;
        this.urlHelper = urlHelper;
    }

    @Override
    public WebRequest.Builder newBuilderByBaseUrl(String baseUrl) {
        return new WebRequest.Builder().setBaseUrl(baseUrl);
    }

    @Override
    public WebRequest.Builder newBuilderByWebServiceMethod(String method) {
        // The service base URL and the method are joined with one slash, so a base ending in /api
        // and method scores give /api/scores.
        return newBuilderByBaseUrl(new StringBuilder().append(urlHelper.getWebServiceBaseURL()).append("/").append(method).toString());
    }

    @Override
    public WebResponse loadOrFail(WebRequest webRequest) throws Exception {
        WebResponse webResponse = load(webRequest);
        if (webResponse == null || !webResponse.isSuccess()) {
            // The message carries the full URL with its query string, so the failing call can be
            // identified from the exception alone.
            throw new Exception("WebResponse returned null or failure when trying to obtain data: "
                                + webRequest.getUrlWithQueryParams());
        }
        return webResponse;
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public WebResponse load(final WebRequest webRequest) throws Exception {
        // Used only for the verbose log line. It mirrors the method, body and headers so the
        // request can be replayed by hand.
        final StringBuilder curlSb = new StringBuilder();
        curlSb.append("curl ");
        HttpRequestBase req = null;
        final String url = webRequest.getUrlWithQueryParams();
        if (webRequest.getMethod() == WebRequest.MethodType.GET) {
            curlSb.append("'").append(url).append("' ");
            req = new HttpGet(url);
        } else if (webRequest.getMethod() == WebRequest.MethodType.DELETE) {
            curlSb.append("-X DELETE '").append(url).append("' ");
            req = new HttpDelete(webRequest.getUrlWithQueryParams());
        } else if (webRequest.getMethod() == WebRequest.MethodType.POST) {
            curlSb.append("'").append(url).append("' ");
            HttpPost httpPostRequest = new HttpPost(url);
            
            List<BasicNameValuePair> nvps = Lists.newArrayList();
            List<Pair<String, String>> formParams = webRequest.getFormParams();
            // Form parameters take precedence: when both they and raw post content are set, the
            // raw content is not sent.
            if(formParams != null && !formParams.isEmpty()) {
                for (Pair<String, String> param : formParams) {
                    nvps.add(new BasicNameValuePair(param.getFirst(), param.getSecond()));
                    curlSb.append(String.format("--data '%s=%s' ", param.getFirst(), param.getSecond()));
                }
                // The pairs are sent URL-encoded as UTF-8, matching the content charset set in
                // getHttpClient.
                httpPostRequest.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            } else if(webRequest.getPostContent() != null) {
                httpPostRequest.setEntity(new ByteArrayEntity(webRequest.getPostContent()));
                // The raw bytes are decoded with the platform default charset, only for logging.
                curlSb.append(String.format("--data '%s' ", new String(webRequest.getPostContent())));
            } else {
                // A POST with neither form parameters nor content goes out with no body.
                httpPostRequest.setEntity(null);
            }
            req = httpPostRequest;
        } else {
            // Any other method is rejected before anything is sent.
            throw new IllegalArgumentException("unsupported http method");
        }

        /* headers */
        List<Pair<String, String>> webHeaders = webRequest.getHeaders();
        // Request headers go in before defaults, so on the wire a request-specific value precedes
        // any default with the same name.
        addHeaders(webHeaders, req);
        addHeaders(defaultHeaders, req);

        addCurlHeaders(curlSb, webHeaders);
        addCurlHeaders(curlSb, defaultHeaders);
        log().verbose("%s", curlSb);


        // This asks the server for gzip, and getUngzippedContent below reverses it, so callers
        // always receive plain bytes.
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(req);
        HttpResponse resp = client.execute(req);
        // Stays null when the response has no entity, so the returned WebResponse can carry null
        // data.
        byte[] result = null;
        if (resp.getEntity() != null) {
            // Stays 0 when the Content-Length header is absent or not an integer. For example, a
            // value of abc logs a warning and keeps 0.
            int contentLength = 0;
            Header contentLengthHeader = resp.getFirstHeader(HTTP.CONTENT_LEN);
            if (contentLengthHeader != null) {
                String contentLengthString = contentLengthHeader.getValue();
                try {
                    contentLength = Integer.parseInt(contentLengthString);
                } catch (Exception e) {
                    log().warn("content-length header not an int: %s", contentLengthString);
                }
            }

            // decompress gzip responses when needed
            InputStream content = AndroidHttpClient.getUngzippedContent(resp.getEntity());
            result = FileUtl.readStreamAsByteArray(content, contentLength, true);
        }

        final int statusCode = resp.getStatusLine().getStatusCode();

        // The body is logged only for 400 responses, to show the server's reason.
        if (statusCode == HttpStatus.SC_BAD_REQUEST && result != null) {
            log().verbose("bad request: %s", new String(result));
        }

        // A 401 is thrown before any WebResponse is built. Other error codes, such as 404 or 500,
        // are returned normally with their status code.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            log().warn("unauthorized request");
            throw new UnauthorizedResponseException("Unauthorized request to:" + webRequest.getUrlWithQueryParams());
        }

        Header[] allHeaders = resp.getAllHeaders();
        ArrayList<Pair<String, String>> responseHeaders = Lists.newArrayList();
        for (Header header : allHeaders) {
            responseHeaders.add(new Pair<String, String>(header.getName(), header.getValue()));
        }
        // Only the first ETag header is used, and eTag is null when there is none.
        Header eTagHeader = resp.getFirstHeader("ETag");
        String eTag = eTagHeader == null ? null : eTagHeader.getValue();
        return new WebResponse(result, responseHeaders, statusCode, eTag, false);
    }
    

    private void addCurlHeaders(final StringBuilder curlSb, List<Pair<String, String>> headers) {
        if (headers == null) return;
        for (Pair<String, String> header : headers) {
            curlSb.append(String.format("-H '%s:%s' ", header.getFirst(), header.getSecond()));
        }
    }


    private void addHeaders(List<Pair<String, String>> webHeaders, HttpRequestBase req) {
        if (webHeaders == null) return;
        for (Pair<String, String> header : webHeaders) {
            req.addHeader(header.getFirst(), header.getSecond());
        }
    }

    /**
     * @return an {@link HttpClient} appropriate for our use-case
     */
    private HttpClient getHttpClient() {
        //Establish a connection manager
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The default ports are 80 for http and 443 for https; a URL that names another port
        // overrides them.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // Register the default SSLSocketFactory for port 443
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        // Sets an 8 KB socket buffer, and uses HTTP/1.1 with UTF-8 as the default content charset.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // set timeout in milliseconds until a connection is established
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
        // set socket timeout in milliseconds
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);

        // The thread-safe manager pools connections, so concurrent load calls can share one
        // client.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        
        return new DefaultHttpClient(cm, params);
    }
    

    /**
     * Inner, non-static SSL socket factory whose sockets come from its own TLS context rather than
     * from the superclass. That context trusts only the certificates in the given key store.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * The field initializer runs after super(truststore), and the constructor body then
         * initializes the context before any socket is created.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // validate server certificates against the given trust store
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers are built from the given key store, and no key managers are
            // supplied, so no client certificate is presented.
            tmf.init(truststore);

            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Wraps an already connected socket in TLS for the given host and port. autoClose
            // decides whether closing the TLS socket also closes the underlying one.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket from the same context; the caller connects it
            // later.
            return sslContext.getSocketFactory().createSocket();
        }
    }



}
