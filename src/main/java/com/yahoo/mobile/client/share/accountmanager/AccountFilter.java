package com.yahoo.mobile.client.share.accountmanager;

import android.content.Intent;
import com.yahoo.mobile.client.share.account.IAccount;
import java.util.Collection;
import java.util.Set;

public class AccountFilter {
    public AccountFilter() {
    }
    public AccountFilter(Collection<String> p0) {
    }
    public void filter(Set<IAccount> p0) {
    }
    public void writeToIntent(Intent p0) {
    }
}
