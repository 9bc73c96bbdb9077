package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.CompletionCallback;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.core.util.UrlUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Helper class to follow the forward URL to its final location.
 *
 */
public class NetworkUtil implements Response.ErrorListener, Response.Listener<String> {

    private final static Set<String> TEXT_CONTENT_TYPES = new HashSet<String>();

    static {
        TEXT_CONTENT_TYPES.add("application/json");
        TEXT_CONTENT_TYPES.add("application/javascript");
    }

    // CALLBACK INTERFACES BEGIN
    private static final CompletionCallback<Integer, String> NOOP_COMPLETION_CALLBACK_IS = new CompletionCallback<Integer, String>() {
        @Override
        public void onComplete(Integer status, String url) {
        }
    };
    // CALLBACK INTERFACES END

    // STRINGS AND OBJECT REFERENCES BEGIN
    private Ad ad;
    private List<Header> headers;
    private Logger logger;
    private RequestQueue networkQueue;
    // STRINGS AND OBJECT REFERENCES END

    // INTERNAL STATES AND ASSOCIATED DATA BEGIN
    private String bCookie;
    private URL url;
    private boolean interceptMarket = false;

    private CompletionCallback<Integer, String> localCallback;
    private CompletionCallback<Integer, String> finalCallback;
    /**
     * attempt counts finished tries, and retryCount is the limit set by start(int).
     */
    private int attempt, retryCount;
    private final Set<String> visitedUrls = new HashSet<String>();


    /**
     * This request extends Request<String> and therefore handles responses as Strings but really it
     * can be thought of as a binary response (eg. ignore the content-type).
     */
    public class RedirectionRequest extends Request<String> {
    	/**
    	 * Set for requests made while following a Location header; these run at IMMEDIATE
    	 * priority.
    	 */
    	private boolean isRedirect = false;
        private final Response.Listener<String> mListener;

        public RedirectionRequest(int method, String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener, boolean isRedirect) {
            super(method, url, errorListener);
            mListener = listener;
            this.isRedirect = isRedirect;
        }

        public RedirectionRequest(String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener, boolean isRedirect) {
            this(Request.Method.GET, url, listener, errorListener, isRedirect);
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onResponse(response);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Only status 200 counts as success, and onResponse ignores the parsed value. Every
            // other status goes to onErrorResponse, where a Location header is followed.
            Response<String> parsed;
            switch (response.statusCode) {
                case 200:
                    parsed = Response.success(response.toString(), HttpHeaderParser.parseCacheHeaders(response));
                    break;
                default:
                    // non-200 responses (e.g. redirects) are handed to the error listener
                    parsed = Response.error(new VolleyError(response));
                    break;
            }
            return parsed;
        }
        
        @Override
        public Priority getPriority() {
            return (this.isRedirect == true) ? Priority.IMMEDIATE : super.getPriority();
        }
    }
    // INTERNAL STATES AND ASSOCIATED DATA END

    // CONSTRUCTOR BEGIN
    public NetworkUtil(AdManager mgr, URL startURL, List<Header> headers, boolean interceptMarketUrl,
    		CompletionCallback<Integer, String> callback, Ad ad) throws IllegalArgumentException {

        // mgr is read before the argument checks, so a null mgr fails first. A null startURL
        // throws IllegalArgumentException.
        this.url = startURL;
        this.headers = headers;
        this.interceptMarket = interceptMarketUrl;
        this.finalCallback = callback;
        this.ad = ad;

        // get reference to manager functions, etc
        this.logger = mgr.getLogger();
        this.networkQueue = mgr.getNetworkQueue();
        this.bCookie = mgr.getBCookie();

        // validate parameter
        if (startURL == null) {
            throw new IllegalArgumentException("startURL cannot be null");
        }
        // Substituting a no-op keeps finalCallback non-null for every path.
        if (this.finalCallback == null) {
            this.finalCallback = NOOP_COMPLETION_CALLBACK_IS;
        }

        // init internal states
        this.attempt = 0;
        this.retryCount = 0;
        // Every try ends here, and attempt is incremented before the check. The request is issued
        // again through start(false) only while attempt is below retryCount and no URL came back.
        // Otherwise the result goes to finalCallback. The error paths at the end of
        // onErrorResponse pass a non-null description, so they go straight through.
        this.localCallback = new CompletionCallback<Integer, String>() {

            @Override
            public void onComplete(Integer code, String url) {
                NetworkUtil.this.attempt++;
                // determine if it's time to try again
                if (NetworkUtil.this.attempt < NetworkUtil.this.retryCount &&
                        url == null) {
                    // retry again
                    NetworkUtil.this.start(false);
                } else {
                    // notify the chained final callback
                    logger.v("ymad2-furl", "[onComplete] with code=" + code + ", url = " + url);
                    finalCallback.onComplete(code, url);
                }
            }

        };
    }
    // CONSTRUCTOR END

    // START FUNCTIONS BEGIN
    /**
     * pre: startURL is valid input
     *
     * The start method is used to follow the URL specified at creation time followed
     * to it's final location.
     *
     * @param retryCount number of attempts allowed when no final URL is obtained
     */
    public void start(int retryCount) {
        // initialize the retry count
        this.attempt = 0;
        this.retryCount = retryCount;
        this.start(false);
    }

    public void start() {
        this.attempt = 0;
        this.retryCount = 0;
        this.start(false);
    }
    // START FUNCTIONS END

    // INTERNAL FUNCTIONS BEGIN
    private void start(boolean isRedirect) {
        // Every hop of a redirect chain comes through here, with url already replaced by the
        // Location target.
        logger.d("ymad2-furl", "[start] Starting: " + this.url);

        // start internal follow url method
        String urlString =  this.url.toString();
        if (!isRedirect) {
            visitedUrls.clear();
            visitedUrls.add(urlString);
        }
        try {
            // create the redirection request
            RedirectionRequest netrequest =
            		new RedirectionRequest(urlString, NetworkUtil.this, NetworkUtil.this, isRedirect) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Built fresh for each request from the caller's headers, with the
                            // cookie added last. A duplicate header name keeps its last value.
                            Map<String, String> headerMap = new HashMap<String, String>();

                            if (NetworkUtil.this.headers != null) {
                                for (Header h: NetworkUtil.this.headers) {
                                    headerMap.put(h.getName(), h.getValue());
                                }
                            }

                            // add b cookie header
                            mayBeAddBCookie(headerMap);
                            return headerMap;
                        }

                        // The cookie goes only to the exact checked host or its subdomains. The
                        // suffix match includes the dot, so a host merely ending in the same
                        // letters does not qualify. Each redirect target is checked again, and a
                        // parse error just skips the cookie.
                        protected void mayBeAddBCookie(Map<String, String> headerMap) {
                            try {
                                final URI uri = new URI(this.getUrl());
                                // is this a yahoo domain?
                                if (uri != null) {
                                    final String host = uri.getHost();
                                    if (host != null &&
                                            (host.equals("yahoo.com") || host.endsWith(".yahoo.com"))) {
                                        // this is a yahoo domain, then inject the cookies
                                        if (!StringUtil.isEmpty(NetworkUtil.this.bCookie)) {
                                            // add to header
                                            headerMap.put("Cookie", NetworkUtil.this.bCookie);
                                        }
                                    }
                                }
                                logger.v("ymad2-furl",
                                        "[followURL] Starting -> bc: "
                                                + (StringUtil.isEmpty(NetworkUtil.this.bCookie) ? "none" : "set"));
                            } catch (URISyntaxException e) {
                                logger.w("ymad2-furl",
                                        "[followURL] error with url: " + e.getMessage(), e);
                            } catch (RuntimeException re) {
                                logger.w("ymad2-furl",
                                        "[followURL] re with url: " + re.getMessage(), re);
                            }
                        }
            };
            logger.d("ymad2-furl", "[start] request: " + netrequest);
            if (netrequest != null) {
                // set retry policy for the follow request
                netrequest.setRetryPolicy(new DefaultRetryPolicy());
                // no caching of this request
                netrequest.setShouldCache(false);
                // set a sid to identify the request in network logs
                if (ad != null) {
                    // The session id has the form "<creativeId>--s--<requestId>", or uses "--c--"
                    // when market URLs are intercepted. For example, creative 42 with request r7
                    // gives "42--s--r7".
                    String infix = "--s--";
                    if (interceptMarket) {
                        infix = "--c--";
                    }
                    String sessionId = ad.getCreativeId() + infix + ad.getAdUnit().getRequestId();
                    netrequest.setTag(sessionId);
                }
                // add to the queue
                networkQueue.add(netrequest);
            }
        } catch (IllegalArgumentException iae) {
            // A failure while building or queueing the request ends this try with -1 and a null
            // URL, which counts toward retries.
            logger.w("ymad2-furl", iae.getMessage(), iae);
            this.localCallback.onComplete(-1, null);
        } catch (RuntimeException re) {
            logger.w("ymad2-furl", re.getMessage(), re);
            this.localCallback.onComplete(-1, null);
        }
    }
    // INTERNAL FUNCTIONS END

    @Override
    public void onErrorResponse(VolleyError error) {
        // A non-200 with a Location header is treated as a redirect hop. With interceptMarket set,
        // a store URI ends the chain and is reported unopened with that hop's status code.
        if (error.networkResponse != null &&
                error.networkResponse.headers != null) {
            // get the location header
            String newUrl = error.networkResponse.headers.get("Location");
            // is not null then we have something
            if (newUrl != null) {
                Uri nextUri = Uri.parse(newUrl);

                if (interceptMarket && MarketUtil.isMarketUri(nextUri)) {
                    logger.v("ymad2", "[onErrorResponse] Intercept URL: " + newUrl);
                    this.localCallback.onComplete(error.networkResponse.statusCode, newUrl);
                    return;
                } else {
                    // Replacing url here means the next request, and any later onResponse, uses
                    // the new target.
                    logger.v("ymad2", "[onErrorResponse] Redirect URL: " + newUrl);
                    // then parse it with the url util
                    url = UrlUtil.parse(newUrl);
                    // is this an ok new url
                    if (url != null && visitedUrls.add(url.toString())) {
                        // then we should restart again, with a recursive call
                        this.start(true);
                        return;
                    } else {
                        // this is a bad or repeated url, then just leave
                        logger.w("ymad2",
                                "[onErrorResponse] Redirect URL is a bad or repeated URL: " + newUrl);
                        this.localCallback.onComplete(-1, null);
                        return;
                    }
                }
            }
        }

        // notify the callback of this error
        if (error.networkResponse != null) {
            // With no Location header, the status and a description are reported. -1 means there
            // was no network response at all.
            logger.v("ymad2",
                    "[onErrorResponse] Error " + error.networkResponse.statusCode +
                            ": " + error.networkResponse.toString());
            this.localCallback.onComplete(error.networkResponse.statusCode, error.networkResponse.toString());
        } else {
            logger.v("ymad2",
                    "[onErrorResponse] Error: " + error.toString());
            this.localCallback.onComplete(-1, error.toString());
        }
    }

    @Override
    public void onResponse(String response) {
        // this method is only called when we have hit a url with the content and
        // response status == 200, so notify the callback of a success
        logger.v("ymad2-furl", "[onResponse] Success, response = " + url.toString());
        // Reports the URL of the last hop with code 200, not the response body.
        this.localCallback.onComplete(200, this.url.toString());
    }

}
