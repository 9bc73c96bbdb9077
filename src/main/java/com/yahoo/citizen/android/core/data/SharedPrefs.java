/*
 * SqlPrefs variant whose storage is Android SharedPreferences taken from a lazily obtained
 * factory. The main and tagged files are picked by the current endpoint preference, so switching
 * endpoint switches which file is read and written.
 */
package com.yahoo.citizen.android.core.data;

import android.content.SharedPreferences;

import com.zaldedex.sportacular.data.SharedPreferencesFactory;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;

import java.util.Collections;
import java.util.Map;

@Deprecated
@AppSingleton
public class SharedPrefs extends SqlPrefs {
    private final Lazy<SharedPreferencesFactory> sharedPreferencesFactory = Lazy.attain(this, SharedPreferencesFactory.class);

    @Override
    protected SharedPreferences prefs(){
        return sharedPreferencesFactory.get().sharedPrefs(getEndpointPref());
    }

    @Override
    protected SharedPreferences cachedPrefs(String tag){
        return sharedPreferencesFactory.get().sharedPrefs(tag, getEndpointPref());
    }

    @Override
    protected SharedPreferences debugPrefs(){
        // The debug file uses a fixed name and always STAGE, so its contents stay the same
        // whatever endpoint is selected.
        return sharedPreferencesFactory.get().sharedPrefs("_DEBUG_SETTINGS_", EndpointViewPref.STAGE);
    }

    @Override
    public SharedPreferences.Editor edit(){
        // The editor writes into whichever endpoint file prefs() picks at this moment.
        return prefs().edit();
    }

    /**
     * If reading fails, the error is logged and an empty map is returned, so callers never get
     * null.
     */
    public Map<String, ?> getAllPreferences() {
        Map<String, ?> answer;
        try {
            answer = prefs().getAll();
        }catch(Exception e){
            SLog.e(e);
            answer = Collections.emptyMap();
        }
        return answer;
    }

}
