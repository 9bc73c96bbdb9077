/*
 * Declares one getter that supplies an Apache AbstractHttpClient instance.
 */
package com.yahoo.mobile.client.share.network;

import org.apache.http.impl.client.AbstractHttpClient;

public interface IHttpClientProvider {
    AbstractHttpClient getHttpClient();
}
