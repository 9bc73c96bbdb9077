/*
 * Thin front for LinkedAccountRequestHandler. Both methods pass the stored context along with the
 * account and listener, and results arrive only through the listener: a list of LinkedAccount when
 * fetching, and Void when unlinking.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.accountmanager.LinkedAccountRequestHandler;

import java.util.List;

/**
 * Fetches and unlinks the mailboxes and social accounts linked to a Yahoo account.
 */
public class LinkedAccountManager {

    private final Context mContext;

    public LinkedAccountManager(Context context) {
        // Keeps the application context, so holding this object doesn't keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    public void requestLinkedAccounts(IAccount account,
                                      LinkedAccountRequestHandler.LinkedAccountsResponseListener<List<LinkedAccount>> listener) {
        LinkedAccountRequestHandler.requestLinkedAccounts(mContext, account, listener);
    }

    public void unlinkAccount(IAccount account, LinkedAccount linkedAccount,
                              LinkedAccountRequestHandler.LinkedAccountsResponseListener<Void> listener) {
        LinkedAccountRequestHandler.unlinkAccount(mContext, account, linkedAccount, listener);
    }
}
