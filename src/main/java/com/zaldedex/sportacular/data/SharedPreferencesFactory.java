package com.zaldedex.sportacular.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDaoDb;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.EndpointViewPref;

/**
 * Builds SharedPreferences partitions named per endpoint. Separate names keep one endpoint's
 * settings from leaking into another's.
 */
@AppSingleton
public class SharedPreferencesFactory {

    public static final String SHARED_PREF_BASEKEY = "com.zaldedex.android.livescores";
    public static final String SHARED_CACHEPREF_BASEKEY = "com.zaldedex.android.livescores.cached";

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularDaoDb> daoDb = Lazy.attain(this, SportacularDaoDb.class);

    /**
     * @return   An individual SP partition per-endpoint, all backed by the same DB.
     *           The PROD partition uses "com.zaldedex.android.livescores"; other endpoints
     *           append "." and the endpoint name.
     */
    public SharedPreferences sqlPrefs(EndpointViewPref ep) {
        // PROD keeps the bare base key. The equals call is on PROD, so a null ep takes the else
        // branch and fails on ep.name().
        if(EndpointViewPref.PROD.equals(ep)) {
            return new SportacularSharedPreferences(app.get(), SHARED_PREF_BASEKEY, daoDb.get().db());
        } else {
            return new SportacularSharedPreferences(app.get(), SHARED_PREF_BASEKEY+'.'+ep.name(), daoDb.get().db());
        }
    }
    
    /**
     * @return   An individual SP partition per-cache, per-endpoint, all backed by the same DB.
     *           The PROD partition uses "com.zaldedex.android.livescores.cached" + bucketName; other endpoints
     *           append "." and the endpoint name.
     */
    public SharedPreferences sqlPrefs(String bucketName, EndpointViewPref ep) {
        if(EndpointViewPref.PROD.equals(ep)) {
            // bucketName is appended with no separator. For example, bucket "Teams" on PROD gives
            // "com.zaldedex.android.livescores.cachedTeams"; other endpoints then add "." and
            // ep.name().
            return new SportacularSharedPreferences(app.get(), SHARED_CACHEPREF_BASEKEY+bucketName, daoDb.get().db());
        } else {
            return new SportacularSharedPreferences(app.get(), SHARED_CACHEPREF_BASEKEY+bucketName+'.'+ep.name(), daoDb.get().db());
        }
    }
    
    /**
     *  Returns the generic app settings SP partition for the given endpoint.
     */
    @Deprecated
    public SharedPreferences sharedPrefs(EndpointViewPref ep) {
        if(EndpointViewPref.PROD.equals(ep)) {
            // Same partition names as sqlPrefs, but these are the platform's file-backed
            // preferences. Values written through one are not visible through the other.
            return app.get().getSharedPreferences(SHARED_PREF_BASEKEY, Context.MODE_PRIVATE);
        } else {
            return app.get().getSharedPreferences(SHARED_PREF_BASEKEY+'.'+ep.name(), Context.MODE_PRIVATE);
        }
    }
    
    /**
     *  Returns the specialty cache SP partition by name for the given endpoint.
     */
    @Deprecated
    public SharedPreferences sharedPrefs(String bucketName, EndpointViewPref ep) {
        if(EndpointViewPref.PROD.equals(ep)) {
            return app.get().getSharedPreferences(SHARED_CACHEPREF_BASEKEY+bucketName, Context.MODE_PRIVATE);
        } else {
            return app.get().getSharedPreferences(SHARED_CACHEPREF_BASEKEY+bucketName+'.'+ep.name(), Context.MODE_PRIVATE);
        }
    }

}
