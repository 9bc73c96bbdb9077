/*
 * Callback reporting failure with a status code and message, or success with a yid.
 */
package com.yahoo.mobile.client.share.account;

public interface IAccountCookieExpiredListener {
    void onFailure(int statusCode, String statusMessage);
    void onSuccess(String yid);
}
