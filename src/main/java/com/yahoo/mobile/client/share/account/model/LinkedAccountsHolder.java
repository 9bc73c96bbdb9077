package com.yahoo.mobile.client.share.account.model;

import java.util.List;

public class LinkedAccountsHolder {
    public Object getCount(int p0) {
        return null;
    }
    public Object getLinkedAccountByIndexForType(int p0, int p1) {
        return null;
    }
    public void setLinkedAccounts(List<LinkedAccount> p0) {
    }
}
