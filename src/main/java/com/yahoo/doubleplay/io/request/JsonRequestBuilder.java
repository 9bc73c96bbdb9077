/*
 * Fluent builder for Volley JsonObjectRequests. The setters only store values. build checks that
 * an authority and a listener are set, assembles the URL (GET params become query parameters),
 * makes a JSON body from postParams or params for POST, PUT and DELETE, and applies the retry
 * policy and the caching flag.
 */
package com.yahoo.doubleplay.io.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class JsonRequestBuilder {
	private Response.Listener<JSONObject> listener;
	private Response.ErrorListener errorListener;

    /**
     * When set, this takes precedence over listener, and each response is handed to it on a newly
     * started thread.
     */
    private Response.Listener<JSONObject> asyncListener;

	private Map<String, String> params;

	private Map<String, Object> postParams;

	private RetryPolicy retryPolicy;
	/**
	 * Defaults: GET, caching on, no retry policy (the request keeps Volley's own), and https when
	 * scheme is null.
	 */
	private int method = Request.Method.GET;
	private String authority;
	private String path;

	private String scheme;

	private boolean cache = true;

	public JsonRequestBuilder asyncListener(Response.Listener<JSONObject> listener) {
		this.asyncListener = listener;
		return this;
	}

	public JsonRequestBuilder listener(Response.Listener<JSONObject> listener) {
		this.listener = listener;
		return this;
	}

	public JsonRequestBuilder errorListener(Response.ErrorListener errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	public JsonRequestBuilder post() {
		method = Request.Method.POST;
		return this;
	}

	public JsonRequestBuilder get() {
		method = Request.Method.GET;
		return this;
	}

	public JsonRequestBuilder delete() {
		method = Request.Method.DELETE;
		return this;
	}

	public JsonRequestBuilder authority(String authority) {
		this.authority = authority;
		return this;
	}

	public JsonRequestBuilder path(String path) {
		this.path = path;
		return this;
	}

	public JsonRequestBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public JsonRequestBuilder postParams(Map<String, Object> params) {
		this.postParams = params;
		return this;
	}
	
	public JsonRequestBuilder retryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public JsonRequestBuilder shouldCache(boolean shouldCache){
		this.cache = shouldCache;
		return this;
	}

	public JsonRequestBuilder scheme(String scheme){
		this.scheme = scheme;
		return this;
	}
	
	public JsonObjectRequest build() {
		validate();

		String url = buildUrl();
		JSONObject jsonObject;
		
		jsonObject = null;
		// Only methods that carry a body get one, and postParams wins over params. A POST with
		// both sends only postParams, and params are not added to the query string either, because
		// buildUrl adds them only for GET.
		if (method == Request.Method.POST || method == Request.Method.PUT
				|| method == Request.Method.DELETE) {
			if (postParams != null) {
				jsonObject = new JSONObject(postParams);
			} else if (params != null) {
				jsonObject = new JSONObject(params);
			}
		}

        JsonObjectRequest jsonRequest;
        if (this.asyncListener != null) {
            jsonRequest = new JsonObjectRequest(method, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            // A new thread is started per response, so asyncListener runs off the
                            // delivery thread and may overlap with other responses.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    asyncListener.onResponse(response);
                                }
                            }).start();

                        }
                    }, errorListener);
        } else {
            jsonRequest = new JsonObjectRequest(method, url, jsonObject,
                    listener, errorListener);
        }

        if(retryPolicy!=null){
        	jsonRequest.setRetryPolicy(retryPolicy);
        }

		jsonRequest.setShouldCache(cache);

        return jsonRequest;
	}

	private void validate() {
		if (authority == null) {
			throw new IllegalStateException("Builder must set authority.");
		}

		// Either listener satisfies this check; errorListener may stay null.
		if (asyncListener == null && listener == null) {
			throw new IllegalStateException("Builder must set listener.");
		}
	}

	private String buildUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.authority(authority);
		if(scheme!=null){
			builder.scheme(scheme);
		} else {
			builder.scheme("https");
		}
		if (StringUtils.isNotBlank(path)) {
			// The path is appended already encoded, so "v2/ugc/comments" keeps its slashes as
			// segment separators.
			builder.appendEncodedPath(path);
		}

		if (method == Request.Method.GET && params != null
				&& params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
		}

		// Keep ':' unencoded in the resulting URL
		String url = builder.build().toString();
		// Undoes Uri.Builder's encoding of colons: a query value "a:b" is encoded as "a%3Ab" and
		// comes back as "a:b". This applies to every "%3A" in the URL.
		url = url.replace("%3A", ":");

		return url;
	}
}
