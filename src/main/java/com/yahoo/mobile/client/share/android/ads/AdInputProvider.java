package com.yahoo.mobile.client.share.android.ads;

/**
 * An interface to provide device properties.
 *
 * @deprecated This class is no longer needed
 */
@Deprecated
public interface AdInputProvider {
    /**
     * Deprecated together with AdManager.getProvider() and setProvider().
     */
    String getBCookie();
}
