/*
 * Base for processors that turn an Intent into a background network request and report results to
 * the app. process runs the subclass's doProcess and converts any exception it throws into a
 * global ACTION_ERROR_UNKNOWN broadcast; work done later in Volley listeners is outside that
 * catch. The protected helpers give subclasses shared ways to report: EventBus events for stream
 * success and failures, tracking values read from response metadata, and local broadcasts for
 * breaking-news state.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.doubleplay.io.event.NewsAddedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.event.RefreshDataErrorEvent;
import com.yahoo.doubleplay.io.event.RefreshNetworkErrorEvent;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.tracking.TrackingUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for simple network request processors.
 */
public abstract class Processor{
    private static final String TAG = "Processor";

    public void process(Context context, Intent intent) {
        try {
            // Only exceptions thrown while doProcess runs are caught here; listeners that run
            // after the request completes must handle their own.
            doProcess(context, intent);
        } catch (Exception e) {
            Log.e(TAG, String.format("Unknown error %s.",e.getMessage()));
            sendBroadcast(context, "com.yahoo.doubleplay.action.ACTION_ERROR_UNKNOWN");
        }
    }

    protected Response.ErrorListener createErrorListener(final Context context) {
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("Unable to get stream data due to: %s", error.getMessage()));
                // Every network failure becomes a RefreshNetworkErrorEvent, whichever request it
                // came from.
                broadcastFailure(error);
            }
        };
        return onErrorListener;
    }

    protected void sendBroadcast(Context context, String action){
        Intent intent = new Intent(action);
        // Unlike the breaking-news helpers, this goes through Context.sendBroadcast, so it is a
        // system-wide broadcast rather than a LocalBroadcastManager one.
        context.sendBroadcast(intent);

    }

    protected NewsFeed populateNewsFeedFromJson(final Context context, final JSONObject response) {
        NewsFeed feed = NewsFeed.createInstance(response);
        // Tracking values are updated from every parsed response, before checking whether it had
        // content.
        setCcodeAndRequestId(response);
        // A feed with null contents is still returned after the error event, so callers receive it
        // either way.
        if (feed.getContents() == null) {
            EventBus.getDefault().post(new RefreshDataErrorEvent("Empty Content was received."));
        }
        return feed;
    }

    protected void setCcodeAndRequestId(JSONObject response) {
        try{
            // Both keys are optional; a "meta" value that is not a JSON object raises
            // JSONException, which is only logged.
            if (response.has("meta")) {
                JSONObject metaObj = response.getJSONObject("meta");
                if (metaObj.has("ccode")) {
                    TrackingUtil.setCcode(metaObj.getString("ccode"));
                }
                if (metaObj.has("request_id")) {
                    TrackingUtil.setRequestId(metaObj.getString("request_id"));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, String.format("Unable to gather ccode and request_id: %s", e.getMessage()));
        }
    }

    protected abstract void doProcess(Context context, Intent intent)
            throws IOException, JSONException;

    protected void broadcastSuccess(final Context context, final boolean isCompleteRefresh,
                                    final CategoryFilters categoryFilters, final boolean scrollToTop) {
        if (isCompleteRefresh) {
            // A complete refresh is posted sticky, so a subscriber that registers later still
            // receives the latest one; appended content is posted as a normal event.
            EventBus.getDefault().postSticky(new NewsStreamRefreshedEvent(categoryFilters, scrollToTop));
        } else {
            EventBus.getDefault().post(new NewsAddedEvent(categoryFilters, scrollToTop));
        }
    }


    protected void broadcastFailure(final VolleyError error) {
        EventBus.getDefault().post(new RefreshNetworkErrorEvent(error));
    }

    protected void broadcastBreakingNewsAbsent(Context context){
        Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_ABSENT");
        // Breaking-news broadcasts stay inside the app through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void broadcastBreakingNewsUpdate(Context context, String breakingNewsId){
        Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_UPDATE");
        intent.putExtra("key_content_ids", breakingNewsId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
