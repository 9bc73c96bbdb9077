package com.yahoo.mobile.client.share.account;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.model.AuthNotificationInfo;
import com.yahoo.mobile.client.share.account.util.UIUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountVolleyAPI;
import com.yahoo.mobile.client.share.accountmanager.service.AccountKeyAuthService;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.platform.mobile.crt.service.push.RTIPush;
import com.yahoo.platform.mobile.crt.service.push.RTPushError;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

    private static final String TAG = "PushManager";

    private Context mContext;
    private RTIPush mPush;
    private RTIPush.INotifyListener mListener;
    private AccountManager mAccountManager;
    private final Handler mHandler;
    private final Map<String, Runnable> mClearTasks = new HashMap<>();

    /**
     * The listener is built once and kept, so disablePush passes the same instance that enablePush
     * registered.
     */
    public PushManager(final Context context, final RTIPush push) {
        mContext = context;
        mPush = push;
        mHandler = new Handler(context.getMainLooper());

        mListener = new RTIPush.INotifyListener() {
            @Override
            public void onNotify(final String topic, final String payloadType, final JSONObject jsonObj) {
                showNotification(topic, jsonObj);
            }

            @Override
            public void onFailure(final RTPushError error) {
                Log.e(TAG, "Failure while notification: " + error.getMsg());
            }
        };
    }

    /**
     * Post task to handler running on main thread.
     *
     * @param r       runnable to run
     * @param delayMs delay
     */
    private void postDelayedOnHandler(final Runnable r, final long delayMs) {
        // The handler is bound to the main looper, so the task runs on the main thread after the
        // delay.
        mHandler.removeCallbacks(null);
        mHandler.postDelayed(r, delayMs);
    }

    /**
     * Calculate the time until the notification expiry time.
     *
     * @param notificationExpiryTime that we are calculating the time to until. If this is null, we make one up
     * @return milliseconds until notification expiry or 0 if already expired
     */
    private long getNotificationTimeToLive(final Date notificationExpiryTime) {
        long timeToLive;

        // If the notificationExpiryTime is null or not set, set the notification to expire in 15 minutes
        if (notificationExpiryTime == null) {
            // 1000 * 60 * 15 = 900000 ms, well within int range before widening to long.
            timeToLive = 1000 * 60 * 15; // 15 minutes in milliseconds
        } else {
            // Calculate time until notification is invalid
            timeToLive = notificationExpiryTime.getTime() - new Date().getTime();

            // If it's already expired, we won't do anything
            if (timeToLive <= 0) {
                timeToLive = 0;
            }
        }

        return timeToLive;
    }

    /**
     * @param userSubscription Subscription model of user
     */
    public void enablePush(final RTIPush.Subscription userSubscription) {
        mPush.watchNotificationsBySubscription(userSubscription, mListener);
    }

    /**
     * @param userSubscription Subscription model of user
     */
    public void disablePush(final RTIPush.Subscription userSubscription) {
        mPush.stopWatchNotificationsBySubscription(userSubscription, mListener);
    }

    /**
     * @param subscription Subscription model of user
     * @param listener     listener to listen to results
     */
    public void subscribe(final RTIPush.Subscription subscription, final RTIPush.ISubResult listener) {
        mPush.subscribe(subscription, listener);
    }

    /**
     * @param subscription Subscription model of user
     * @param listener     listener to listen to results
     */
    public void unsubscribe(final RTIPush.Subscription subscription, final RTIPush.ISubResult listener) {
        // The shown notification for this yid is cleared before the subscription is removed.
        UIUtils.clearNotification(mContext, subscription.getYID().hashCode());
        mPush.unsubscribe(subscription, listener);
    }

    /**
     * Show notification according to the payload.
     *
     * @param topic    topic string
     * @param jsonPayload json object
     */
    private void showNotification(final String topic, final JSONObject jsonPayload) {
        // Only the "auth" topic is handled. Other topics are logged and ignored.
        if (!"auth".equals(topic)) {
            Log.e(TAG, "Unable to show notification. Expected topic 'auth', but was " + topic);
            return;
        }

        // Save the notification from the payload into the Account Manager
        mAccountManager = AccountManager.getInstance(mContext);
        AuthNotificationInfo authNotificationInfo = AuthNotificationInfo.fromJson(jsonPayload.toString());
        // A payload that AuthNotificationInfo cannot parse is dropped without a log entry.
        if (authNotificationInfo == null) {
            return;
        }

        String yid = authNotificationInfo.getYid();

        if (Util.isEmpty(yid)) {
            Log.e(TAG, "Unable to show notification. yid was null or empty");
            return;
        }

        long timeToLive = getNotificationTimeToLive(authNotificationInfo.getExpiryTime());
        // Zero means the expiry has passed. A missing expiry gets 15 minutes and is never dropped
        // here. Expired pushes return before the account's pending notification is updated.
        if (timeToLive == 0) {
            // This notification has expired
            return;
        }

        // The raw payload is stored as the account's pending notification before either path runs,
        // so silent pushes are recorded too.
        IAccount account = mAccountManager.getAccountSynchronized(yid);
        ((AccountManager.Account) account).updatePendingNotification(jsonPayload.toString());

        String authPath = "";
        if (!Util.isEmpty(authNotificationInfo.getAuthPath())) {
            authPath = authNotificationInfo.getAuthPath();
        }

        boolean silent = authNotificationInfo.isSilent();

        logNotification(yid, silent, topic);

        if (silent) {
            handleSilentNotification(yid, authPath);
        } else {
            handleWakeScreenNotification(yid, authNotificationInfo);
        }
    }

    /**
     * Handle silent auth notification.
     * @param yid of account
     * @param authPath authentication path
     */
    private void handleSilentNotification(final String yid, final String authPath) {
        // A silent push with no auth path sends no request. It is only stored and logged.
        if (!authPath.isEmpty()) {
            // Will get crumb for the specified YID
            IAccount account = mAccountManager.getAccountSynchronized(yid);
            String requestUrl = getRequestUrl(authPath);
            JsonObjectRequest request = buildVerificationRequest(requestUrl, yid, account.getCrumb());
            if (request != null) {
                AccountVolleyAPI.getInstance(mContext).addToRequestQueue(request);
            }
        }
    }

    /**
     * Handles notification by showing to user.
     *
     * @param yid                 of account
     * @param authNotificationInfo data from push notification
     */
    @SuppressWarnings("deprecation")
    private void handleWakeScreenNotification(final String yid, final AuthNotificationInfo authNotificationInfo) {
        // Internal intent used to start AuthorizationActivity.
        Intent iInternal = new Intent(mContext, AuthorizationActivity.class);
        iInternal.putExtra("yid", yid);

        // Extra telling the AuthorizationActivity that it was started by notif, so account in that activity will
        // always be the account that the notification is coming from, regardless of account switches
        iInternal.putExtra("INVOKED_BY_NOTIF", 1);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK clears
        // the task before the activity starts.
        iInternal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String authPath = "";
        if (!Util.isEmpty(authNotificationInfo.getAuthPath())) {
            authPath = authNotificationInfo.getAuthPath();
            iInternal.putExtra("path", authPath);
        }

        // Intent for yes and no button
        Intent iYes = null;
        Intent iNo = null;

        // Set extras if all required info present
        if (!Util.isEmpty(authNotificationInfo.getYesPath())
                && !Util.isEmpty(authNotificationInfo.getNoPath())) {

            iYes = new Intent(mContext, AccountKeyAuthService.class);
            iYes.putExtra("yid", yid);

            String authUrl = authNotificationInfo.getYesPath();
            iYes.putExtra("yes", authUrl);
            iYes.setAction("com.yahoo.android.account.auth.yes");
            iYes.putExtra("path", authPath);

            iNo = new Intent(mContext, AccountKeyAuthService.class);
            iNo.putExtra("yid", yid);
            authUrl = authNotificationInfo.getNoPath();
            iNo.putExtra("no", authUrl);
            iNo.setAction("com.yahoo.android.account.auth.no");
            iNo.putExtra("path", authPath);
        }

        buildNotificationAndNotify(iInternal, iYes, iNo, yid, authNotificationInfo);

        // Schedule a task to clear pending notification and notification drawer once it expires
        ClearNotificationTask clearTask = new ClearNotificationTask(mContext, mAccountManager,
                        yid);
        Runnable previousTask = mClearTasks.put(yid, clearTask);
        if (previousTask != null) {
            mHandler.removeCallbacks(previousTask);
        }
        postDelayedOnHandler(clearTask,
                getNotificationTimeToLive(authNotificationInfo.getExpiryTime()));
    }

    /**
     * Build compat notification and call notify.
     * @param iInternal for details
     * @param iYes      for yes button if present
     * @param iNo       for no button if present
     * @param yid       of account
     * @param authNotificationInfo data from push notification
     */
    private void buildNotificationAndNotify(final Intent iInternal,
                                            final Intent iYes, final Intent iNo,
                                            final String yid,
                                            final AuthNotificationInfo authNotificationInfo) {
        // Set all necessary properties and styling
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(mContext);
        // The content, yes and no PendingIntents use the yid hash, so each account keeps its own;
        // their actions keep yes and no distinct.
        // FLAG_UPDATE_CURRENT makes an existing one carry the extras of the latest notification.
        PendingIntent pInternal = PendingIntent.getActivity(mContext, yid.hashCode(), iInternal, PendingIntent.FLAG_UPDATE_CURRENT);
        String alertMessage = authNotificationInfo.getAlertMessage();
        notifBuilder.setContentIntent(pInternal)
                .setContentTitle(authNotificationInfo.getUsername())
                .setSmallIcon(UIUtils.getNotificationIconResourceId(mContext))
                .setContentText(alertMessage)
                .setStyle(new NotificationCompat
                        .BigTextStyle()
                        .bigText(alertMessage))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);

        // Set PendingIntents for yes and no actions if present
        if (iYes != null && iNo != null) {
            PendingIntent pYes = PendingIntent.getService(mContext, yid.hashCode(), iYes, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pNo = PendingIntent.getService(mContext, yid.hashCode(), iNo, PendingIntent.FLAG_UPDATE_CURRENT);
            notifBuilder
                    .addAction(R.drawable.yahoo_account_icon_no, mContext.getResources().getString(R.string.no), pNo)
                    .addAction(R.drawable.yahoo_account_icon_yes, mContext.getResources().getString(R.string.yes), pYes);
        }

        // Use the account's profile image for the notification
        IAccount account = AccountManager.getInstance(mContext).getAccountSynchronized(yid);
        // The notification id is derived from the yid, the same as in unsubscribe and
        // ClearNotificationTask. A newer push for the same account replaces the shown notification
        // instead of adding one.
        int notificationId = yid.hashCode();
        String imageUrl = account.getImageUri();

        UIUtils.showNotification(mContext, notificationId, imageUrl, notifBuilder);
    }

    /**
     * Build verification JsonObjectRequest for Volley.
     *
     * @param requestUrl upn request url, generated from push payload
     * @param yid        of account for which notification was received
     * @param crumb      for account to verify payload
     * @return JsonObjectRequest with error, and response listeners
     */
    private JsonObjectRequest buildVerificationRequest(final String requestUrl, final String yid, final String crumb) {
        String requestCrumb = crumb;

        // A missing crumb is still sent, as an empty "crumb" field.
        if (requestCrumb == null) {
            Log.w(TAG, "crumb was null, will use empty string as a placeholder");
            requestCrumb = "";
        }

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("crumb", requestCrumb);
        } catch (JSONException jsonEx) {
            Log.e(TAG, jsonEx.toString());
        }

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d(TAG, error.toString());
            }
        };

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                Log.d(TAG, response.toString());
            }
        };


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                requestUrl, jsonBody,
                responseListener,
                errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Add the cookies headers (ex. Cookie: T=abcdef; Y=ghijkl...)
                Map<String, String> params = new HashMap<>();
                // Cookies come from the yid named in the push, so the request is sent for that
                // account even when another one is active.
                params.put("Cookie", AccountUtils.getFormattedCookies(mContext, yid));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // The Content-Type needs to be set to "application/json"
                return "application/json";
            }
        };

        return request;

    }

    /**
     * Builds the "request URL" from the "path" received within the push notification.
     * @param authPath auth path
     * @return requestUrl
     */
    private String getRequestUrl(final String authPath) {

        Uri pushUri = Uri.parse(authPath);
        Uri.Builder builder = new Uri.Builder();

        // Only the encoded path of the pushed URI is kept. Scheme and authority are always https
        // and LOGIN_SERVER, and the query is rebuilt from getQueryParams.
        builder.scheme("https")
               .authority(AccountManager.LOGIN_SERVER)
               .appendEncodedPath(pushUri.getEncodedPath());
        
        
        // Get the push values
        Map<String, String> params = getQueryParams(pushUri);

        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.toString();
    }

    /**
     * Retrieves accounts query parameters - Note, values can be null
     * @param pushUri push uri
     * @return params
     */
    private Map<String, String> getQueryParams(final Uri pushUri) {
        AccountManager accountManager = AccountManager.getInstance(mContext);

        // Get intl and lang
        Locale lCurrentLocale = Locale.getDefault();
        AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);

        // Get push values
        Map<String, String> pushParams = AccountUtils.getUriQueryParams(pushUri);

        // Get account values and put it into Map
        Map<String, String> params = new HashMap<>();
        params.put(".intl", intl.getIntl());
        params.put("lang", intl.getLang());
        // Order matters here. Push query values overwrite .intl and lang, but the app and SDK
        // values put after them overwrite any same-named push values.
        params.putAll(pushParams);
        params.put("appsrc", accountManager.getAppSrc());
        params.put("appsrcv", accountManager.getAppVer());
        params.put("src", accountManager.getSrc());
        params.put("srcv", accountManager.getSrcVer());
        // A HashMap keeps no order, so the query parameters in the built URL come out in no fixed
        // order.
        params.put(".asdk_embedded", "1");

        return params;
    }

    /**
     * Log event for analytics.
     */
    private void logNotification(final String yid, final boolean silent, final String topic) {
        String activeYid = AccountManager.getInstance(mContext).getCurrentActiveAccount();
        int isAccountActive = 0;
        // The comparison ignores case. An empty active yid always counts as inactive.
        if (!Util.isEmpty(activeYid) && activeYid.equalsIgnoreCase(yid)) {
            isAccountActive = 1;
        }

        EventParams params = new EventParams();
        params.put("a_yid", yid);
        params.put("a_silent", silent ? 1 : 0);
        params.put("a_active", isAccountActive);
        params.put("a_topic", topic);

        AccountUtils.logEvent("asdk_push_notif_receive", true, params);
    }

    /**
     * Task used to clear pending notification on account.
     * This is performed if the user has not interacted with the auth notification
     * by the time the notification is considered to have expired.
     *
     * @see AccountManager.Account
     * @see AccountManager.Account#updatePendingNotification(String)
     */
    public static class ClearNotificationTask implements Runnable {

        private IAccountManager mAccountManager;
        private Context mContext;
        private final String mYid;

        /**
         * @param ctx           context
         * @param accountMan    account manager
         * @param yid           for which to clear pending notification
         */
        public ClearNotificationTask(final Context ctx, final IAccountManager accountMan,
                                     final String yid) {
            this.mAccountManager = accountMan;
            this.mYid = yid;
            this.mContext = ctx;
        }

        /**
         * Order of steps: remove the visible notification, then clear the stored pending payload,
         * then dismiss the presenter showing it.
         */
        @Override
        public void run() {
            // Cancel the notification
            UIUtils.clearNotification(mContext, mYid.hashCode());

            // Prepare to remove pending notification
            AccountManager.Account account = (AccountManager.Account) mAccountManager.getAccountSynchronized(mYid);

            // Remove the pending notification
            account.clearPendingNotification();

            // Dismiss the pending notification presenter
            mAccountManager.getPendingNotificationPresenter().dismissPendingNotification();
        }
    }
}
