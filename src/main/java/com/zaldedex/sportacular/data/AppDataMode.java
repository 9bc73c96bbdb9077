/*
 * Names each pairing of online or offline with no, fresh or stale cache.
 */
package com.zaldedex.sportacular.data;

public enum AppDataMode {
    OFFLINE_NO_CACHE,
    OFFLINE_FRESH_CACHE,
    OFFLINE_STALE_CACHE,
    
    ONLINE_NO_CACHE,
    ONLINE_FRESH_CACHE,
    ONLINE_STALE_CACHE,
    
    ;
}
