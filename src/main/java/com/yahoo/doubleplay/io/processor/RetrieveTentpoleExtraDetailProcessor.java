/*
 * Downloads detail records for event nominees and stores them through the content provider. With a
 * uuid extra, one request asks for that uuid. Without it, every distinct detail_uuid in the
 * nominees table is requested in comma-separated batches of BATCH_UUID. Each response is parsed as
 * nominationDetail and stored only when it holds entries, and setNomineeDetailCursor is called
 * after queuing without waiting for any response.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveTentpoleExtraDetailProcessor extends Processor {

    private static final String TAG = RetrieveTentpoleExtraDetailProcessor.class.getSimpleName();
    private ContentProviderHelper contentProvider;
    private static final String URI = "/v1/specialevent/object_detail";
    private Response.Listener<JSONObject> onSuccessListener;
    private final ContentResolver contentResolver;
    private Cursor cursor;
    /**
     * Number of uuids sent per request in batch mode.
     */
    private static final int BATCH_UUID = 10;

    public RetrieveTentpoleExtraDetailProcessor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
        contentResolver = context.getContentResolver();
    }

    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        final String event_uuid ;

        event_uuid = intent.getStringExtra("uuid");

        // initialize parameter map
        final Map<String, String> params = new HashMap<String, String>();

        initOnSuccessListener(context);
        if (event_uuid != null) {
            params.put("device_os", Integer.toString(2));
            params.put("uuid", event_uuid);
            sendRequest(params);
        } else {
            // DISTINCT in the projection lists each detail uuid once, so no uuid is requested
            // twice in one pass.
            cursor = contentResolver.query(
                         StreamProvider.EVENTS_NOMINEES_URI,
                         new String[] {"DISTINCT detail_uuid"},
                         null,
                         null,
                         null);

            int i = 0;
            StringBuilder uuid = new StringBuilder();

            // Each uuid is followed by a comma, including the last one. With 23 uuids, requests go
            // out after the 10th and the 20th, and the remaining 3 are sent after the loop.
            while (cursor.moveToNext()) {
                uuid.append(cursor.getString(0))
                .append(',');
                i++;
                if (i == BATCH_UUID) {
                    i = 0;
                    final Map<String, String> params1 = new HashMap<String, String>();
                    params1.put("device_os", Integer.toString(2));
                    params1.put("uuid", uuid.toString());
                    sendRequest(params1);
                    uuid = new StringBuilder();
                }
            }
            cursor.close();

            // Sends the partial last batch. With an exact multiple of 10 rows, or no rows at all,
            // the builder is empty and nothing more is sent.
            if (!uuid.toString().isEmpty()) {
                final Map<String, String> params1 = new HashMap<String, String>();
                params1.put("device_os", Integer.toString(2));
                params1.put("uuid", uuid.toString());
                sendRequest(params1);
            }

            contentProvider.setNomineeDetailCursor();
        }
    }

    private void sendRequest(Map<String, String> params) throws IOException, JSONException {

        // Create request
        JsonObjectRequest request = new HrRequestBuilder()
            .path(URI)
            .params(params)
            .asyncListener(onSuccessListener)
            .build();

        // Add request to queue
        VolleyQueueManager.addToQueue(request);
    }

    private void initOnSuccessListener(final Context context) {

        // Shared by every request from this doProcess call, since all of them are built after it
        // is assigned.
        onSuccessListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {

                EventsFeed items;
                items = populateContentsFromJson(response, "nominationDetail");

                // Responses with no entries, including unparsed ones, store nothing and send no
                // broadcast.
                if (items.nomineeDetailContents != null && items.nomineeDetailContents.size() > 0) {
                    contentProvider.putNomineeDetail(items.nomineeDetailContents);
                }
            }

        };

    }


    private EventsFeed populateContentsFromJson(final JSONObject response, final String type) {

        final EventsFeed items = new EventsFeed();
        try {
            // A missing result object or bad data is only logged, and the feed is returned as
            // filled so far.
            final JSONObject jsonObject  = response.getJSONObject("result");
            items.fillEventsData(jsonObject, type);
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse events nomination due to", e);
        }

        return items;

    }

}
