/*
 * Handles marketing push JSON and drops payloads outside the default locale. parseResponse reads
 * the title from the nested marketing_message object and the message from top-level alert-body. A
 * pair with both values non-blank is broadcast with both values. Unlike the news handlers it
 * checks no stored on/off setting, and its subscription topic depends on a stored value.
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

public class MarketingPushNotificationHandler implements IPushNotificationHandler {
    private static final String TAG = MarketingPushNotificationHandler.class.getSimpleName();
    private Context context;

    private String marketingMessage;
    private String marketingTitle;

    public MarketingPushNotificationHandler(final Context context) {
        this.context = context;
    }

    @Override
    public void onNotificationReceived(final JSONObject jsonObject) {
        if (jsonObject == null || !LocaleManager.getInstance().isCurrentLocaleDefault()) {
            return;
        }

        parseResponse(jsonObject);

        if (StringUtils.isNotBlank(marketingTitle) && StringUtils.isNotBlank(marketingMessage)) {
            Intent intent = new Intent("com.yahoo.doubleplay.notifications.ACTION_MARKETING_NOTIFICATION_RECEIVED");
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_MARKETING_MESSAGE_HEADLINE", marketingMessage);
            intent.putExtra("com.yahoo.doubleplay.notifications.KEY_MARKETING_MESSAGE_TITLE", marketingTitle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * On any missing key both fields are nulled in the catch, so a partial parse never leaves a
     * new title beside an old message.
     */
    public void parseResponse(final JSONObject jsonObject) {
        try {
            JSONObject marketingMessageJsonObj = jsonObject.getJSONObject("marketing_message");
            marketingTitle = marketingMessageJsonObj.getString("title");
            marketingMessage = jsonObject.getString("alert-body");
        } catch (final JSONException e) {
            marketingTitle = null;
            marketingMessage = null;
            Log.e(TAG, "Exception thrown while parsing marketing notification response");
            e.printStackTrace();
        }
    }

    @Override
    public String getSubscriptionTopic() {
        // Returns null when no v0b_cookie value is stored or it is blank; otherwise the topic is
        // the fixed prefix followed by that value.
        String topic = null;
        String bCookie = SharedStore.getInstance().getString("v0b_cookie", null);
        if (StringUtils.isNotBlank(bCookie)) {
            topic = "marketing_homerun_" + bCookie;
        }
        return topic;
    }

    @Override
    public String getNotificationId() {
        return "marketing_message";
    }
}
