/*
 * Callback for a finished login, carrying the account or the error.
 */
package com.yahoo.citizen.android.core.account;

import com.yahoo.mobile.client.share.account.IAccount;

public interface OnLoginFinishedListener {
    void onLoginFinished(IAccount account, Exception ex);
}
