/*
 * Handles raw breaking news push JSON. onNotificationReceived checks the stored
 * BreakingNewsEnabled flag. parseResponse then pulls the story id from the nested BN object and
 * the headline from the top-level alert-body field into two instance fields. When both are
 * non-blank, the pair is sent as a system-wide broadcast whose action and extra keys match those
 * BreakingNewsNotificationReceiver reads.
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

public class BreakingNewsPushNotificationHandler implements IPushNotificationHandler {

    private static final String TAG = BreakingNewsPushNotificationHandler.class.getSimpleName();
    private Context context;

    private String breakingNewsId;
    private String breakingNewsHeadline;

    public BreakingNewsPushNotificationHandler(final Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Cancels notification id 2000, the id the breaking news receiver posts under. Any exception,
     * such as a null service, is only logged at debug level.
     */
    public static void clearBreakingNewsNotifications(Context appContext) {
        try {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(2000);
        } catch (Exception e) {
            Log.d(TAG, "Exception while clearing breaking news notifications: " + e.getMessage());
        }
    }

    @Override
    public void onNotificationReceived(final JSONObject jsonObject) {
        boolean isBreakingNewsEnabled = SharedStore.getInstance().getBoolean("BreakingNewsEnabled", true);
        // A null payload or the setting turned off ends the call before parsing, leaving the
        // fields from any earlier call untouched.
        if (jsonObject == null || !isBreakingNewsEnabled) {
            return;
        }

        parseResponse(jsonObject);

        if (StringUtils.isNotBlank(breakingNewsId) && StringUtils.isNotBlank(breakingNewsHeadline)) {
            Intent intent = new Intent("com.yahoo.doubleplay.notifications.ACTION_BREAKING_NEWS_NOTIFICATION_RECEIVED");
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_BREAKING_NEWS_ID", breakingNewsId);
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_BREAKING_NEWS_HEADLINE", breakingNewsHeadline);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Both fields are cleared first, so a missing key leaves at least one of them null and the
     * caller's blank check sends nothing. Example: for {"BN":{"id":"x"}} with no alert-body, the
     * id becomes "x", then getString throws, and the headline stays null.
     */
    public void parseResponse(final JSONObject jsonObject) {
        breakingNewsId = null;
        breakingNewsHeadline = null;
        try {
            JSONObject breakingNewsJsonObj = jsonObject.getJSONObject("BN");
            breakingNewsId = breakingNewsJsonObj.getString("id");
            breakingNewsHeadline = jsonObject.getString("alert-body");
        } catch (final JSONException e) {
            Log.e(TAG, "Exception thrown while parsing breaking news notification response");
            e.printStackTrace();
        }
    }

    @Override
    public String getSubscriptionTopic() {
        return "breaking_news";
    }

    @Override
    public String getNotificationId() {
        return "BN";
    }
}
