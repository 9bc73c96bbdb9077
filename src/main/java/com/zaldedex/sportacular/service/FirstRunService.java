/*
 * Records one-time user milestones in the app's default SharedPreferences: first run per key,
 * onboarding seen, and global alerts behavior set. Each mark writes a boolean plus a matching
 * "_TIMESTAMP" key holding the current time, then commits. Reads use defaults, so a key that was
 * never written counts as a first run but as not seen or not set for the other two flags.
 */
package com.zaldedex.sportacular.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularUserPrefs;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;

@AppSingleton
public class FirstRunService extends BaseObject {

    /**
     * Key used by the overloads that take no argument.
     */
    private static final String KEY_FIRSTRUN_GENERIC = "GENERIC_FIRSTRUN_EVER";
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private Lazy<SportacularUserPrefs> sportacularUserPrefs = Lazy.attain(this, SportacularUserPrefs.class);
    private SharedPreferences prefs;

    public void markFirstRun() {
        markFirstRun(KEY_FIRSTRUN_GENERIC);
    }

    public void markFirstRun(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // The first-run flag is stored inverted: false means already run, and absence means first
        // run; for example, markFirstRun("X") writes X=false and X_TIMESTAMP.
        editor.putBoolean(key, false);
        editor.putLong(key + "_TIMESTAMP", System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * Mark User has seen the onboarding screen
     */
    public void markSeenOnboarding() {
    	SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("_SEEN_ONBOARDING", true);
        editor.putLong("_SEEN_ONBOARDING_TIMESTAMP", System.currentTimeMillis());
        editor.commit();
    }
    
    public void markHasSetGlobalAlertsBehavior() {
    	SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("_HAS_SET_GLOBAL_ALERTS_BEHAVIOR", true);
        editor.putLong("_HAS_SET_GLOBAL_ALERTS_BEHAVIOR_TIMESTAMP", System.currentTimeMillis());
        editor.commit();
    }
    
    public boolean hasSeenOnboarding() {
        return getPrefs().getBoolean("_SEEN_ONBOARDING", false);
    }

    public void resetFirstRun() {
        resetFirstRun(KEY_FIRSTRUN_GENERIC);
    }
    
    public void resetFirstRun(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Removing the key, rather than writing true, brings isFirstRun back to true through its
        // default; the timestamp key is left in place.
        editor.remove(key);
        editor.commit();
    }

    /**
     * @return True if the user uses the app for the first time since install
     */
    public boolean isFirstRun() {
        return isFirstRun(KEY_FIRSTRUN_GENERIC);
    }
    
    public boolean isFirstRun(String key) {
        return getPrefs().getBoolean(key, true);
    }

    /**
     * @return True if it's the first run and no previous version of the app exists
     */
    public boolean isFirstRunFallback(String key) {
        // Both conditions must hold, so an install that user prefs report as having a previous
        // version is never a first run, even if the key is absent.
        return isFirstRun(key) && !sportacularUserPrefs.get().hasPreviousVersion();
    }

    /**
     * @return True if the user has set the global alerts behavior
     */
    public boolean hasSetGlobalAlertsBehavior() {
        return getPrefs().getBoolean("_HAS_SET_GLOBAL_ALERTS_BEHAVIOR", false);
    }

    private SharedPreferences getPrefs() {
        // Created from the application context on first access and reused after that.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(app.get());
        }
        return prefs;
    }
}
