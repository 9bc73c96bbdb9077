/*
 * Reports a user's interest changes to the server in one asynchronous Volley request through the
 * shared queue. Each UserInterest goes into exactly one set: liked, otherwise disliked, otherwise
 * deleted. An entity with neither flag set is therefore sent as deleted. Success responses are
 * ignored, and failures are only logged.
 */
package com.yahoo.doubleplay.provider;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.model.content.UserInterestUpdate;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.HrUrlUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class UserInterestRequest {

	private static String URI_UPDATE_INTERESTS = "v2/homerun/update_interests";

	public static void sendToUserIneterestStore(Iterable<UserInterest> entities) {

		// HashSets drop repeated terms within a set. The same term can still end up in two sets if
		// two entities carry it with different flags.
		Set<String> likedInterests = new HashSet<String>();
		Set<String> dislikedInterests = new HashSet<String>();
		Set<String> deletedInterests = new HashSet<String>();
		for (UserInterest entity : entities) {
			String tagTerm = entity.getTerm();
			if (entity.isLiked()) {
				likedInterests.add(tagTerm);
			} else if (entity.isDisliked()) {
				dislikedInterests.add(tagTerm);
			} else {
				deletedInterests.add(tagTerm);
			}
		}

		UserInterestUpdate requestBody = new UserInterestUpdate(likedInterests, dislikedInterests, deletedInterests);

		// The full URL comes from HrUrlUtils.buildUrl on the relative path. The method returns
		// once the request is queued, before any response arrives.
		JsonObjectRequest request = new JsonObjectRequest(HrUrlUtils.buildUrl(URI_UPDATE_INTERESTS),
				requestBody.toPostBody(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("UserInterestRequest", "Error submitting user interest update: " + error.getMessage());
					}
				});

		VolleyQueueManager.addToQueue(request);

	}

}
