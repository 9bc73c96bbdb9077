/*
 * A CachedWebLoader subclass that adds no behaviour. Its constructor passes all arguments straight
 * to the parent.
 */
package com.yahoo.citizen.common.net;

import com.yahoo.citizen.android.core.data.WebCacheDao;

// @formatter:off
public class SportacularCachedWebLoader extends CachedWebLoader {
    public SportacularCachedWebLoader(WebLoader webLoader, WebCacheDao webCacheDao, String cacheBreak) {
        super(webLoader, webCacheDao, cacheBreak);
    }
}
