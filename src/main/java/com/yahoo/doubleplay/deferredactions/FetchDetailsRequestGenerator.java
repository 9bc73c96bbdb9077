/*
 * Inflates stream items that are stored only as IDs. createDeferredRequestObject loads a page of
 * IDs from the content provider, getRequestParams turns the uninflated ones into a comma-joined
 * uuids parameter, and handleResponse stores the returned contents. The contentIds field links
 * these steps, so createDeferredRequestObject must run before a response is handled. After
 * storing, returned items get status 2 and requested IDs missing from the response are deleted;
 * outcomes are announced with NewsInflatedEvent, InflateDataErrorEvent or
 * InflateNetworkErrorEvent.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.InflateNetworkErrorEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.CommentMeta;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FetchDetailsRequestGenerator extends DeferredRequestGenerator {

	private static final String TAG = "FetchDetailsRequestGenerator";

	private ContentProviderHelper contentProvider;
	private CategoryFilters categoryFilters;
	private String cid;
	private int size;
	private String locale;
	private String region;
	public String requestUri;

	/**
	 * IDs loaded by createDeferredRequestObject and reused by handleResponse to find what the
	 * server left out; null until the request object is built.
	 */
	private List<ContentId> contentIds;

	/**
	 * A blank URI is rejected up front, so getUri never returns blank. Locale and region are
	 * captured once here, so a later locale change does not affect this generator.
	 */
	public FetchDetailsRequestGenerator(Context context, CategoryFilters filters, String cid, int size, String requestUri) {
		if (StringUtils.isBlank(requestUri)) {
			throw new IllegalArgumentException("A valid request uri must be passed");
		}
		this.contentProvider = ContentProviderFactory.getContentProvider(context);
		this.categoryFilters = filters;
		this.cid = cid;
		this.size = size;

		this.locale = LocaleManager.getInstance().getLocaleForApi();
		this.region = LocaleManager.getRegion(locale);
		this.requestUri = requestUri;
	}

	public String getUri() {
		return requestUri;
	}

	public Map<String, String> getRequestParams() {
		Map<String, String> params;

		// With no loaded IDs the parameters are an empty map, which is the state before
		// createDeferredRequestObject runs.
		if (contentIds != null && contentIds.size() > 0) {
			String parameterizedUuids = getParameterizedUuids(contentIds);
			params = new HashMap<String, String>();
			params.put("uuids", parameterizedUuids);
			params.put("device_os", DEVICE_OS_NUM_ANDROID);
			// lang and region are sent together or not at all.
			if (StringUtils.isNotBlank(locale) && StringUtils.isNotBlank(region)) {
				params.put("lang", locale);
				params.put("region", region);
			}
		} else {
			params = Collections.emptyMap();
		}

		return params;
	}

	@Override
	public BaseModel handleResponse(JSONObject jsonResponse) {
		BatchedContents contents = populateContentsFromJson(jsonResponse);
		// Relies on the contentIds loaded when the request was built to work out which requested
		// IDs came back.
		processContentsAndBroadcast(contentIds, contents);
		return null;
	}

	public DeferredRequest createDeferredRequestObject() {
		DeferredRequest deferredRequest = null;
		// Loads IDs for this category, cid and size, and keeps them in the field for the response
		// step.
		contentIds = contentProvider.getIds(categoryFilters.toDbValue(), cid, size);

		if (contentIds != null && contentIds.size() > 0) {
			Map<String, String> params = getRequestParams();
			deferredRequest = new DeferredRequest(requestUri);
			deferredRequest.setParams(params);
		} else {
			// No request is made here and null is returned; NewsInflatedEvent is still posted if
			// the provider reports a positive uninflated count after cid, otherwise an error
			// saying there are no more IDs.
			int uninflatedContentCount = contentProvider.getUninflatedStreamSizeAfterId(categoryFilters.toDbValue(), cid);
			if (uninflatedContentCount > 0) {
				EventBus.getDefault().post(new NewsInflatedEvent(categoryFilters));
			} else {
				EventBus.getDefault().post(new InflateDataErrorEvent("No more ids to inflate"));
			}
		}
		return deferredRequest;
	}

	@Override
	protected DeferredContentResponse.ExecuteOnFailCallback createFailureCallback() {
		return new DeferredContentResponse.ExecuteOnFailCallback() {
			@Override
			public void processOnFail(VolleyError error) {
				Log.e(TAG, String.format("Unable to get stream data due to: %s", error.getMessage()));
				EventBus.getDefault().post(new InflateNetworkErrorEvent(error));
			}
		};
	}

	/**
	 * Only IDs with status 0 are sent; for example, a(0), b(2), c(0) gives "a,c", and a list with
	 * no status-0 IDs gives an empty string.
	 */
	private String getParameterizedUuids(List<ContentId> contentIds) {
		List<String> uuids = new ArrayList<String>();

		if (contentIds != null && contentIds.size() > 0) {
			for (ContentId id : contentIds) {
				// only ids that have not been inflated yet
				if (id.getStatus() == 0) {
					uuids.add(id.getUuid());
				}
			}
		}
		return TextUtils.join(",", uuids);
	}

	private void processContentsAndBroadcast(final List<ContentId> uninflatedIds, final BatchedContents inflatedContents) {
		try {
			// Any exception while storing becomes InflateDataErrorEvent; the boolean from
			// processContents is ignored, so an empty response still posts NewsInflatedEvent.
			processContents(inflatedContents, uninflatedIds);
			EventBus.getDefault().post(new NewsInflatedEvent(categoryFilters));
		} catch (Exception e) {
			Log.e(TAG, String.format("Unable to process contents due to: %s.", e.getMessage()));
			EventBus.getDefault().post(new InflateDataErrorEvent("Unable to process contents"));
		}
	}

	private boolean processContents(BatchedContents inflatedContents, List<ContentId> uninflatedIds) {
		boolean inserted = false;
		List<Content> contents = inflatedContents.getContents();
		List<CommentMeta> commentMetas = inflatedContents.getCommentMetas();
		// Runs before the storage step, so missing IDs are deleted even when the response held no
		// contents.
		removeUninflatedIds(contents, uninflatedIds);

		if (contents != null && contents.size() > 0) {
			inserted = true;
			// Contents, then their comment metadata, then the status update are written, and only
			// when at least one content came back.
			contentProvider.putContents(contents);
			contentProvider.insertCommentMetaData(commentMetas);
			contentProvider.updateInflatedStatus(contents, 2, categoryFilters.toDbValue());
		}

		return inserted;
	}

	/**
	 * Remove uninflated uuids from db, uninflated ids are those that are
	 * present in the array passed to the inflate contents api but missing from
	 * the response.
	 */
	private void removeUninflatedIds(List<Content> inflatedContents, List<ContentId> uninflatedIds) {
		// Nothing is removed unless fewer contents came back than IDs were loaded; the comparison
		// counts every loaded ID, not just status-0 ones. For example, 5 loaded IDs with 3 at
		// status 0 and 2 returned: 2 < 5, so any of the 3 status-0 UUIDs absent from the response
		// is removed.
		Log.d(TAG, String.format("Inflated %d contents out of %d IDs.", inflatedContents.size(), uninflatedIds.size()));
		if (inflatedContents.size() < uninflatedIds.size()) {
			Set<String> uninflated = new HashSet<String>();
			for (ContentId id : uninflatedIds) {
				String uuid = id.getUuid();
				// only ids that were sent in the request
				if (id.getStatus() == 0) {
					uninflated.add(uuid);
				}
			}

			// Taking out the returned UUIDs leaves exactly the requested ones the server omitted.
			for (Content content : inflatedContents) {
				String uuid = content.getUuid();
				uninflated.remove(uuid);
			}

			List<ContentId> ids = new ArrayList<ContentId>();
			for (String uuid : uninflated) {
				// Each leftover UUID is wrapped in a ContentId, with null and -1 for the other
				// arguments, because removeIds takes ContentId objects.
				ids.add(ContentId.createInstance(uuid, null, -1));
			}

			Log.w(TAG, String.format("Unable to inflate %d IDs.", ids.size()));
			contentProvider.removeIds(categoryFilters.toDbValue(), ids);
		}
	}

	private BatchedContents populateContentsFromJson(JSONObject response) {
		return BatchedContents.create(response);
	}
}
