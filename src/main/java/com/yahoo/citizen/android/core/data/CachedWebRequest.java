package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.android.core.data.persistence.PersistedField;
import com.yahoo.citizen.android.core.data.persistence.PersistedTable;
import com.yahoo.citizen.android.core.util.SizeOfHelper;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import java.util.Comparator;

/**
 * A persisted cached response, looked up by the indexed request cache key. expires is an absolute
 * time in milliseconds.
 */
@PersistedTable(tableName="CachedWebRequest")
public class CachedWebRequest extends PersistedWithCreateTime {
    @PersistedField
    private byte[] response;

    @PersistedField
    protected long expires;

    @PersistedField
    private String etag;

    @PersistedField(index=true)
    private String key;

    private transient WebResponse webResponse;

    /**
     * Orders youngest first. One "now" is shared by both ages, so a single comparison is
     * consistent.
     */
    public static final Comparator<CachedWebRequest> SORT_CACHEDWEBREQUEST_BY_AGE_ASC = new Comparator<CachedWebRequest>() {
        public int compare(CachedWebRequest object1, CachedWebRequest object2) {
            final long now = System.currentTimeMillis();
            final long object1Age = object1.getAgeMillis(now);
            final long object2Age = object2.getAgeMillis(now);
            return (object1Age == object2Age ? 0 : object1Age < object2Age ? -1 : 1);
        }
    };

    /**
     *
     * @param request - the request being executed
     * @param response - the non-null response for this request.
     */
    public CachedWebRequest(WebRequest request, WebResponse response) {
        // response must be non-null; its body becomes the cached data.
        init(request, response, (byte[]) response.getContent());
    }

    public CachedWebRequest() {
    }

    public CachedWebRequest(WebRequest request, WebResponse response, byte[] data) {
        init(request, response, data);
    }

    private void init(WebRequest request, WebResponse response, byte[] data) {
        key = request.getCacheKey();
        this.response = data;
        etag = response.getHeader("ETag");

        // The response max-age wins over the request default. Example: 60 seconds gives now +
        // 60000 ms. The 1000L keeps the multiplication in long.
        Integer seconds = response.getMaxAgeSeconds();
        if (seconds == null) {
            // Fall back to the request's default cache seconds, which may also be null.
            seconds = request.getDefaultCacheSeconds();
        }

        if (seconds != null) {
            expires = System.currentTimeMillis() + (seconds * 1000L);
        } else {
            // No max-age and no default cache seconds: treat the cached entry as expired right away.
            expires = 0;
        }
    }


    public int sizeOf() {
        SizeOfHelper b = new SizeOfHelper().add(key).add(response);
        // The etag is optional. The size is an estimate narrowed to int.
        if(etag != null) b.add(etag);
        b.add(expires);
        return b.sizeOf();
    }

    public void copyFrom(CachedWebRequest f) {
        super.copyFrom(f);

        setKey(f.getKey());
        // Shares the byte array rather than copying it.
        this.response = f.response;
        this.expires = f.expires;
        this.etag = f.etag;
    }

    public boolean isExpired() {
        // An expires of 0 means no lifetime was known, so the entry always counts as expired.
        return expires <= 0 || expires < System.currentTimeMillis();
    }

    /**
     * Whether or not the cached request is still alive according to the max-age or default cache seconds.
     *
     * @return true If this object is still alive.
     */
    public boolean isNotExpired() {
        return !isExpired();
    }

    public WebResponse asWebReponse() {
        if(webResponse == null) {
            // Built once and reused. Status is always 200, and the stale flag reflects expiry at
            // the first call only.
            webResponse = new WebResponse(response, null, 200, getEtag(), isExpired(), true);
        }
        return webResponse;
    }
    /**
     * @return how old (in seconds) this cached request is
     */
    public long getAgeSeconds() {
        return getAgeMillis() / 1000;
    }

    /**
     * @return how old (in millis) this cached request is
     */
    public long getAgeMillis() {
        return getAgeMillis(System.currentTimeMillis());
    }

    /**
     * @return how old (in millis) this cached request is WRT to the given timestamp
     */
    public long getAgeMillis(long timestamp) {
        // Measured from creation time. The result is negative if timestamp is before creation.
        return timestamp - getCreateTime();
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
