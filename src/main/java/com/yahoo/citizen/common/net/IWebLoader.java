/*
 * The common interface of the web loaders. It covers building requests, loading them with or
 * without a failure check, setting a cache-break value, clearing the cache and raising detailed
 * exceptions for bad responses.
 */
package com.yahoo.citizen.common.net;

import com.yahoo.citizen.common.BadRequestException;
import com.yahoo.citizen.common.ServerErrorException;

/**
 * Web service data loader interface
 */
public interface IWebLoader {
    <T> WebResponse<T> load(WebRequest<T> webRequest) throws Exception;
    <T> WebResponse<T> loadOrFail(WebRequest<T> webRequest) throws Exception;
    /**
     * A non-empty value is added to every later request as a cache-break query parameter.
     */
    void setCacheBreak(String cacheBreak);
    void clearCache();

    <T> WebRequest.Builder<T> newBuilderByBaseUrl(String baseUrl);
    <T> WebRequest.Builder<T> newBuilderByWebServiceMethod(String method);
    <T> void throwInformativeBadResponseException(WebRequest<T> webRequest, WebResponse<T> webResponse) throws BadRequestException, ServerErrorException, Exception;
}
