package com.yahoo.mobile.client.share.account;

public class AccountCacheMap {
    public void clear() {
    }
    public IAccount containsKey(String p0) {
        return null;
    }
    public Object get(String p0) {
        return null;
    }
    public void put(String p0, IAccount p1) {
    }
    public void remove(String p0) {
    }
}
