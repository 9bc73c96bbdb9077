/*
 * Loads the next page of the sports feed and appends it to the stored stream for the category.
 * getRequestParams asks for ten items starting at the size given to the constructor, and
 * handleResponse parses the batch and passes it to processContentsAndBroadcast. That method
 * appends the items with their comment metadata and posts NewsInflatedEvent carrying the appended
 * count. Storage failures post InflateDataErrorEvent; network failures use the base class's
 * default callback.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;

import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FetchSportsDetailsRequestGenerator extends DeferredRequestGenerator {
	private static final String TAG = "FetchSportsDetailsRequestGenerator";

	private ContentProviderHelper contentProvider;
	private CategoryFilters categoryFilters;
	private int size;

	public FetchSportsDetailsRequestGenerator(Context context, CategoryFilters filters, String cid, int size) {
		this.contentProvider = ContentProviderFactory.getContentProvider(context);
		this.categoryFilters = filters;
		// size is the paging offset later sent as start.
		this.size = size;
	}

	public String getUri() {
		return DeferredRequest.Resource.SPORTSFEED_URI.getResource();
	}

	public Map<String, String> getRequestParams() {
		// Paging is added on top of the category's own URL parameters, so that map must accept
		// put; for example, size 20 asks for ten items starting at 20.
		Map<String, String> params = categoryFilters.toUrlParams();
		params.put("count", "10");
		params.put("start", String.valueOf(size));
		return params;
	}

	@Override
	public BaseModel handleResponse(JSONObject jsonResponse) {
		BatchedContents contents = BatchedContents.create(jsonResponse);
		processContentsAndBroadcast(contents);
		return null;
	}

	private void processContentsAndBroadcast(final BatchedContents inflatedContents) {
		int contentsInserted = 0;
		try {
			List<Content> contents = inflatedContents.getContents();

			if (contents != null && contents.size() > 0) {
				// The event carries the number of items appended, which is 0 for an empty page. If
				// an exception is thrown, InflateDataErrorEvent is posted instead.
				contentsInserted = contentProvider.appendToStream(categoryFilters.toDbValue(), contents);
				contentProvider.insertCommentMetaData(inflatedContents.getCommentMetas());
			}
			EventBus.getDefault().post(new NewsInflatedEvent(contentsInserted, categoryFilters));
		} catch (Exception e) {
			Log.e(TAG, String.format("Unable to process contents due to: %s.", e.getMessage()));
			EventBus.getDefault().post(new InflateDataErrorEvent("Unable to process contents"));
		}
	}
}
