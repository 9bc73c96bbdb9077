package com.yahoo.mobile.client.share.android.ads.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;
import com.yahoo.mobile.client.share.android.ads.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.util.UrlUtil;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.HeaderGroup;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for HTTP GETs to the ad server. All requests share one cookie store for the life
 * of the process, and the user agent is held in a static field and also persisted under "ua" in
 * the "YMAd" preferences.
 */
public final class NetworkUtil {

    private static final int DEFAULT_UA_UPDATE_DELAY = 1000;

    private static volatile String userAgent;
    private static volatile boolean userAgentUpdated = false; // ensures that this is only called once per app life
    /**
     * Every context from createHttpContext points at this one store, so cookies set by any
     * response, and the B cookie, are sent with every later request in the process.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();

    /**
     * set of all content types we want to read from server response and
     * convert to JSON.
     */
    private static final Set<String> TEXT_CONTENT_TYPES = new HashSet<String>();

    /**
     * Stands in for a null callback, so the follow methods can call onComplete without a null
     * check.
     */
    private static final CompletionCallback<Integer, String> NOOP_COMPLETION_CALLBACK_IS;
    
    static {
        // standard JSON content type
        TEXT_CONTENT_TYPES.add("application/json");
        // standard JS content type
        TEXT_CONTENT_TYPES.add("application/javascript");
        
        NOOP_COMPLETION_CALLBACK_IS = new CompletionCallback<Integer, String>() {
            public void onComplete(Integer status, String finalURL) {
            }
        };
    }

    /**
     * Performs AdService API Call and returns {@link JSONObject Object} with response.
     * 
     * @param manager
     *            Instance of {@link AdManagerImpl AdManager}
     * @param baseURL
     *            Base URL
     * @param query
     *            Query Parameters as Map of key-values
     * @return An instance of {@link JSONObject JSONObject} with server response
     */
    public static JSONObject getJSONResponse(AdManagerImpl manager, String baseURL, Map<String,
            String> query, List<Header> headers) {

        // Stays null when the request failed or the body was not a JSON object. Callers must
        // handle a null result.
        JSONObject rv = null;
        final String url = UrlUtil.buildUrl(manager, baseURL, query).toString();
        try {
            final Response response = NetworkUtil.fetchRaw(manager, url, headers, true);
            rv = response.getContent();
            // A 200 with no content means the body was missing or failed to parse. Every other
            // code, including -1 for an IO error, -2 for a runtime failure and any non-200 HTTP
            // status, goes to the second log entry.
            if (rv == null) {                
                switch(response.statusCode) {
                    case HttpStatus.SC_OK:
                        manager.getAnalytics().logError(manager, null, 101002, response.errorMessage);
                        break;
                    default:
                        //log so we can investigate later
                        manager.getAnalytics().logError(
                                manager,
                                null, 
                                101009, 
                                (response.statusCode != 0 ? response.statusCode : -1) + ":" + response.errorMessage);
                        break;
                }
                
            }
        } catch (IllegalArgumentException iae) {
            //lets not propagate the failure up the chain, good chance there is network problem here
            //but do log it so we can track
            manager.getAnalytics().logError(manager, null, 101008, iae.getMessage());
        }

        return rv;
    }

    /**
     * Each request gets a fresh context, but all of them share the static cookie store.
     */
    private static HttpContext createHttpContext() {
        final HttpContext httpCtx = new BasicHttpContext();
        httpCtx.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        return httpCtx;
    }
    
    /**
     * Retries only when followURL reports a null URL, which it does on every caught exception.
     * retryCount is the total number of attempts: 2 allows one retry, and 0 or 1 allows a single
     * attempt. Retries run on the caller's thread, because followURL calls back inline.
     */
    public static void attemptFollowURL(
            final AdManager manager, 
            final URL startURL, 
            final List<Header> headers, 
            final int retryCount, 
            final boolean interceptMarket, 
            CompletionCallback<Integer, String> callback) {
        
        final CompletionCallback<Integer, String> cb = (callback == null ? 
                        NOOP_COMPLETION_CALLBACK_IS : callback);
        
        // A one-element array so the anonymous callback can mutate the count. The count carries
        // over across retries because the same instance is passed again.
        final int attempt[] = {0};
        
        final CompletionCallback<Integer, String> localCallback = new CompletionCallback<Integer, String>() {

            @Override
            public void onComplete(final Integer code, final String url) {
                attempt[0]++;
                //if this is not a valid url, give it one more try
                if (attempt[0] < retryCount && url == null) {
                    // Passing this, not cb, keeps the attempt counter accumulating.
                    followURL(manager, startURL, headers, interceptMarket, this);
                } else {
                    Log.v("ymad", "[attemptFollowURL][onComplete] with code=" 
                            + code + ", url = " + url);
                    cb.onComplete(code,  url);
                }
            }
        };
        
        followURL(manager, startURL, headers, interceptMarket, localCallback);
    }
    
    /**
     * 
     * @param manager
     * @param startURL
     * @param headers
     * @param interceptMarket whether or not to intercept request to market:// url
     * @param callback   
     */
    public static void followURL(
            final AdManager manager,
            final URL startURL, 
            List<Header> headers, 
            boolean interceptMarket,
            CompletionCallback<Integer, String> callback) throws IllegalArgumentException 
    {
        // Thrown before any callback, so the caller sees an exception rather than onComplete.
        // attemptFollowURL does not catch it.
        if (startURL == null) {
            throw new IllegalArgumentException("startURL cannot be null");
        }
        final String url = startURL.toString();
        final CompletionCallback<Integer, String> cb = (callback == null ? 
                        NOOP_COMPLETION_CALLBACK_IS : callback);
        
        final List<Header> headerList = (headers == null ? new ArrayList<Header>() : headers);
        final AndroidHttpClient client = createHttpClient(manager, headerList);        
        // Automatic redirects are off so the loop below sees each hop and can stop at a market
        // URI.
        HttpClientParams.setRedirecting(client.getParams(), false);
                    
        String currentURL = url;
        boolean notified = false;
        
        try {
                // Only this first request carries the caller's headers. The redirect requests
                // built in the loop get only the client defaults.
                HttpGet request = new HttpGet(url);                
                for (Header h : headerList) {
                    request.addHeader(h);
                }
                
                Log.v("ymad", "[followURL] Starting: " + url);
                HttpResponse response = client.execute(request, createHttpContext());

                // Only 301, 302 and 303 are followed. A 307 or any other code ends the loop and is
                // reported as is. There is no hop limit: the loop ends on a non-redirect code, a
                // missing Location, an intercepted market URI or a URL already visited.
                int nextCode = response.getStatusLine().getStatusCode();
                final Set<String> visited = new HashSet<String>();
                visited.add(url);
                
                //if redirect, continue
                while (nextCode == HttpStatus.SC_MOVED_PERMANENTLY
                        || nextCode == HttpStatus.SC_MOVED_TEMPORARILY
                        || nextCode == HttpStatus.SC_SEE_OTHER) {
                    //follow through now
                    final Header nextLoc = response.getFirstHeader("Location");
                    //no next redirect, lets finalize
                    if (nextLoc == null) {
                        break;
                    }
                    final String loc = nextLoc.getValue();
                    currentURL = (loc == null || !Uri.parse(loc).isRelative())
                            ? loc : URI.create(currentURL).resolve(loc).toString();
                    //no next redirect, lets finalize
                    if (currentURL == null) {
                        break;
                    }
                    
                    Log.v("ymad", "[followURL] Following: " + currentURL);
                    
                    final Uri next = Uri.parse(currentURL);
                    // When a market URI is intercepted, the reported code stays the redirect code
                    // (for example 302) and the URL is the market link.
                    if (interceptMarket && MarketUtil.isMarketUri(next)) {
                        //if go to market, we stop here
                        Log.v("ymad", "[followURL][intercepting] URL: " + currentURL);
                        break;
                    }
                    if (!visited.add(currentURL)) {
                        break;
                    }
                    final HttpEntity prevEntity = response.getEntity();
                    if (prevEntity != null) {
                        prevEntity.consumeContent();
                    }
                    final HttpGet nextReq = new HttpGet(currentURL);
                    response = client.execute(nextReq, createHttpContext());                            
                    nextCode = response.getStatusLine().getStatusCode();
                }
                
                Log.v("ymad", "[followURL][onComplete] with code=" 
                        + nextCode 
                        + ", url = " + currentURL);                
                // Runs synchronously on the calling thread, before the client is closed.
                notified = true;
                cb.onComplete(nextCode, currentURL);                                
                
        } catch (IOException e) {
            Log.e("ymad", e.getMessage(), e);
            cb.onComplete(-1, null); // network error
        } catch (IllegalArgumentException iae) {
            if (notified) {
                throw iae;
            }
            Log.e("ymad", iae.getMessage(), iae);
            cb.onComplete(-1, null); // network error
        } catch (RuntimeException e) {
            if (notified) {
                throw e;
            }
            cb.onComplete(-1, null);
        } finally {
            // A new client is created per call, so each one is closed here.
            client.close();
        }
    }
    
    /**
     * Runs every time a client is created. BasicCookieStore replaces an equivalent cookie, so
     * repeated calls keep one B cookie. A null or empty bcookie adds nothing.
     */
    protected static void mayBeAddBCookie(AdManager manager) {
        final String bcookie = manager.getBCookie();
        
        if (!StringUtil.isEmpty(bcookie)) {
            BasicClientCookie cookie = new BasicClientCookie("B", bcookie);
            cookie.setDomain(".adserver.example");
            cookieStore.addCookie(cookie);
        }
    }
    
    public static AndroidHttpClient createHttpClient(AdManager manager, List<Header> headers) {
        final String ua = getUserAgent(manager);

        Log.v("ymad", "[chc] ua: " + ua);
        mayBeAddBCookie(manager);
        
        // The caller owns the returned client and must close it.
        return AndroidHttpClient.newInstance(ua, manager.getContext());
    }

    /**
     * Retrieve cached user agent - no validity check, just retrieve and use it
     * 
     * @param manager
     * @return the cached user agent, or null if none
     */
    private static String getUserAgentFromCache(AdManager manager) {
        SharedPreferences prefs = manager.getContext().getSharedPreferences("YMAd", Context.MODE_PRIVATE);
        return prefs.getString("ua", null);
    }

    private static synchronized boolean claimUserAgentUpdate() {
        if (userAgentUpdated) {
            return false;
        }
        userAgentUpdated = true;
        return true;
    }

    /**
     * Freshly get application user agent, and compare with cached value; if
     * different value, update so it can be used for the next session
     * 
     * @param manager
     */
    public static void forceUpdateUserAgentCache(final AdManagerImpl manager) {
        String browserUserAgent = ApplicationBase.getBrowserUserAgent(manager.getContext());
        String appUserAgent = "";
        Context context = manager.getContext().getApplicationContext();
        if (context instanceof ApplicationBase) {
            ApplicationBase appBase = (ApplicationBase) context;
            appUserAgent = appBase.getUserAgent(false);
        }

        // With a context that is not ApplicationBase, the app part is empty and the value ends in
        // a trailing space.
        final String newUserAgent = browserUserAgent + " " + appUserAgent;

        // This is only called once per app life, so could only change once..
        // unless somehow the the first request initiated didn't return until
        // later
        // and has retrieved the user agent value, in which case there *could*
        // be a different
        // value than the first one (if the app has been upgraded for example).
        if (!newUserAgent.equals(userAgent)) {            
            // update userAgent for next app live
            //use it to log
            manager.getAnalytics().logError(
                    manager,
                    null, 
                    101010, 
                    (userAgent == null ? "" : userAgent) + "|||" + newUserAgent);
            
            userAgent = newUserAgent;
            SharedPreferences prefs = manager.getContext().getSharedPreferences("YMAd", Context.MODE_PRIVATE);
            // commit writes synchronously, so the value is on disk before this returns.
            prefs.edit().putString("ua", newUserAgent).commit();
        }
    }

    /**
     * Get user agent, if no cache, get it live, yet wait no more than a certain amount of time
     * so the API call could proceed without too much delay
     * 
     * @param manager
     * @return the user agent
     */
    public static String getUserAgent(AdManager manager) {
        // manager must be an AdManagerImpl, or this cast throws ClassCastException.
        final AdManagerImpl impl = (AdManagerImpl) manager;
        final AtomicBoolean completed = new AtomicBoolean(false);
        
        Log.v("ymad", "[getUserAgent] called");
        
        // Lookup order is memory, then preferences, then a live fetch. The live fetch is scheduled
        // at most once per process, on the main looper.
        if (NetworkUtil.userAgent != null) {
            return NetworkUtil.userAgent;
        } else {
            NetworkUtil.userAgent = NetworkUtil.getUserAgentFromCache(manager);

            Log.v("ymad", "[getUserAgent] from cache: " + NetworkUtil.userAgent);
            
            long start = System.currentTimeMillis(); 
            if (claimUserAgentUpdate()) {
                // ensures that we would only run the following once, in the
                // lifecycle of this app

                long delayInConfig = ApplicationBase.getLongConfig("YMAD_UA_UPDATE_DELAY");
                if (delayInConfig == -1L) {
                    delayInConfig = DEFAULT_UA_UPDATE_DELAY;
                }                
                // With nothing cached, the fetch is posted after 1 ms so the wait below can see
                // it. Otherwise the cached value is used meanwhile and the fetch waits the
                // configured delay (1000 ms when the config returns -1).
                long delay = (NetworkUtil.userAgent == null ? 1 : delayInConfig);

                // Schedule the call to retrieve 'live' user agent
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtil.forceUpdateUserAgentCache(impl);
                        completed.set(true);
                    }
                }, delay);
            }

            // We wait no more than 1 sec after making this call for this app life
            if (NetworkUtil.userAgent == null) {
                // Waits only when no cached value exists, polling every 50 ms until the fetch
                // finishes or 1000 ms pass since start. The limit is fixed regardless of the
                // configured delay. The result can still be null.
                long now = System.currentTimeMillis();
                while (!completed.get()) {
                    try {
                        Thread.sleep(50);
                        now = System.currentTimeMillis();
                        if (now - start >= DEFAULT_UA_UPDATE_DELAY) {
                            //WHOA we need to stop this
                            break;
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                Log.v("ymad", "[Time Taken] " + (now - start));
                return NetworkUtil.userAgent;
            } else {
                return NetworkUtil.userAgent;
            }
        }
    }
    
    /**
     * Buffers the whole body in memory so the returned stream stays readable after fetchRaw closes
     * the client.
     */
    static InputStream readRawContent(HttpEntity entity) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
                
        final InputStream rawInput = entity.getContent();
        try {
            // read returns -1 at end of stream; a read of 0 writes nothing and the loop continues.
            for (int read = rawInput.read(buffer, 0, buffer.length);
                    read >= 0; 
                    read = rawInput.read(buffer, 0, buffer.length)) {
                baos.write(buffer, 0, read);
            }
        } finally {
            rawInput.close();
        }
        
        return new ByteArrayInputStream(baos.toByteArray());
    }

    static JSONObject readJsonContent(HttpEntity entity) throws IOException, ParseException, JSONException {
        // The body must be a JSON object. A top-level array or non-JSON text throws JSONException.
        final JSONObject content = new JSONObject(EntityUtils.toString(entity));
        return content;
    }
    
    static HttpGet buildGetRequest(String url, List<Header> headers) {
        final HttpGet request = new HttpGet(url);
        if (headers != null) {
            for (Header h : headers) {
                request.addHeader(h);
            }
        }
        return request;
    }
    
    /**
     * Returns null when the response has no entity. With parse set, only content is filled;
     * otherwise only input is.
     */
    static Response extractResponse(HttpResponse hresponse, boolean parse) throws IOException {
        Response response = null;
        
        // lets analyze
        final HttpEntity entity = hresponse.getEntity();
        
        String errorMessage = "";
                
        if (entity != null) {
            JSONObject content = null;
            InputStream input = null;
            
            if (parse) {
                try {                    
                    content = readJsonContent(entity);
                } catch (Exception je) {                
                    errorMessage = je.getMessage();
                }
            } else {
                input = readRawContent(entity);
            }
 
            HeaderGroup hg = new HeaderGroup();
            hg.setHeaders(hresponse.getAllHeaders());
            
            response = new Response(
                    hresponse.getStatusLine().getStatusCode(), 
                    hg,
                    entity.getContentType(),
                    content, 
                    input);
            response.errorMessage = errorMessage;
        }

        return response;
    }
    
    /**
     * Never returns null. Redirects are followed automatically here. The status is -1 on
     * IOException and -2 on other runtime exceptions.
     */
    public static Response fetchRaw(
            final AdManagerImpl manager, 
            final String url, 
            List<Header> headers, 
            boolean parse) {
        final AndroidHttpClient client = createHttpClient(manager, headers);
        HttpClientParams.setRedirecting(client.getParams(), true);        
        Log.v("ymad", "[fr] url: " + url);

        Response response = null;
        try {
            final HttpGet request = buildGetRequest(url, headers);
            
            final HttpResponse hresponse = client.execute(request, createHttpContext());          
            Log.v("ymad", "[fetchRaw] response: " + hresponse);
            
            int statusCode = hresponse.getStatusLine().getStatusCode();
            
            // Only a 200 body is read. Any other code, including other 2xx codes, yields a
            // Response with no headers, content or input.
            if (hresponse != null && statusCode == HttpStatus.SC_OK) {
                response = extractResponse(hresponse, parse);                
            }
            
            if (response == null) {
                //being here possible due to non 2xx code
                response = new Response(statusCode, null, null, null, null);
            }
        } catch (IOException e) {
            Log.d("ymad", "[fetchRaw] error! => " + e.getMessage(), e);
            //IO error
            //not handling at this level
            //return down the request chain
            response = new Response(-1, null, null, null, null); // connect error
        } catch (RuntimeException e) {
            //not handling at this level
            //return down the request chain
            response = new Response(-2, null, null, null, null);
        } finally {            
            // Closing here is why readRawContent buffers the body before returning.
            client.close();
        }

        return response;
    }

    /**
     * For Responses built from a status alone, responseHeaders is null, so getFirstHeader and
     * getResponseHeaders must not be called on them.
     */
    public static final class Response {
        private int statusCode;
        private HeaderGroup responseHeaders;
        private Header contentType;        
        /**
         * JSON Object returned by the server as result
         */        
        private JSONObject content;
        
        private InputStream input;
        private String errorMessage = "";
        
        public Response(
                int statusCode, 
                HeaderGroup hg, 
                Header contentType, 
                JSONObject content, 
                InputStream input) {
            this.statusCode = statusCode;
            this.responseHeaders = hg;
            this.contentType = contentType;            
            this.content = content;
            this.input = input;
        }
        
        public Header getFirstHeader(String name) {
            return responseHeaders.getFirstHeader(name);
        }
        
        public int getStatusCode() {
            return statusCode;
        }
        
        public Header[] getResponseHeaders() {
            return responseHeaders.getAllHeaders();
        } 
        
        public Header getContentType() {
            return contentType;
        }
        
        public JSONObject getContent() {
            return content;
        }
        
        public InputStream getInput() {
            return input;
        }
        
        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
