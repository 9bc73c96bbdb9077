package com.yahoo.yadsdk.util;

import android.content.Context;

import com.yahoo.yadsdk.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpHandler {

    /**
     * Returns the body only for status 200. Returns null on a bad URI, a network error, any other
     * status or a parse failure. Exceptions do not reach the caller.
     */
    public static String fetchResponseFromURL(URI uri, String user_agent_info, HashMap<String, String> http_headers, HttpContext httpContext, Context context, boolean allowCircularRedirects) {
        String response_str = null;
        DefaultHttpClient client = null;

        try {
            /* Fetch a new instance of the http client */
            client = HttpHandler.newInstance(user_agent_info, httpContext, context);

            /* Issue a GET request */
            HttpResponse response = HttpHandler.doGet(uri, http_headers, client, httpContext, allowCircularRedirects);

            /* Read the response body */
            if (response == null) {
                YAdLog.e("yadsdk_log", "Received a null http response may be because of an earlier exception...", Constants.LogSensitivity.WHOLE_WORLD);
            } else if (response.getStatusLine().getStatusCode() != 200) {
                YAdLog.e("yadsdk_log", "Http response status code is not OK! Received response code is "
                                + response.getStatusLine().getStatusCode(), Constants.LogSensitivity.WHOLE_WORLD);
            } else {
                response_str = HttpHandler.getResponseBody(response);

                YAdLog.v("yadsdk_log", "The http response string is " + response_str, Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        } catch (Exception e) {
            // This also catches failures from newInstance().
            YAdLog.w("yadsdk_log", "HttpHandler: Http connection failed! Exiting gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE);
        } finally {
            HttpHandler.closeConnection(client);
        }

        return response_str;
    }

    /**
     * private method : performs a HTTP GET request
     *
     * @param uri the URL to request
     * @return the response, or null if the request could not be made
     */
    private static HttpResponse doGet(URI uri, HashMap<String, String> http_headers, DefaultHttpClient client, HttpContext httpContext, boolean allowCircularRedirects) throws Exception {
        HttpGet get = null;
        try {
            get = new HttpGet(uri);
        } catch (IllegalArgumentException e) {
            YAdLog.e("yadsdk_log", "The url " + uri + " is invalid! Can't proceed with the GET request", Constants.LogSensitivity.YAHOO_SENSITIVE);

            return null;
        }

        if (http_headers == null) {
            YAdLog.w("yadsdk_log", "No headers provided. Make sure that this is intentional!", Constants.LogSensitivity.WHOLE_WORLD);
        } else {
            // Headers are added in HashMap iteration order, not the order they were put in.
            for (String key : http_headers.keySet()) {
                get.addHeader(key, http_headers.get(key));

                YAdLog.i("yadsdk_log", "Http Get Header : " + key + " -> " + http_headers.get(key), Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }

        // Execute the request
        HttpResponse response;
        try {
            if (allowCircularRedirects) {
                // HttpClient rejects a redirect chain that revisits a URL unless this is set. It
                // is set on the client's own params, so it stays on for every later request made
                // with this client.
                client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
                YAdLog.v("yadsdk_log", "Enabled Circular Redirects for the HTTP Request!!!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }

            // Redirects are followed by default, so the status logged below is that of the final
            // response.
            response = client.execute(get, httpContext);

            YAdLog.d("yadsdk_log", "Http request status code is : " + response.getStatusLine().getStatusCode(), Constants.LogSensitivity.WHOLE_WORLD);
        } catch(ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this catch must stay ahead of the
            // IOException one.
            YAdLog.e("yadsdk_log", "Hitting client protocol exception while making the http request..." + e.getMessage() + "!", Constants.LogSensitivity.WHOLE_WORLD);

            YAdLog.e("yadsdk_log", "The URL hit is " + uri, Constants.LogSensitivity.YAHOO_SENSITIVE);
            if (http_headers != null)
                YAdLog.e("yadsdk_log", "The headers used are " + http_headers.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);

            /**
             * Since connection is not established, we can't safely call client.getConnectionManager().shutdown()
             */
            return null;
        } catch(IOException e) {
            YAdLog.e("yadsdk_log", "A network issue or some unknown problem occurred..." + e.getMessage() + " !", Constants.LogSensitivity.WHOLE_WORLD);

            YAdLog.e("yadsdk_log", "The URL hit is " + uri, Constants.LogSensitivity.YAHOO_SENSITIVE);
            if (http_headers != null)
                YAdLog.e("yadsdk_log", "The headers used are " + http_headers.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);

            return null;
        } catch (Exception e) {
            // This also catches the IllegalStateException thrown when the URI's scheme is not
            // registered in newInstance().
            YAdLog.e("yadsdk_log", "A network issue or some unknown problem occurred..." + e.getMessage() + " !", Constants.LogSensitivity.WHOLE_WORLD);

            YAdLog.e("yadsdk_log", "The URL hit is " + uri, Constants.LogSensitivity.YAHOO_SENSITIVE);
            if (http_headers != null)
                YAdLog.e("yadsdk_log", "The headers used are " + http_headers.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);

            return null;
        }

        YAdLog.v("yadsdk_log", "The raw http response recevied is " + response.toString(), Constants.LogSensitivity.YAHOO_SENSITIVE);

        return response;
    }

    private static String getResponseBody(HttpResponse response) {
        String response_text = null;
        HttpEntity entity = null;
        try {
            entity = response.getEntity();
            response_text = _getResponseBody(entity);
        } catch (ParseException e) {
            YAdLog.e("yadsdk_log", "Received a ParseException while trying to parse the http response. Giving up!", Constants.LogSensitivity.WHOLE_WORLD);

            e.printStackTrace();
        } catch (IOException e) {
            // Consuming the entity lets its connection go back to the manager. A second failure
            // here is ignored, and the result stays null.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e1) {
                }
            }
        } catch (Exception e) {
            // A null entity lands here through the IllegalArgumentException thrown in
            // _getResponseBody.
            YAdLog.e("yadsdk_log", "Some unknown error while trying to parse the http response. Giving up!", Constants.LogSensitivity.WHOLE_WORLD);
        }

        return response_text;
    }

    /**
     * Read the contents of an entity and return it as a String.
     *
     * @param entity
     *            to read from
     * @return the entire content stream, as a String. The content is read from
     *         the input stream of the entity as returned by
     *         {@link HttpEntity#getContent()}, using the character set specified
     *         in the entity. If the entity does not specify a character set,
     *         "ISO-8859-1" is used.
     *
     * @throws ParseException
     *             if header elements cannot be parsed
     * @throws IllegalArgumentException
     *             if entity is null or if content length > Integer.MAX_VALUE
     * @throws IOException
     *             if an error occurs reading the input stream
     */
    private static String _getResponseBody(HttpEntity entity) throws IOException, ParseException, Exception {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        InputStream instream = entity.getContent();
        String s;

        if (instream == null) {
            // A response with no content stream gives an empty string, not null.
            s = "";
        } else {

            // getContentLength() is -1 when the length is unknown, for example with chunked
            // transfer, so such bodies pass this check.
            if (entity.getContentLength() > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }

            String charset = getContentCharSet(entity);

            if (charset == null) {
                // ISO-8859-1 maps every byte to a character, so decoding cannot fail on the
                // content itself.
                charset = "ISO-8859-1"; // Default is Latin-1
            }

            // An unknown charset name throws UnsupportedEncodingException, an IOException, which
            // getResponseBody handles.
            Reader reader = new InputStreamReader(instream, charset);

            StringBuilder buffer = new StringBuilder();

            try {
                char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1) {
                    buffer.append(tmp, 0, l);
                }
            } finally {
                reader.close();
            }

            s = buffer.toString();
        }

        return s;
    }

    /**
     * Obtains character set of the entity, if known.
     *
     * @param entity
     *            must not be null
     *
     * @return the character set, or null if not found
     *
     * @throws ParseException
     *             if header elements cannot be parsed
     * @throws IllegalArgumentException
     *             if entity is null
     */
    private static String getContentCharSet(HttpEntity entity) throws ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        String charset = null;

        if (entity.getContentType() != null) {
            HeaderElement[] values = entity.getContentType().getElements();

            if (values.length > 0) {
                // Only the first Content-Type element is read. For example, "text/html;
                // charset=UTF-8" gives "UTF-8".
                NameValuePair param = values[0].getParameterByName("charset");

                if (param != null) {
                    charset = param.getValue();
                }
            }
        }

        YAdLog.v("yadsdk_log", "The charset of the http response is " + charset, Constants.LogSensitivity.YAHOO_SENSITIVE);

        return charset;
    }

    /**
     * Returns a new instance of the Http client
     *
     * @return a client configured with the given user agent and timeouts
     * @throws Exception
     */
    public static DefaultHttpClient newInstance(String user_agent_info, HttpContext httpContext, Context context) throws Exception {

        HttpParams params = new BasicHttpParams(); // Creates a new set of HTTP parameters

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        HttpProtocolParams.setContentCharset(params, "UTF-8");

        // 60 * 1000 = 60000 ms for connecting. The next line sets the same limit for each read,
        // where 0 would mean wait forever.
        HttpConnectionParams.setConnectionTimeout(params, 60 * 1000); // 60 seconds

        HttpConnectionParams.setSoTimeout(params, 60 * 1000); // 60 seconds
            
        HttpProtocolParams.setUserAgent(params, user_agent_info);

        // With stale checking off, a pooled connection already closed by the server is not
        // detected before use, and the request on it fails instead.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        
        if (MiscUtils.isVerizon4gLTE(context)) {
        	// Only on this network type is the socket buffer set to 8192 bytes. Otherwise the
        	// library default applies.
        	HttpConnectionParams.setSocketBufferSize(params, 8192);
        }

        // Register the default HTTP scheme on port 80 for the SchemeRegistry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only plain "http" on port 80 is registered, so a URI with any other scheme cannot be
        // executed by this client.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // The thread-safe manager lets one client be shared between threads. closeConnection()
        // shuts it down.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

        DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);

        return httpClient;
    }

    public static void closeConnection(HttpClient client) {
        /**
         * Close the client to prevent connection leaks
         */

        if (client != null) {
            try{
                ClientConnectionManager manager = client.getConnectionManager();

                // Shutdown closes every connection held by the manager, and the client cannot be
                // used afterwards.
                manager.shutdown();
            } catch (Exception e) {
                YAdLog.w("yadsdk_log", "HttpHandler: Unable to close the http connection. Exiting gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
        }
    }
}
