/*
 * Base class for the deferred-request generators: a subclass supplies the URI, the parameters and
 * the JSON handling, and this class wires them into DeferredRequest and DeferredContentResponse
 * objects. The response object bundles handleResponse as its background callback together with a
 * UI-thread callback and a failure callback. Callers build the request with
 * createDeferredRequestObject and the matching response with one of the
 * createDeferredResponseObject overloads. Helpers at the end copy tracking values out of a
 * response's meta block.
 */
package com.yahoo.doubleplay.deferredactions;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.io.event.RefreshNetworkErrorEvent;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.tracking.TrackingUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeferredRequestGenerator {
	protected static final String DEVICE_OS_NUM_ANDROID = "2";

	private static final String RESPONSE_JSON_KEY_META = "meta";
	private static final String RESPONSE_JSON_KEY_RESULT = "result";
	private static final String RESPONSE_JSON_KEY_CCODE = "ccode";
	private static final String RESPONSE_JSON_KEY_REQUEST_ID = "request_id";

	private static final String TAG = "DeferredRequestGenerator";

	/**
	 * Get the URI path.
	 * 
	 * @return the uri
	 */
	protected abstract String getUri();

	/**
	 * Get the request parameters for the request
	 * 
	 * @return request parameters
	 */
	protected abstract Map<String, String> getRequestParams();

	/**
	 * Called through executeInBackgroundCallback with the raw JSON; the subclasses here store data
	 * and post events as side effects and return null.
	 */
	protected abstract BaseModel handleResponse(JSONObject response);

	/**
	 * Default UI callback, used whenever a caller passes no UI callback; it does nothing.
	 */
	protected final DeferredContentResponse.ExecuteOnUiThreadCallback uiThreadCallback = new DeferredContentResponse.ExecuteOnUiThreadCallback() {
		@Override
		public void processUiComponent(
				BaseModel contentObject) {
			// Default implementation is NOP
		}
	};

	/**
	 * Bridges the response object's background step to handleResponse, which dispatches to the
	 * subclass's implementation.
	 */
	protected final DeferredContentResponse.ExecuteInBackgroundCallback executeInBackgroundCallback = new DeferredContentResponse.ExecuteInBackgroundCallback() {
		@Override
		public BaseModel processModelComponent(JSONObject jsonObjResponse) {
			return handleResponse(jsonObjResponse);
		}
	};

	/**
	 * Reads getUri and getRequestParams at call time, so any state they depend on must already be
	 * set.
	 */
	public DeferredRequest createDeferredRequestObject() {
		return new DeferredRequest(getUri(), getRequestParams());
	}

	/**
	 * A null uiCallback is replaced with the no-op default; failCallback is passed on exactly as
	 * given.
	 */
	public DeferredContentResponse createDeferredResponseObject(DeferredContentResponse.ExecuteOnUiThreadCallback uiCallback, DeferredContentResponse.ExecuteOnFailCallback failCallback) {
		if (uiCallback == null) {
			uiCallback = uiThreadCallback;
		}
		return new DeferredContentResponse(executeInBackgroundCallback, uiCallback, failCallback);
	}

	public DeferredContentResponse createDeferredResponseObject(DeferredContentResponse.ExecuteOnUiThreadCallback uiCallback) {
		// Uses createFailureCallback, so a subclass override takes effect through this overload
		// and the no-argument one.
		return createDeferredResponseObject(uiCallback, createFailureCallback());
	}

	public DeferredContentResponse createDeferredResponseObject(DeferredContentResponse.ExecuteOnFailCallback failCallback) {
		return createDeferredResponseObject(uiThreadCallback, failCallback);
	}

	public DeferredContentResponse createDeferredResponseObject() {
		return createDeferredResponseObject(uiThreadCallback, createFailureCallback());
	}

	/**
	 * Default failure handling logs the message and posts RefreshNetworkErrorEvent; subclasses
	 * override this to post their own error events.
	 */
	protected DeferredContentResponse.ExecuteOnFailCallback createFailureCallback() {
		return new DeferredContentResponse.ExecuteOnFailCallback() {
			@Override
			public void processOnFail(VolleyError error) {
				Log.e(TAG, String.format("Unable to get stream data due to: %s", error.getMessage()));
				EventBus.getDefault().post(new RefreshNetworkErrorEvent(error));
			}
		};
	}

	/**
	 * Besides parsing the feed, records ccode and request id for tracking.
	 */
	protected NewsFeed populateNewsFeedFromJson(JSONObject response) {
		NewsFeed feed = NewsFeed.createInstance(response);
		setCcodeAndRequestId(response);
		return feed;
	}

	/**
	 * Reads meta.result[0].ccode and meta.result[0].request_id and passes each to TrackingUtil
	 * only when present; a missing level stops the walk quietly. For example,
	 * {"meta":{"result":[{"ccode":"x"}]}} sets only the ccode.
	 */
	protected void setCcodeAndRequestId(JSONObject response) {
		try {
			if (response.has(RESPONSE_JSON_KEY_META)) {
				JSONObject meta = response.getJSONObject(RESPONSE_JSON_KEY_META);

				if (meta != null) {
					if (meta.has(RESPONSE_JSON_KEY_RESULT)) {
						JSONArray resArray = meta.getJSONArray(RESPONSE_JSON_KEY_RESULT);

						if (resArray != null && resArray.length() > 0) {
							JSONObject resultObject = resArray.getJSONObject(0);

							if (resultObject != null) {
								if (resultObject.has(RESPONSE_JSON_KEY_CCODE)) {
									TrackingUtil.setCcode(resultObject.getString(RESPONSE_JSON_KEY_CCODE));
								}

								if (resultObject.has(RESPONSE_JSON_KEY_REQUEST_ID)) {
									TrackingUtil.setRequestId(resultObject.getString(RESPONSE_JSON_KEY_REQUEST_ID));
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// A value of the wrong JSON type is logged and ignored, so tracking problems never
			// reach the caller.
			Log.e(TAG, String.format("Unable to gather ccode and request_id: %s", e.getMessage()));
		}
	}
}
