package com.yahoo.mobile.client.share.android.ads.core.impl;

import android.os.Process;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A base class to provide initialization of the common fields and helper methods for constructing
 * requests to send to the Yahoo! ad server. Subclasses must essentially provide the body (as
 * a JSON string or a simplified client protocol request or a SOAP request etc.) for the request.
 * 
 */
public abstract class BaseAdRequestDispatcher
	implements AdRequestDispatcher {

	/**
	 * The ad request to make using this dispatcher.
	 */
	protected AdRequest request;
	
	/**
	 * Creates an instance of this dispatcher to make the given request.
	 * 
	 * @param request The request to make.
	 */
	public BaseAdRequestDispatcher(final AdRequest request) {
		// The request is stored as given. createVolleyRequest dereferences it, so it must be
		// non-null by then.
		this.request = request;
	}

	/**
	 * Creates a request to send to Yahoo! ad server.
	 * 
	 * @return The volley request to send.
	 */
	@Override
	public JsonObjectRequest createVolleyRequest() {
		String url = request.getAdManager().getAdServerUrl();

		JsonObjectRequest jsonObjectRequest = null;
		
        JSONObject body = new JSONObject();
        
        // The return value is ignored, so subclasses must add their fields to the passed object
        // rather than build a new one.
        buildRequestBody(body);
        
        if(body != null) {
            
            // This dispatcher serves as both the response listener and the error listener.
            jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                this,
                this) { // JsonObjectRequest
        
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new map is filled on every getHeaders call, so subclass headers are read
                    // each time the request is sent.
                    Map<String,String> map = new HashMap<String,String>();
                    addHeaders(map);
                    
                    return map;
                }
            }; // new JsonObjectRequest
        }

        // The session id is "ad--" plus the request id; for example, id 42 gives "ad--42".
        String tag = "ad--" + request.getRequestId();
        jsonObjectRequest.setTag(tag);
        // Caching is off, so every ad request goes to the server instead of being answered from
        // the Volley cache.
        jsonObjectRequest.setShouldCache(false);
        
        request.getAdManager().getLogger().d("BAd-VR", 
            "[" + Process.myTid() + "]" +
            "[createRequest] request: " + jsonObjectRequest);
		
		return jsonObjectRequest;
	}
	
	/**
	 * Subclasses provide the body for the request to send to Yahoo! ad server. It must figure out
	 * the format of the request, build the actual string and return it. For example,
	 * a JSON formatted body must be created and returned.
	 * 
	 * @param jdoc The JSON document to add information to create the body.
	 * 
	 * @return The JSON object that is passed. Useful in cascading up the call chain for similar
	 * 		 methods.
	 */
	protected abstract JSONObject buildRequestBody(JSONObject jdoc);
	
	/**
	 * Provides the request headers when a Yahoo! ad request is sent out.
	 * 
	 * @param map The map of headers where each key is the header name and the corresponding value
	 * 		is the header value.
	 */
	protected abstract void addHeaders(Map<String, String> map);

}
