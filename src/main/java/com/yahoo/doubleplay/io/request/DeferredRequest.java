/*
 * Builds and sends JSON requests to the news backend and exposes each result as a jdeferred
 * Promise. A request targets either a named Resource endpoint or a raw path. execute turns that
 * into an HrRequestBuilder call, picks GET, POST or DELETE from the resource, queues the Volley
 * request, and resolves or rejects the promise from the response callbacks. Static helpers choose
 * the stream-refresh resource and the item-details endpoint for a category.
 */
package com.yahoo.doubleplay.io.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.Map;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

public class DeferredRequest {

    /**
     * Endpoint paths relative to the backend host; EMPTY_RESOURCE has a blank path and marks
     * requests that send the raw path field instead.
     */
    public static enum Resource {
        EMPTY_RESOURCE(""),
        READ_COMMENTS("v2/ugc/comments"),
        READ_REPLIES("v2/ugc/replies"),
        CREATE_NEW_COMMENT("v2/ugc/create_comment"),
        /**
         * Shares its path with CREATE_NEW_COMMENT, so both post to the same endpoint.
         */
        REPLY_TO_COMMENT("v2/ugc/create_comment"),
        RATE_COMMENT("v2/ugc/rate_comment"),
        DELETE_COMMENT("v2/ugc/delete_comment"),
        REPORT_COMMENT("v2/ugc/report_abused_comment"),
        NEWSFEED_URI("v2/homerun/newsfeed"),
        NEWSFEED_LOCAL_URI("v2/localnews/newsfeed"),
        MAGAZINE_URI("v2/magazine/newsfeed"),
        FETCH_DETAILS_URI("v2/homerun/newsitems"),
        FETCH_LOCAL_DETAILS_URI("v2/localnews/newsitems"),
        FETCH_LOCATION_URI("v2/localnews/location"),
        FETCH_NOTIFICATION_BANNER_URI("v2/breakingnews/banner"),
        FETCH_NOTIFICATION_CONTENT_URI("v2/breakingnews/justin"),
        FETCH_CONFIG_URI("v2/doubleplayconf"),
        USER_INTERESTS_URI("v2/homerun/interests"),
        SPORTSFEED_URI("v2/sports_news"),
        FEATURE_CARD_URI("v2/cards/featured"),
        POLL_POST_DATA("v2/ugc/poll_vote_post"),
        FETCH_DEEP_LINK_CONTENT_URI("v2/homerun/deeplink"),
        AUTHOR_STREAM_URI("v2/magazine/author_feed"),
        FINANCE_NEWSFED_URI("dp/newsfeed"),
        FINANCE_DETAILS_URI("dp/newsitems");
        	

        private final String resource;

		/**
		 * Case-insensitive match on the path string that returns the first match in declaration
		 * order, so "v2/ugc/create_comment" gives CREATE_NEW_COMMENT, never REPLY_TO_COMMENT; null
		 * or unmatched input gives null.
		 */
		public static Resource fromString(String resString) {
			if (resString != null) {
				for (Resource resource : Resource.values()) {
					if (resString.equalsIgnoreCase(resource.resource)) {
						return resource;
					}
				}
			}
			return null;
		}

        private Resource(String resource) {
            this.resource = resource;
        }

        public String getResource() {
            return resource;
        }
    }

	private Map<String, String> params;
	private Resource resource;
	private String path;
	private Map<String, Object> postParams;
	private String authority;
	
    public DeferredRequest (Resource resource){
    	
    	this.resource = resource;
    }

	/**
	 * Raw-path request: EMPTY_RESOURCE fails isValidResource, so execute sends this path.
	 */
	public DeferredRequest(String path){
		this(Resource.EMPTY_RESOURCE);
		this.path = path;
	}

	public DeferredRequest(String path, Map<String, String> params) {
        this(Resource.EMPTY_RESOURCE);
        this.params = params;
        this.path = path;
    }
	
	public void setParams(Map<String, String> params) {
        this.params = params;
    }
	
	/**
	 * Used for the JSON body of POST and DELETE in preference to params (see
	 * JsonRequestBuilder.build).
	 */
	public void setPostParams(Map<String, Object> params) {
		this.postParams = params;
	}

    /**
     * Each call builds and queues a fresh request and returns a new promise, which settles on the
     * first of the success or error callbacks.
     */
    public Promise<JSONObject, VolleyError, Void> execute() {
    	
        final DeferredObject<JSONObject, VolleyError, Void> deferredObject = new DeferredObject<JSONObject, VolleyError, Void>();

        JsonRequestBuilder builder = new HrRequestBuilder();
		// Set the authority name if custom one is present
		if (authority != null) {
			builder.authority(authority);
		}

		// The listeners set here replace the logging error listener that HrRequestBuilder
		// installs. A resource with a non-blank path wins over path, so new
		// DeferredRequest(Resource.READ_COMMENTS) hits "v2/ugc/comments", while new
		// DeferredRequest("x") hits "x".
		JsonObjectRequest req = setMethod(builder).path(isValidResource(resource) ? resource.getResource() : path)
                            .params(params)
							.postParams(postParams)
                            .listener(createOnSuccessListener(deferredObject))
                            .errorListener(createOnFailureListener(deferredObject))
                            .build();
        VolleyQueueManager.addToQueue(req);
        
        return deferredObject.promise();
    }

    /**
     * The method depends only on the resource: the five write resources POST, DELETE_COMMENT uses
     * DELETE, and everything else, including raw-path requests, uses GET.
     */
    private JsonRequestBuilder setMethod(JsonRequestBuilder jsonRequestBuilder) {
        if(isPostRequest()) {
            jsonRequestBuilder.post();
        }else if(isDeleteRequest()) {
            jsonRequestBuilder.delete();
        }else {
            jsonRequestBuilder.get();
        }
        
        return jsonRequestBuilder;
    }

    private boolean isPostRequest() {
        return resource == Resource.CREATE_NEW_COMMENT ||
               resource == Resource.RATE_COMMENT ||
               resource == Resource.REPLY_TO_COMMENT ||
               resource == Resource.REPORT_COMMENT ||
               resource == Resource.POLL_POST_DATA;
    }
    
    private boolean isDeleteRequest() {
        return resource == Resource.DELETE_COMMENT;
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final DeferredObject<JSONObject, VolleyError, Void> deferredObject) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Guard keeps an already settled promise from being settled again.
                if(deferredObject.isPending()) {
                	deferredObject.resolve(response);
                }
            }
        };
    }

    private Response.ErrorListener createOnFailureListener(final DeferredObject<JSONObject, VolleyError, Void> deferredObject) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(deferredObject.isPending()) {
                    // networkResponse is null when no HTTP response arrived, such as on a timeout
                    // or with no connection, so the status code is logged only when present.
                    if(error.networkResponse!=null){
                        Log.e("DeferredRequest" , "Response Error: Status Code "+error.networkResponse.statusCode+"; "+error.toString());
                    }else{
                        Log.e("DeferredRequest" , "Response Error: "+error.toString());
                    }

                    deferredObject.reject(error);
                }
            }
        };
    }

	/**
	 * A null resource or one with a blank path, which covers EMPTY_RESOURCE, counts as invalid and
	 * makes execute fall back to path.
	 */
	private static boolean isValidResource(Resource resource) {
		return resource != null && StringUtils.isNotBlank(resource.getResource());
	}

	/**
	 * Local feed uses the local newsfeed resource; any other category uses the default newsfeed.
	 */
	public static Resource getRefreshStreamResourceType(CategoryFilters category){
		Resource requestType;
		if(category!=null && "LOCAL".equals(category.toString())){
			requestType = Resource.NEWSFEED_LOCAL_URI;
		} else {
			requestType = Resource.NEWSFEED_URI;
		}
		return requestType;
	}

	/**
	 * Returns a path, not a Resource. A null category gives the default details path and LOCAL
	 * gives the local details path. Any other category looks up its FeedSection: a section in
	 * "inflation" mode (any case) with a non-blank inflation URI uses that URI; otherwise, or when
	 * no section is found, the default details path is kept.
	 */
	public static String getFetchStreamRequestUri(Context context, CategoryFilters category){
		String requestType = Resource.FETCH_DETAILS_URI.getResource();
		if(category!=null && "LOCAL".equals(category.toString())){
			requestType = Resource.FETCH_LOCAL_DETAILS_URI.getResource();
		} else if (category != null) {
			FeedSection config = FeedSections.getInstance(context).get(category.toString());
			if(config!=null){
				String inflationEndPoint = config.getInflationUri();
				String mode = config.getMode();
				if(StringUtils.isNotBlank(inflationEndPoint) && mode!=null && mode.equalsIgnoreCase("inflation")){
					requestType = inflationEndPoint;
				} else {
					requestType = Resource.FETCH_DETAILS_URI.getResource();
				}
			}
		}
		return requestType;
	}
}
