package com.yahoo.citizen.android.core.data;

import android.content.SharedPreferences;

import com.yahoo.citizen.common.BaseObject;

/**
 * Every call passes the endpoint, so an implementation can return a separate store per endpoint.
 */
public abstract class SharedPreferencesFactory extends BaseObject {

    /**
     * User Prefs
     * @param endpointPref
     */
    public abstract SharedPreferences prefs(EndpointViewPref endpointPref);

    /**
     * Cached (Disk Cache) Prefs
     * @param cacheKey
     * @param endpointPref
     */
    public abstract SharedPreferences prefs(String cacheKey, EndpointViewPref endpointPref);

}
