/*
 * Holds a unique string key and an expiration value in milliseconds, both set once in the
 * constructor and only read afterwards.
 */
package com.yahoo.citizen.android.core.comp;

public class InstanceStateKey {

    private final String uniqueKey;
    private final long expirationMillis;
    
    public InstanceStateKey(long expirationMillis,String uniqueKey){
        this.uniqueKey = uniqueKey;
        this.expirationMillis = expirationMillis;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public long getExpirationMillis() {
        return expirationMillis;
    }
}
