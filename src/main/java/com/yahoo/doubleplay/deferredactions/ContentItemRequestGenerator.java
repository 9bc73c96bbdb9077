/*
 * Fetches one content item by UUID outside the stream: getUri and getRequestParams describe the
 * request, and handleResponse stores the parsed contents and announces the outcome. Success and
 * failure are both signalled through EventBus events carrying the same UUID, so listeners can
 * match a reply to their request. handleResponse always returns null, so no model is handed on to
 * the UI-thread callback.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.io.event.ContentItemFetchErrorEvent;
import com.yahoo.doubleplay.io.event.ContentItemFetchedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.utils.RequestUtils;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContentItemRequestGenerator extends DeferredRequestGenerator {
	private ContentProviderHelper mContentProvider;
	private String mUuid;
	private String mUriPath;
	private String mUuidParamKey;

	/**
	 * Non-Stream Content item fetch request generator
	 * 
	 * @param context
	 *            the context
	 * @param uuid
	 *            UUID of the content item
	 * @param uriPath
	 *            the request uri path
	 * @param uuidParamKey
	 *            the uuid key param
	 */
	public ContentItemRequestGenerator(Context context, String uuid, String uriPath, String uuidParamKey) {
		// The content provider is resolved once here and used later by handleResponse to store
		// results.
		this.mContentProvider = ContentProviderFactory.getContentProvider(context);
		this.mUuid = uuid;
		this.mUriPath = uriPath;
		this.mUuidParamKey = uuidParamKey;
	}

	@Override
	public String getUri() {
		// The path is returned only when both the UUID and the path are non-blank, otherwise null;
		// for example, uuid "" with path "/item" gives null.
		String uri = null;
		if (!StringUtils.isBlank(mUuid) && !StringUtils.isBlank(mUriPath)) {
			uri = mUriPath;
		}

		return uri;
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		String locale = LocaleManager.getInstance().getLocaleForApi();
		String region = LocaleManager.getRegion(locale);

		// A blank caller-supplied key falls back to the default key from RequestUtils, so the UUID
		// is always sent under some key.
		String uuidKey = mUuidParamKey;
		if (StringUtils.isBlank(uuidKey)) {
			uuidKey = RequestUtils.getDefaultContentFetchUuidParamKey();
		}

		params.put(uuidKey, mUuid);
		params.put("region", region);
		params.put("lang", locale);

		return params;
	}

	@Override
	public BaseModel handleResponse(JSONObject response) {
		BatchedContents contents = BatchedContents.create(response);
		List<Content> inflatedContents = contents.getContents();

		// An empty parse result is reported as a fetch error for this UUID rather than as success,
		// and nothing is stored.
		if (inflatedContents.isEmpty()) {
			EventBus.getDefault().post(new ContentItemFetchErrorEvent(mUuid));
		} else {
			// Contents are stored under the category of the first item, or "NEWS" when that is
			// missing; the third argument is passed as null.
			mContentProvider.putStream(extractCategory(contents), inflatedContents, null);
			EventBus.getDefault().post(new ContentItemFetchedEvent(mUuid));
		}

		return null;
	}

	@Override
	protected DeferredContentResponse.ExecuteOnFailCallback createFailureCallback() {
		// Overrides the base callback so a network failure posts the same
		// ContentItemFetchErrorEvent as an empty response, not RefreshNetworkErrorEvent.
		return new DeferredContentResponse.ExecuteOnFailCallback() {
			@Override
			public void processOnFail(
					VolleyError error) {
				EventBus.getDefault().post(
						new ContentItemFetchErrorEvent(mUuid));
			}
		};
	}

	/**
	 * Only the first content's category is consulted; a null batch, an empty list or a blank
	 * category all give the default "NEWS".
	 */
	private String extractCategory(BatchedContents batchedContents) {
		String category = "NEWS";

		if (batchedContents != null) {
			List<Content> contents = batchedContents.getContents();
			if (contents != null && !contents.isEmpty()) {
				String contentCategory = contents.get(0).getCategory();
				if (StringUtils.isNotBlank(contentCategory)) {
					category = contentCategory;
				}
			}
		}

		return category;
	}
}
