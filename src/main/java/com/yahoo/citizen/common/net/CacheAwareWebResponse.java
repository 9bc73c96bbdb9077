/*
 * Holds one response payload together with its ETag and a flag saying whether it is stale.
 * matchesEtag compares the stored ETag against a caller's current one using StrUtl.equals.
 */
package com.yahoo.citizen.common.net;

import com.yahoo.citizen.common.StrUtl;

public class CacheAwareWebResponse<T> {
    private final String   etag;
    private final T        payload;
    private final boolean  isStale;

    public String getEtag() {
        return etag;
    }

    public T getPayload() {
        return payload;
    }

    public boolean isStale() {
        return isStale;
    }

    public CacheAwareWebResponse(String etag, T payload, boolean isStale) {
        this.etag    = etag;
        this.payload = payload;
        this.isStale = isStale;
    }

    public boolean matchesEtag(String currentDataEtag) {
        return StrUtl.equals(currentDataEtag, getEtag());
    }
}
