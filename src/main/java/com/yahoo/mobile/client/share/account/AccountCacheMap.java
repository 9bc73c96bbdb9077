/*
 * A HashMap of accounts whose get, containsKey, put and remove all lower-case the name first, so
 * "User1" and "user1" reach one entry.
 */
package com.yahoo.mobile.client.share.account;

import java.util.HashMap;
import java.util.Locale;

/**
 * The accounts known in this process, by user name; names match regardless of case.
 */
public class AccountCacheMap extends HashMap<String, IAccount> {

    private static String key(Object name) {
        // Locale.US keeps the casing the same whatever the device locale; a null name stays null,
        // which HashMap accepts as a key.
        return name == null ? null : name.toString().toLowerCase(Locale.US);
    }

    @Override
    public IAccount get(Object name) {
        return super.get(key(name));
    }

    @Override
    public boolean containsKey(Object name) {
        return super.containsKey(key(name));
    }

    @Override
    public IAccount put(String name, IAccount account) {
        return super.put(key(name), account);
    }

    @Override
    public IAccount remove(Object name) {
        return super.remove(key(name));
    }
}
