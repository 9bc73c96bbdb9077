package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

import com.yahoo.android.yconfig.internal.transport.cookie.CookieJar;
import com.yahoo.android.yconfig.internal.transport.cookie.SharedPreferencesCookieJar;

/**
 * Creates the transport based on the endpoint.
 *
 * It also provisions the dependencies for the created transport,
 * such as the cookie jar.
 */
public class TransportFactory {
    private final Context mContext;

    /**
     * Constructs a TransportFactory.
     *
     * @param c The context
     */
    public TransportFactory(final Context c) {
        mContext = c;
    }

    /**
     * Creates a transport based on the endpoint.
     *
     * Each time it creates a new transport.
     *
     * @param ep     The endpoint for the transport
     * @param params The parameter provider
     * @return The transport instance
     */
    public final Transport createTransport(final String ep, final ParameterProvider params) {
        Transport transport;
        if (ep == null) {
            transport = new LocalAssetsTransport(mContext);
        } else if (ep.startsWith("http://") || ep.startsWith("https://")) {
            // Each HTTP transport gets its own cookie jar instance.
            final CookieJar cookieJar = new SharedPreferencesCookieJar(mContext);
            transport = new HttpTransport(ep, cookieJar, params);
        } else {
            transport = new LocalAssetsTransport(mContext, ep);
        }

        return transport;
    }
}
