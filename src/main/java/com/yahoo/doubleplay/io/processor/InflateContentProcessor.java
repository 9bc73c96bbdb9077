/*
 * Fetches full content for stream items that are stored only as IDs, then stores that content and
 * reports the result on EventBus. doProcess copies the intent extras into fields, then asks the
 * content provider for up to size IDs after cid in the category stream. If there are any, the
 * status-0 IDs are joined into one uuid parameter and a request to v1/newsitems is queued. Its
 * success listener stores the returned contents, marks them displayable, removes IDs the server
 * did not return and posts NewsInflatedEvent. With no IDs, the event posted depends on whether
 * uninflated items remain after cid.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.NewsInflateErrorEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor that inflates the news items of a stream.
 */
public class InflateContentProcessor extends Processor {

    private static final String URI = "v1/newsitems";

    private static final String TAG = "InflateContentProcessor";

    /**
     * Sent as the device_os parameter in each inflate request.
     */
    private static final String DEVICE_OS_NUM_ANDROID = "2";

    private ContentProviderHelper contentProvider;

    /**
     * Status written to freshly stored contents by updateInflatedStatus, while IDs with status 0
     * are the ones still waiting to be inflated.
     */
    private static final int STATUS_DISPLAY_IN_LISTVIEW = 2;

    /**
     * These five fields are overwritten by getExtrasFromIntent at the start of each doProcess
     * call, and the callback reads categoryFilters from the field when it runs rather than from a
     * captured copy.
     */
    private String cid;
    private CategoryFilters categoryFilters;
    private int size;
    private String language;
    private String region;

    /**
     * Create an instance of {@linkplain com.yahoo.doubleplay.io.processor.InflateContentProcessor}.
     *
     * @param context provides application context
     */
    public InflateContentProcessor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        getExtrasFromIntent(intent);

        List<ContentId> contentIds = getIdsToInflate(categoryFilters, cid, size);
        // A null or empty ID list skips the network request entirely.
        if (contentIds != null && contentIds.size() > 0) {
            String contentIdParameterizedUuids = getParameterizedUuids(contentIds);
            Map<String, String> params = createRequestParameters(contentIdParameterizedUuids, language, region);

            Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context, contentIds);
            JsonObjectRequest request = new HrRequestBuilder().path(URI).params(params)
                    .asyncListener(onSuccessListener).build();

            VolleyQueueManager.addToQueue(request);
        } else {
            // there may be some contents already enriched so posting an event.
            int sizeAfterCurrent = contentProvider.getUninflatedStreamSizeAfterId(
                    categoryFilters.toDbValue(), cid);

            // A positive count of uninflated items after cid posts NewsInflatedEvent, while a
            // count of zero posts NewsInflateErrorEvent instead.
            if (sizeAfterCurrent > 0) {
                Log.e(TAG, "getStreamSizeAfterId(category, cid) => " + String.valueOf(sizeAfterCurrent));
                EventBus.getDefault().post(new NewsInflatedEvent());
            } else {
                EventBus.getDefault().post(new NewsInflateErrorEvent());
            }
        }
    }

    /**
     * contentIds is captured so the callback can compare the returned contents with the IDs that
     * were requested.
     */
    private Response.Listener<JSONObject> createOnSuccessListener(final Context context, final List<ContentId> contentIds) {
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BatchedContents contents = populateContentsFromJson(response);
                processContentsAndBroadcast(context, contentIds, contents);
            }
        };
        return onSuccessListener;
    }

    private void getExtrasFromIntent(Intent intent) {
        cid = intent.getStringExtra("key_content_cid");
        categoryFilters = intent.getParcelableExtra("key_category_filters");
        // Defaults to 10 IDs per request when the intent has no key_contents_size extra.
        size = intent.getIntExtra("key_contents_size", 10);
        language = intent.getStringExtra("key_lang");
        region = intent.getStringExtra("key_region");
    }

    private List<ContentId> getIdsToInflate(CategoryFilters categoryFilters, String currentContentId,
            int pageSize) {
        List<ContentId> contentIds = contentProvider.getIds(
                categoryFilters.toDbValue(), currentContentId, pageSize);

        return contentIds;
    }

    /**
     * Builds the comma-separated uuid value from status-0 IDs only, e.g. a (status 0), b (status
     * 2), c (status 0) give "a,c".
     */
    private String getParameterizedUuids(List<ContentId> contentIds) {
        List<String> filteredContentIds = new ArrayList<String>();
        if (contentIds != null && contentIds.size() > 0) {
            for (ContentId id : contentIds) {
                // status 0 marks an ID that still has to be inflated
                if (id.getStatus().intValue() == 0) {
                    filteredContentIds.add(id.getId());
                }
            }
        }

        return TextUtils.join(",", filteredContentIds);
    }

    private Map<String, String> createRequestParameters(String parameterizedUuids, String langauge, String region) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(RequestParamKeys.UUID, parameterizedUuids);
        params.put(RequestParamKeys.ALL_CONTENT, "1");
        params.put(RequestParamKeys.DEVICE_OS, DEVICE_OS_NUM_ANDROID);

        // Language and region are sent only as a pair, so if either is blank both are left out of
        // the request.
        if (StringUtils.isNotBlank(langauge) && StringUtils.isNotBlank(region)) {
            params.put(RequestParamKeys.LANG, language);
            params.put(RequestParamKeys.REGION, region);
        }

        return params;
    }

    /**
     * Returns true when at least one content was stored, after first writing the contents and then
     * setting their status to STATUS_DISPLAY_IN_LISTVIEW for the current category.
     */
    private boolean processContents(BatchedContents inflatedContents, List<ContentId> idsToInflate) {
        List<Content> contents = inflatedContents.getContents();

        removeUninflatedIds(contents, idsToInflate);

        boolean contentsInflated = false;
        if (contents != null && contents.size() > 0) {
            contentProvider.putContents(contents);
            contentProvider.updateInflatedStatus(contents, STATUS_DISPLAY_IN_LISTVIEW, categoryFilters.toDbValue());

            contentsInflated = true;
        }
        return contentsInflated;
    }

    /**
     * Removes from the category stream the status-0 IDs that the server did not return. For
     * example, if a, b and c have status 0 and a and c come back, the set ends as {b} and only b
     * is removed. This check runs only when fewer contents than requested IDs arrive, and
     * idsToInflate counts IDs of every status.
     */
    private void removeUninflatedIds(List<Content> inflatedContents, List<ContentId> idsToInflate) {
        Log.d(TAG, String.format("Inflated %d contents out of %d IDs.", inflatedContents.size(), idsToInflate.size()));

        if (inflatedContents.size() < idsToInflate.size()) {
            Set<String> uninflatedContentIds = new HashSet<String>();
            for (ContentId contentId : idsToInflate) {
                if (contentId.getStatus().intValue() != 0) {
                    continue;
                }
                String id = contentId.getId();
                uninflatedContentIds.add(id);
            }

            for (Content content : inflatedContents) {
                String id = content.getId();
                uninflatedContentIds.remove(id);
            }

            List<ContentId> idsToBeRemoved = new ArrayList<ContentId>();
            for (String id : uninflatedContentIds) {
                // Only the ID string is needed for removal, so the other two constructor arguments
                // are null.
                idsToBeRemoved.add(new ContentId(id, null, null));
            }

            Log.w(TAG, String.format("Unable to inflate %d IDs.", idsToBeRemoved.size()));
            contentProvider.removeIds(categoryFilters.toDbValue(), idsToBeRemoved);
        }
    }

    private void processContentsAndBroadcast(Context context, List<ContentId> contentIds, BatchedContents contents) {
        try {
            // The boolean result is ignored, so NewsInflatedEvent is posted even when nothing was
            // stored. Any exception from storing is logged, and then NewsInflateErrorEvent is posted.
            processContents(contents, contentIds);

            EventBus.getDefault().post(new NewsInflatedEvent());
        } catch (Exception e) {
            Log.e(TAG, String.format("Unable to process contents due to: %s.", e.getMessage()));
            EventBus.getDefault().post(new NewsInflateErrorEvent());
        }
    }

    /**
     * A parse failure is logged, and the still-empty BatchedContents is returned anyway, so the
     * caller goes on to process it.
     */
    private BatchedContents populateContentsFromJson(JSONObject response) {
        BatchedContents contents = new BatchedContents();
        try {
            contents.fillFromJson(response.getJSONObject("result"));
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse BatchedContents", e);
        }

        return contents;
    }
}
