/*
 * Handles raw local news push JSON. onNotificationReceived checks the stored
 * LocalNewsNotificationEnabled flag. parseResponse then reads the id from the nested lbn object
 * and the headline from top-level alert-body into instance fields. The pair is broadcast, with the
 * extras LocalNewsNotificationReceiver reads, only when both are non-blank and LocaleManager
 * reports the default locale.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNewsPushNotificationHandler implements IPushNotificationHandler {

    private static final String TAG = LocalNewsPushNotificationHandler.class.getSimpleName();
    private Context context;

    private String localNewsId;
    private String localNewsHeadline;

    public LocalNewsPushNotificationHandler(final Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public void onNotificationReceived(final JSONObject jsonObject) {
        boolean isLocalNewsEnabled = SharedStore.getInstance().getBoolean("LocalNewsNotificationEnabled", true);
        if (jsonObject == null || !isLocalNewsEnabled) {
            return;
        }

        parseResponse(jsonObject);

        // In a non-default locale, a parsed push is dropped even when both values are valid.
        if (StringUtils.isNotBlank(localNewsId) && StringUtils.isNotBlank(localNewsHeadline)
                && LocaleManager.getInstance().isCurrentLocaleDefault()) {
            Intent intent = new Intent("com.yahoo.doubleplay.notifications.ACTION_LOCAL_NEWS_NOTIFICATION_RECEIVED");
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_LOCAL_NEWS_ID", localNewsId);
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_LOCAL_NEWS_HEADLINE", localNewsHeadline);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Fields are cleared only in the catch, so each call either sets both from the payload or
     * leaves both null. Example: a payload with lbn but no alert-body sets the id, then the
     * headline lookup throws, and both end null.
     */
    public void parseResponse(final JSONObject jsonObject) {
        try {
            JSONObject localNewsJsonObj = jsonObject.getJSONObject("lbn");
            localNewsId = localNewsJsonObj.getString("id");
            localNewsHeadline = jsonObject.getString("alert-body");
        } catch (final JSONException e) {
            localNewsId = null;
            localNewsHeadline = null;
            Log.e(TAG, "Exception thrown while parsing local news notification response");
        }
    }

    @Override
    public String getSubscriptionTopic() {
        return "gondor_local_news";
    }

    @Override
    public String getNotificationId() {
        return "lbn";
    }
}
