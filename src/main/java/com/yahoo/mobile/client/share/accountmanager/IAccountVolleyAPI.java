/*
 * Queues Volley requests, optionally under a tag that Volley can use to cancel them together.
 */
package com.yahoo.mobile.client.share.accountmanager;

import com.android.volley.Request;

public interface IAccountVolleyAPI {

    <T> void addToRequestQueue(Request<T> req);

    <T> void addToRequestQueue(Request<T> req, String tag);

}
