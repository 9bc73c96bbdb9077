/*
 * Supplies the path and query parameter key for fetching content by uuid; the path comes from the
 * FETCH_DEEP_LINK_CONTENT_URI entry of DeferredRequest.Resource and the key is the fixed string
 * "uuid".
 */
package com.yahoo.doubleplay.utils;

import com.yahoo.doubleplay.io.request.DeferredRequest;

public class RequestUtils {

    private static final String DEFAULT_UUID_REQUEST_PARAM_KEY = "uuid";

    /**
     * This constructs path to fetch deep link content
     *
     * @return
     */
    public static String getDefaultContentFetchUriPath() {
        return DeferredRequest.Resource.FETCH_DEEP_LINK_CONTENT_URI.getResource();
    }

    public static String getDefaultContentFetchUuidParamKey() {
        return DEFAULT_UUID_REQUEST_PARAM_KEY;
    }
}
