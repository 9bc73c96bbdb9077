/*
 * Fetches and deletes an account's linked credentials over HTTPS through Volley. Both public
 * methods validate their arguments, fail immediately with error type 0 when there is no network,
 * and otherwise queue a request tagged with the account's YID. The Cookie header on that request
 * is built only when Volley asks for headers. Results are logged as telemetry events and passed to
 * the listener: type 1 for a transport or HTTP error, and type 2 when the fetched JSON cannot be
 * parsed. The listener is optional, and a null listener is skipped.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccountsResponseParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LinkedAccountRequestHandler {

    private static String TAG = LinkedAccountRequestHandler.class.getSimpleName();

    /**
     * T is the list of linked accounts for a fetch and Void for an unlink.
     */
    public interface LinkedAccountsResponseListener<T> {
        void onSuccess(T result);

        // @param errorType:  0: no network, 1: network err, 2:data err
        void onFailure(int errorType);
    }

    /**
     * Throws IllegalArgumentException on a null account. The context is used for the network
     * check, the Cookie header and the request queue.
     */
    public static void requestLinkedAccounts(final Context context, final IAccount account
            , final LinkedAccountsResponseListener<List<LinkedAccount>> listener) {

        if (account == null) {
            throw new IllegalArgumentException("Account cannot be null");
        }

        if (!AccountUtils.isNetworkAvailable(context)) {
            // No request is queued, and the listener receives type 0 synchronously on the calling
            // thread.
            notifyFailure(listener, 0);
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventParams params = new EventParams();
                // On success a_err is 1; the error path stores the HTTP status, or -1, instead.
                params.addToStore("a_err", 1);
                AccountUtils.logEvent("asdk_fetch_linked_accounts", false, params, 3);
                // A null result from the parser is reported as a data error (type 2), not as an
                // empty list.
                List<LinkedAccount> result = LinkedAccountsResponseParser.
                        getLinkedAccountsListFromJson(account.getUserName(), response);
                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(2);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // -1 is kept when the error carries no HTTP response, as with a timeout or no
                // connection.
                int errorCode = -1;
                if (networkResponse != null) {
                    errorCode = networkResponse.statusCode;
                }
                EventParams params = new EventParams();
                params.addToStore("a_err", errorCode);
                AccountUtils.logEvent("asdk_fetch_linked_accounts", false, params, 3);

                // Every Volley error, including HTTP status errors, is reported as type 1.
                notifyFailure(listener, 1);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildFetchUrl(account), (JSONObject) null,
                responseListener, errorListener) {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                AccountManager accountManager = AccountManager.getInstance(context);
                params.put("Cookie", AccountUtils.getFormattedUserCookiesWithBCookie(accountManager, account));
                return params;
            }
        };

        // Tagging with the YID groups this account's requests, so they can be cancelled together
        // by tag.
        AccountVolleyAPI.getInstance(context).addToRequestQueue(request, account.getYID());
    }

    /**
     * Deletes one linked credential. Both account and linkedAccount must be non-null, or
     * IllegalArgumentException is thrown before the network check.
     */
    public static void unlinkAccount(final Context context, final IAccount account, final LinkedAccount linkedAccount
            , final LinkedAccountsResponseListener<Void> listener ) {

        if (account == null) {
            throw new IllegalArgumentException("Account cannot be null");
        }

        if (linkedAccount == null) {
            throw new IllegalArgumentException("Linked Account cannot be null");
        }

        if (!AccountUtils.isNetworkAvailable(context)) {
            notifyFailure(listener, 0);
            return;
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only mailbox unlinks are logged. Other types succeed silently.
                if (linkedAccount.getType() == LinkedAccount.TYPE_MAILBOX) {
                    EventParams params = new EventParams();
                    params.addToStore("a_err", 1);
                    // Records the email of the unlinked mailbox alongside the result code.
                    params.addToStore("a_link", linkedAccount.getEmail());
                    AccountUtils.logEvent("asdk_unlink_mailbox", true, params, 3);
                }

                if (listener != null) {
                    // An unlink carries no result payload, so success passes null.
                    listener.onSuccess(null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // for mail unlink we report fail error code
                if (linkedAccount.getType() == LinkedAccount.TYPE_MAILBOX) {
                    NetworkResponse networkResponse = error.networkResponse;
                    int errorCode = -1;
                    if (networkResponse != null) {
                        errorCode = networkResponse.statusCode;
                    }
                    EventParams params = new EventParams();
                    params.addToStore("a_err", errorCode);
                    params.addToStore("a_link", linkedAccount.getEmail());
                    AccountUtils.logEvent("asdk_unlink_mailbox", true, params, 3);
                }

                notifyFailure(listener, 1);
            }
        };

        // A StringRequest is used for the DELETE because only success or failure matters;
        // onResponse ignores the body.
        StringRequest request = new StringRequest(Request.Method.DELETE, buildUnlinkUrl(linkedAccount, account),
                responseListener, errorListener) {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                AccountManager accountManager = AccountManager.getInstance(context);
                params.put("Cookie", AccountUtils.getFormattedUserCookiesWithBCookie(accountManager, account));
                return params;
            }
        };

        AccountVolleyAPI.getInstance(context).addToRequestQueue(request, account.getYID());
    }

    /**
     * The raw listener type lets both the list listener and the Void listener share this helper.
     */
    private static void notifyFailure(LinkedAccountsResponseListener listener, int type) {
        if (listener != null) {
            listener.onFailure(type);
        }
    }

    /**
     * The GUID is appended as an already-encoded path segment, so it is inserted without escaping.
     * For example, guid abc gives the path progrss/v1/credstore/user/abc/credentials.
     */
    private static String buildFetchUrl(IAccount account) {
        String guid = account.getGUID();

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme("https")
                .authority("ws.progrss.yahoo.com")
                .appendEncodedPath("progrss/v1/credstore/user")
                .appendEncodedPath(guid)
                .appendEncodedPath("credentials");

        return urlBuilder.toString();
    }

    /**
     * Unlinking uses the singular credential segment followed by the SPID:
     * user/<guid>/credential/<spid>.
     */
    private static String buildUnlinkUrl(LinkedAccount linkedAccount, IAccount account){
        String spid = linkedAccount.getSpid();
        String guid = account.getGUID();

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme("https")
                .authority("ws.progrss.yahoo.com")
                .appendEncodedPath("progrss/v1/credstore/user")
                .appendEncodedPath(guid)
                .appendEncodedPath("credential")
                .appendEncodedPath(spid);

        return urlBuilder.toString();
    }
}
