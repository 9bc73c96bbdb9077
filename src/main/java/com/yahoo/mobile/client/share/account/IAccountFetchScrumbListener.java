/*
 * Callback giving a scrumb value on success, or an error code and message.
 */
package com.yahoo.mobile.client.share.account;

public interface IAccountFetchScrumbListener {
    void onFailure(int errorCode, String errorMsg);
    void onSuccess(String scrumbValue);
}
