/*
 * A cached item for web content that can be built from a request and its response or from stored
 * fields. It reports a size of 1 for any content, so each entry counts as one unit.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

public class WebCachedItem<T> extends CachedItem<T>
{

    public WebCachedItem(final WebRequest<T> req, final WebResponse<T> response, final T content)
    {
        super(req, response, content);
    }

    public WebCachedItem(final String key, final String etag, final long createTime,
            final long lastModified, final long maxAgeSeconds, final long staleSeconds, final T content)
    {
        super(key, etag, createTime, lastModified, maxAgeSeconds, staleSeconds, content);
    }

    @Override
    public int sizeOfContent()
    {
        return 1;
    }
}
