/*
 * Callback for a linked-accounts lookup: either a failure status code, or the yid with its linked
 * accounts.
 */
package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import java.util.List;

public interface LinkedAccountsListener {
    void onFailure(int statusCode);
    void onSuccess(String yid, List<LinkedAccount> linkedAccounts);
}
