package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.content.Context;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import java.util.List;

public class LinkedAccountManager {
    public LinkedAccountManager() {
    }
    public LinkedAccountManager(Context p0) {
    }
    public void requestLinkedAccounts(AccountManager.Account p0, LinkedAccountsResponseListener<List<LinkedAccount>> p1) {
    }
    public void unlinkAccount(AccountManager.Account p0, LinkedAccount p1, LinkedAccountsResponseListener<Void> p2) {
    }
    public static class LinkedAccountsResponseListener {
    }
}
