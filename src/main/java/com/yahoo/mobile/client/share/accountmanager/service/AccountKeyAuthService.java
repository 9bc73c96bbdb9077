/*
 * Handles the yes or no answer a user gives on an account authorization notification by posting
 * that answer to the login server. onHandleIntent checks the action and extras, cancels the prompt
 * notification, reads the account's crumb and clears its pending notification.
 * makeRequestToAuthorize then queues a Volley POST whose URL comes from buildUriToAuthorize and
 * whose headers carry the account cookies. On a 401 or 403 the error listener refreshes cookies
 * and sends the answer again once; on other errors, or a second auth failure, updateNotification
 * shows an error notification. mCookieRefreshed is shared by every request of one service
 * instance.
 */
package com.yahoo.mobile.client.share.accountmanager.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountCookieExpiredListener;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.model.AuthErrorResponse;
import com.yahoo.mobile.client.share.account.util.UIUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountVolleyAPI;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.util.Util;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Service that triggers API call when a user clicks "Yes" or "No" on an authorization notification
 */

public class AccountKeyAuthService extends IntentService {

    private static final String TAG = "AccountKeyAuthService";
    private IAccountManager mAccountManager;
    private String mYid;
    private String mAuthUrlPath;
    /**
     * Set on the first 401 or 403 and never cleared in this class, so a service instance refreshes
     * cookies at most once; any later 401 or 403 it handles goes straight to the error
     * notification.
     */
    private boolean mCookieRefreshed = false;

    /**
     * Constructor
     */
    public AccountKeyAuthService() {
        super("AccountKeyAuthService");

        // Taken once in the constructor and reused by every intent and callback this instance
        // handles.
        mAccountManager = AccountManager.getInstance(this);
    }

    /**
     * Retrieves params from intent & sends API request to yes/no url
     * @param intent keyAuth intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing some parameters from intent
        if (intent == null || intent.getAction() == null || ((!intent.getAction().equals("com.yahoo.android.account.auth.yes")
                && !intent.getAction().equals("com.yahoo.android.account.auth.no")))) {
            Log.e(TAG, "Missing intent or intent-action");
            return;
        }

        // The yid is both the account key and, through hashCode, the notification id and
        // pending-intent request code.
        mYid = intent.getStringExtra("yid");
        final String yesNoPath;
        mAuthUrlPath = intent.getStringExtra("path");
        if (Util.isEmpty(mYid)) {
            Log.e(TAG, "Missing some params: yid, crumb or yesNoPath");
            return;
        }

        //dismiss notification
        NotificationManager notificationManager
                = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Cancelling here means the prompt goes away even when a later check returns early.
        notificationManager.cancel("account_auth_notification_tag", mYid.hashCode());

        // The crumb is sent as a query parameter; an empty one stops processing below.
        final String crumb = mAccountManager.getAccountSynchronized(mYid).getCrumb();

        // Only the yes and no actions get this far, so any action but yes means no.
        if (intent.getAction().equals("com.yahoo.android.account.auth.yes")) {
            yesNoPath = intent.getStringExtra("yes");
        } else {
            yesNoPath = intent.getStringExtra("no");
        }

        // Missing some params
        if (Util.isEmpty(yesNoPath) || Util.isEmpty(mYid) || Util.isEmpty(crumb)) {
            Log.e(TAG, "Missing some params: yid, crumb or yesNoPath");
            return;
        }

        AccountManager.Account mPendingAccount = (AccountManager.Account) mAccountManager.getAccountSynchronized(mYid);
        // The pending notification is cleared before the request is sent, so it stays cleared
        // whatever the request's outcome.
        mPendingAccount.clearPendingNotification();
        makeRequestToAuthorize(yesNoPath, crumb, mYid, mAuthUrlPath);
    }

    /**
     * Make request to backend with authentication to yes/no url
     * @param yesNoPath URL for yes/no requests
     * @param crumb crumb of the account
     * @param yid yid of the account
     */
    private void makeRequestToAuthorize(final String yesNoPath, final String crumb, final String yid,
            final String authUrlPath) {
        // The answer is carried in the URL path and query, so the JSON body is empty.
        final JSONObject emptyRequestBody = new JSONObject();

        final JsonObjectRequest requestToAuthorize
                = new JsonObjectRequest(Request.Method.POST, buildUriToAuthorize(yesNoPath, crumb),
                emptyRequestBody, getResponseListener(), getResponseErrorListener(yesNoPath, yid, authUrlPath)) {

            // Cookies are read when Volley asks for headers, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Cookie", AccountUtils.getFormattedCookies(AccountKeyAuthService.this, yid));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // On 401 or 403 retry throws at once, so Volley stops retrying and hands the error
                // to the error listener, which can refresh cookies.
                return new DefaultRetryPolicy() {
                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                                error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            throw new VolleyError(error.networkResponse);
                        }
                    }
                };
            }
        };

        // The request runs asynchronously, so onHandleIntent returns before any response; outcomes
        // reach only the listeners below.
        AccountVolleyAPI.getInstance(getApplicationContext()).addToRequestQueue(requestToAuthorize,
                TAG);
    }

    /**
     * Success needs only a debug log, since the prompt notification was already cancelled in
     * onHandleIntent.
     */
    Response.Listener<JSONObject> getResponseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Request successful!");
            }
        };
    }

    /**
     * Parses error response
     */
    Response.ErrorListener getResponseErrorListener(final String yesNoPath, final String yid,
            final String authUrlPath) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // A missing response or body, as with a timeout or no connection, gets the generic
                // error text.
                if (networkResponse == null || networkResponse.data == null) {
                    Log.e(TAG, "Network response is null");
                    updateNotification(getResources().getString(R.string.account_generic_error), yid, authUrlPath);
                    return;
                }

                if (error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN
                        || error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    final IAccount account = mAccountManager.getAccountSynchronized(yid);
                    // Only the first auth failure triggers a refresh; onSuccess sends the same
                    // answer again with the crumb read afresh from the account, and if that also
                    // gets 401 or 403 the else branch ends it with an error notification.
                    if (!mCookieRefreshed) {
                        mCookieRefreshed = true;
                        Log.e(TAG, "Cookies Invalid");
                        account.refreshCookies(new IAccountCookieExpiredListener() {
                            @Override
                            public void onSuccess(String yid) {
                                makeRequestToAuthorize(yesNoPath, account.getCrumb(), yid, authUrlPath);
                            }

                            @Override
                            public void onFailure(int statusCode, String statusMessage) {
                                Log.e(TAG, "Refresh cookies call failed");
                                updateNotification(getResources().getString(R.string.account_generic_error), yid, authUrlPath);
                            }
                        });
                    } else {
                        //refreshCookies gave us invalid cookies again, stop making calls
                        Log.e(TAG, "Refresh cookies gave invalid cookies");
                        updateNotification(getResources().getString(R.string.account_generic_error), yid, authUrlPath);
                    }
                } else {
                    // Other statuses are expected to carry a JSON error body; its localized
                    // message is shown when present, otherwise the generic text.
                    String body = new String(networkResponse.data);
                    AuthErrorResponse authErrorResponse = AuthErrorResponse.fromJson(body);
                    if (authErrorResponse != null && !Util.isEmpty(authErrorResponse.getLocalizedMessage())) {
                        updateNotification(authErrorResponse.getLocalizedMessage(), yid, authUrlPath);

                        String errorId =  authErrorResponse.getErrorId();
                        String errorMessage = authErrorResponse.getMessage();
                        Log.e(TAG, "Error Id: " + errorId + " Error Message: " + errorMessage);
                    } else {
                        updateNotification(getResources().getString(R.string.account_generic_error), yid, authUrlPath);
                    }
                }
            }
        };
    }

    /**
     * Build yes/no url for auth path with query params
     * @return the immediate yes/no request
     */
    String buildUriToAuthorize(final String yesNoPath, final String crumb) {
        // Only the path and query of yesNoPath are kept, while scheme and host always come from
        // https and AccountManager.LOGIN_SERVER. For example "/auth/yes?k=v" with crumb c gives
        // the login server, path /auth/yes and query k=v followed by locale, lang, crumb=c, then
        // the app, SDK source, appid and embedded parameters in that order.
        Uri authUri = Uri.parse(yesNoPath);
        Locale lCurrentLocale = Locale.getDefault();
        // Both the locale and lang parameters get the same value from this mapping of the device's
        // default locale.
        AccountUtils.IntlLang lLang = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme("https").authority(AccountManager.LOGIN_SERVER)
                .appendEncodedPath(authUri.getEncodedPath())
                .encodedQuery(authUri.getEncodedQuery())
                .appendQueryParameter("locale", lLang.getLang())
                .appendQueryParameter("lang", lLang.getLang())
                .appendQueryParameter("crumb", crumb)
                .appendQueryParameter("appsrc", ((AccountManager)mAccountManager).getAppSrc())
                .appendQueryParameter("appsrcv", ((AccountManager)mAccountManager).getAppVer())
                .appendQueryParameter("src", ((AccountManager)mAccountManager).getSrc())
                .appendQueryParameter("srcv", ((AccountManager)mAccountManager).getSrcVer())
                .appendQueryParameter("appid", this.getPackageName())
                .appendQueryParameter(".asdk_embedded", "1");
        return urlBuilder.toString();
    }

    /**
     * If we receive an error, update the existing notification with a notification message
     * stating there was an error with the user's response
     */
    void updateNotification(final String errorMessage, final String yid, final String authUrlPath) {
        // Tapping the error notification opens AuthorizationActivity for the same yid and path, in
        // a fresh task because of the flags.
        Intent mStatusIntent = new Intent(getApplicationContext(), AuthorizationActivity.class);
        mStatusIntent.putExtra("yid", yid);
        mStatusIntent.putExtra("path", authUrlPath);
        mStatusIntent.putExtra("INVOKED_BY_NOTIF", 1);
        mStatusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);

        // The request code is the yid's hash, so FLAG_UPDATE_CURRENT only refreshes the extras
        // of the same account's pending intent.
        PendingIntent statusPendingIntent = PendingIntent.getActivity(this,
            yid.hashCode(), mStatusIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        mNotificationBuilder
                .setContentIntent(statusPendingIntent)
                .setContentTitle(yid)
                .setSmallIcon(UIUtils.getNotificationIconResourceId(this))
                .setContentText(errorMessage)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(errorMessage))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);

        IAccount account = mAccountManager.getAccountSynchronized(yid);
        // The id is the yid's hash, the same value as the pending intent's request code, so
        // repeated errors for one account reuse the same id.
        int notificationId = yid.hashCode();
        String notificationImageUrl = account.getImageUri();
        UIUtils.showNotification(getApplication(), notificationId,
                notificationImageUrl, mNotificationBuilder);
    }
}
