/*
 * Turns a top-news push JSON payload into an app-wide broadcast carrying the story id, the
 * headline and the short share URL. onNotificationReceived checks the stored enable flag and calls
 * parseResponse to fill three fields. It broadcasts only when the id and the headline are both
 * non-blank. The fields are instance state passed between the two methods, so parseResponse must
 * run just before they are read.
 */
package com.yahoo.doubleplay.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNewsPushNotificationHandler implements IPushNotificationHandler {
	
	private static final String TAG = TopNewsPushNotificationHandler.class.getSimpleName();
	
	private Context context;
	private String topNewsId;
	private String topNewsHeadline;
	private String topNewsUrl;
	
	public TopNewsPushNotificationHandler(Context context) {
		this.context = context;
	}

    @Override
	public void onNotificationReceived(JSONObject payload) {
		
		// Top news is gated by the "BreakingNewsEnabled" key, which counts as enabled when it has
		// never been stored.
		boolean topNewsEnabled = SharedStore.getInstance().getBoolean("BreakingNewsEnabled", true);
		if(payload == null || !topNewsEnabled){
			return;
		}
		
		parseResponse(payload);
		if (StringUtils.isNotBlank(topNewsId) && StringUtils.isNotBlank(topNewsHeadline)) {
			Intent intent = new Intent("com.yahoo.doubleplay.notifications.ACTION_TOP_NEWS_NOTIFICATION_RECEIVED");
			intent.putExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_ID", topNewsId);
			intent.putExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_HEADLINE", topNewsHeadline);
			intent.putExtra("com.yahoo.doubleplay.notifications.KEY_TOP_NEWS_SHARE_URL", topNewsUrl);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Clears all three fields first, so values from an earlier payload never carry over. The
	 * values are read in the order id, headline, URL, and a JSONException stops at the failing
	 * read. For example, a payload with "gbn.id" and "alert-body" but no "shortUrl" keeps the id
	 * and the headline, and the broadcast still goes out with a null URL.
	 */
	public void parseResponse(JSONObject response) {
		topNewsId = null;
		topNewsHeadline = null;
		topNewsUrl = null;
		try {
			JSONObject gbn = response.getJSONObject("gbn");
			topNewsId = gbn.getString("id");
			topNewsHeadline = response.getString("alert-body");
			topNewsUrl = response.getString("shortUrl");
		} catch(JSONException e) {
			Log.e(TAG, "Exception thrown while parsing Top news notification response");
			e.printStackTrace();
		}
	}

    @Override
	public String getSubscriptionTopic() {
		return "gondor_homerun_news";
	}

    @Override
	public String getNotificationId() {
		return "gbn";
	}
	
	public static void clearTopNewsNotifications(Context context) {
        try {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels only the notification posted under id 2001 with no tag. Any exception is
            // logged at debug level and swallowed.
            manager.cancel(2001);
        } catch (Exception e) {
            Log.d(TAG, "Exception while clearing top news notifications: " + e.getMessage());
        }
	}
}
