package com.yahoo.videoads.events;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yahoo.videoads.cache.AdStore;
import com.yahoo.videoads.parser.VastXMLResponseParser;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.AdObject;
import com.yahoo.videoads.sdk.VideoAdsSDK;
import com.yahoo.videoads.utils.YLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * This class conatians implementaion of abstract Request class in Volley
 * 
 * @param <T>
 */
public class XmlRequest<T> extends Request<T> {

    /**
     * Called without a null check in deliverResponse, so a null listener throws on delivery.
     */
    private final Response.Listener<T> listener;
    private final Map<String, String> headers;

    /**
     * Constructor for a request without custom headers
     * 
     * @param method HTTP method of the request
     * @param url URL to fetch the XML at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public XmlRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Null headers make getHeaders fall back to the superclass defaults.
        this(method, url, null, listener, errorListener);
    }

    /**
     * Constructor for a request with custom headers
     * 
     * @param method HTTP method of the request
     * @param url URL to fetch the XML at
     * @param headers Map of request headers
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public XmlRequest(int method, String url, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (headers != null) ? headers : super.getHeaders();
    }

    /**
     * Overridden to assign the highest priority to all requests.
     */
    @Override
    public Priority getPriority() {
        // Every XmlRequest reports IMMEDIATE, so Volley dispatches it ahead of queued requests
        // with lower priority.
        return Priority.IMMEDIATE;
    }

    /**
     * Parses the server response as a string; for a VAST response each ad is parsed and stored as a midroll in the AdStore.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response parsed;
        try {

            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String responseData = new String(response.data, "UTF-8");
            VastXMLResponseParser parser = new VastXMLResponseParser();
            // Only bodies containing "</VAST>" are split into ads. Any other body is returned as
            // the raw string.
            if ((responseData != null) && !"".equals(response) && responseData.indexOf("</VAST>") != -1) {
                // Keeps what lies between the end of the opening VAST tag and "</VAST>". Example: "<VAST
                // version=\"2.0\"><Ad>A</Ad><Ad>B</Ad></VAST>" gives "<Ad>A</Ad><Ad>B</Ad>".
                String multipleAds = responseData.substring(
                        responseData.indexOf(">", responseData.indexOf("<VAST")) + 1, responseData.indexOf("</VAST>"));
                // The ad sequence is 1-based and counts ads within this one response.
                Integer adSeq = 1;
                while (multipleAds.indexOf("</Ad>") != -1) {
                    // 5 is the length of "</Ad>", so the closing tag stays in adString and is cut
                    // from the remainder.
                    String adString = multipleAds
                            .substring(0, multipleAds.indexOf("</Ad>") + 5);
                    StringBuffer currentad = new StringBuffer();
                    // Each ad is rewrapped in its own VAST 2.0 root, so the parser sees a one-ad
                    // document whatever the original root's attributes were.
                    currentad.append("<VAST version=\"2.0\">").append(adString.trim()).append("</VAST>");
                    
                    AdObject adObj = parser.updateAdObject(VideoAdsSDK.mApplicationContext, currentad.toString(), Constants.BeaconValues.MIDROLL.getCode());
                    // Stored as a midroll under the current background call count and this ad's
                    // sequence number.
                    AdStore.updateAdStore(adObj, VideoAdsSDK.backGroundMidRollCallCount, adSeq, Constants.BeaconValues.MIDROLL.getCode());
                    multipleAds = multipleAds.substring(multipleAds
                            .indexOf("</Ad>") + 5);
                    adSeq++;
                }
                YLog.i("videoadsdk_", "XmlRequest:parseNetworkResponse: current adStore size:" + AdStore.adStore.size(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                // The count rises once per VAST response, after all its ads are stored, even when
                // the response held no ads.
                VideoAdsSDK.backGroundMidRollCallCount++;
                // Both branches return the raw response string as the payload. The unchecked cast
                // relies on T matching String.
                parsed = Response.success(responseData, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                parsed = Response.success(responseData, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure is reported as ParseError.
            parsed = Response.error(new ParseError(e));

        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure during parsing or storing becomes a VolleyError. Ads already
            // stored stay in AdStore, and the call count is not incremented.
            parsed = Response.error(new VolleyError(e.getMessage()));
        }

        return parsed;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
