/*
 * Builds SportacularSharedPreferences wrappers over the injected DAO's database, choosing the
 * preference name by endpoint. Production uses the base key unchanged, and any other endpoint
 * appends a dot and its name, so each environment keeps its own values. Guice injects both fields
 * into this singleton before prefs is used, and every call returns a new wrapper.
 */
package com.zaldedex.sportacular.data;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDaoDb;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SharedPreferencesFactory;

@Singleton
public class SportacularSharedPreferencesFactory extends SharedPreferencesFactory {
    @Inject    private SportacularDaoDb daoDb;
    @Inject    private Sportacular app;
    
    @Override
    public SharedPreferences prefs(EndpointViewPref pref) {
        // A null pref fails PROD.equals and then throws NullPointerException on pref.name(). For a
        // non-PROD pref named X, the key becomes SHARED_PREF_BASEKEY + ".X".
        return EndpointViewPref.PROD.equals( pref ) 
            ? new SportacularSharedPreferences( app, Constants.SHARED_PREF_BASEKEY, daoDb.db() )
            : new SportacularSharedPreferences( app, Constants.SHARED_PREF_BASEKEY + "." + pref.name(), daoDb.db() );          
    }

    @Override
    public SharedPreferences prefs(String baseKey, EndpointViewPref pref) {
        // The cache base key is joined directly to baseKey with no separator, then the same
        // endpoint suffix as above is added.
        return EndpointViewPref.PROD.equals( pref ) 
            ? new SportacularSharedPreferences( app, Constants.SHARED_CACHEPREF_BASEKEY + baseKey, daoDb.db() )
            : new SportacularSharedPreferences( app, Constants.SHARED_CACHEPREF_BASEKEY + baseKey + "." + pref.name(), daoDb.db() );    
    }
}
