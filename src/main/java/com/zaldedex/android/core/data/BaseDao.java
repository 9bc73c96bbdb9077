package com.zaldedex.android.core.data;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.entity.news.NewsSource;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Data access class to manage user preferences and cached values.
 */
public abstract class BaseDao<T extends CSApplicationBase> extends BaseObject {

    // prefs cluster - user options
    private static final String PREFERENCE_LOCATION = "locationPreference";
    private static final String PREFERENCE_NOTIFICATION_TEXT_COLOR =
            "notificationTextPreference";
    private static final String PREFERENCE_ENDPOINT = "endpoint";
    private static final String PREFERENCE_AD_DISPLAY = "adDisplayPreference";

    // prefs namespace - news settings
    private static final String PREFERENCE_NEWS_SETTING_BASE = "newsSettings.";

    // managed values/keys - cached stuff with name-spaced keys
    private static final String NS_MEMOIZEDVAL = "MEMOVAL_";
    /**
     * Each bucket key holds a JSON object mapping value keys to their write time in millis.
     */
    private static final String NS_MEMOIZED_KEYS_BUCKET = "MEMOKEYS_";
    /**
     * Static, so one lock covers the cached memo values and bucket indexes for every instance.
     */
    private static final ReentrantReadWriteLock cavLock = new ReentrantReadWriteLock();

    private SQLiteDatabase db = null;
    private T app = null;
    private NotificationManager notificationMgr;
    private AlarmManager alarmManager;

    /**
     * Public constructor for creating data access objects.
     *
     * @param app The runtime context.
     * @param dbo Data access object for io.
     */
    public BaseDao(T app, SQLiteDatabase dbo) {
        this.app = app;
        this.db = dbo;
    }

    /**
     * Retrieve the Persistence implementation.
     *
     * @return Persistence interface for persisting data.
     * @throws PersistenceException when an error occurs
     */
    public SQLiteDatabase db()
            throws PersistenceException {
        return db;
    }

    /**
     * The base runtime application context.
     *
     * @return Base runtime application context.
     */
    public T app() {
        return app;
    }

    /**
     * Method to clear all preferences.
     */
    public void clearAllPreferences() {
        // Both stores are cleared, each with its own commit. An error is logged, not thrown, and a
        // failure on the first store skips the second.
        try {
            // clear out prefs
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();

            // clear cached prefs
            editor = cachedPrefs().edit();
            editor.clear();
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * The Android Notification Manager.
     *
     * @return the Android Notification Manager.
     */
    public NotificationManager getNotifMgr() {
        // Looked up on first use and reused afterwards.
        if (notificationMgr == null)
            notificationMgr =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationMgr;
    }


    public AlarmManager getAlarmMgr() {
        if (alarmManager == null)
            alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        return alarmManager;
    }

    /**
     * Remove a property from the Shared Preferences.
     *
     * @param key The key to remove.
     */
    public void removeFromPrefs(String key) {
        try {
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Update the preferences with a new value, removing the reference to the
     * property if the value is null.
     *
     * @param key The preference key.
     * @param val The preference value.
     */
    public void updatenUserPrefs(String key, String val) {
        // A null value removes the key rather than storing null.
        try {
            if (val == null) {
                removeFromPrefs(key);
            }
            else {
                putStringToUserPrefs(key, val);
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Update the preferences with a new value, removing the reference to the
     * property if the value is null.
     *
     * @param key The preference key.
     * @param val The preference value.
     */
    public void updateUserPrefs(String key, Long val) {
        try {
            if (val == null) {
                removeFromPrefs(key);
            }
            else {
                putLongToUserPrefs(key, val);
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Method to store an <code>int</code> in the Shared Preferences.
     *
     * @param key The key of the property.
     * @param val The value of the property.
     */
    public void putIntToUserPrefs(String key, int val) {
        // Unlike the getter, errors from prefs() or commit reach the caller.
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    /**
     * Return an <code>int</code> retained in the user preferences.
     *
     * @param key      The key of the preference.
     * @param vdefault The default value if the property is missing or there is an error.
     * @return The saved value or default value.
     */
    public int getIntFromUserPrefs(String key, int vdefault) {
        try {
            SharedPreferences prefs = prefs();
            // A value stored under another type makes getInt throw; that is logged and the default
            // is returned.
            vdefault = prefs.getInt(key, vdefault);
        }
        catch (Exception e) {
            log().error(e);
        }
        return vdefault;
    }

    /**
     * Method to store a <code>long</code> in the Shared Preferences.
     *
     * @param key The key of the property.
     * @param val The value of the property.
     */
    public void putLongToUserPrefs(String key, long val) {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    /**
     * Return an <code>long</code> retained in the user preferences.
     *
     * @param key      The key of the preference.
     * @param vdefault The default value if the property is missing or there is an error.
     * @return The saved value or default value.
     */
    public long getLongFromUserPrefs(String key, long vdefault) {
        try {
            SharedPreferences prefs = prefs();
            vdefault = prefs.getLong(key, vdefault);
        }
        catch (Exception e) {
            log().error(e);
        }
        return vdefault;
    }

    /**
     * Method to store a <code>boolean</code> value into the Shared Preferences.
     *
     * @param key The identifier of the property.
     * @param val The value to persist in the system.
     */
    public void putBooleanToUserPrefs(String key, boolean val) {
        try {
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Method to retrieve a <code>boolean</code> value from the Shared Preferences.
     *
     * @param key The identifier of the property.
     * @return The value of the property.
     */
    public boolean getBooleanFromUserPrefs(String key) {
        // A missing key or an error both give false.
        boolean out = false;
        try {
            SharedPreferences prefs = prefs();
            out = prefs.getBoolean(key, false);
        }
        catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    /**
     * Method to store a <code>String</code> in the Shared Preferences.
     *
     * @param key The key of the property.
     * @param val The value of the property.
     */
    public void putStringToUserPrefs(String key, String val) {
        try {
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Return a string retained in the user preferences.
     *
     * @param key      The key of the preference.
     * @param vdefault The default value if the property is missing or there is an error.
     * @return The saved value or default value.
     */
    public String getStringFromUserPrefs(String key, String vdefault) {
        try {
            SharedPreferences prefs = prefs();
            vdefault = prefs.getString(key, vdefault);
        }
        catch (Exception e) {
            log().error(e);
        }
        return vdefault;
    }

    /**
     * Method to store a JSON Serializable object into Shared Preferences as a JSON string.
     *
     * @param key The key of the property.
     * @param val The value of the property.
     */
    public void putJSONSerializableToUserPrefs(String key, JSONSerializable val) {
        try {
            if (val == null) {
                removeFromPrefs(key);
            }
            else {
                putStringToUserPrefs(key, val.toJSON().toString());
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Method to retrieve a JSON serialized object from the given preferences. The passed object
     * is returned even if nothing could be read into it.
     *
     * @param prefs The preferences object.
     * @param key   The key of the property.
     * @param out   The value of the property.
     * @return The domain object.
     */
    private JSONSerializable getJSONSerializableFromUserPrefs(SharedPreferences prefs, String key, JSONSerializable out) {
        // Reads from the given store, so it can also read cachedPrefs. The passed object comes
        // back as is when the key is missing or empty, or when parsing fails; it is never replaced
        // by null.
        if (out != null) {
            try {
                String jstr = prefs.getString(key, null);
                if (!StrUtl.isEmpty(jstr)) {
                    out.fromJSON(new JSONObject(jstr));
                }
            }
            catch (Exception e) {
                log().error(e);
            }
        }
        return out;
    }

    /**
     * Unlike the private variant, this returns null unless fromJSON reports success. It also
     * returns null for a null out or a missing key.
     */
    public JSONSerializable getJSONSerializableFromUserPrefs(String key, JSONSerializable out) {
        try {
            if (out != null) {
                String jstr = getStringFromUserPrefs(key, null);
                if (!StrUtl.isEmpty(jstr)) {
                    if (out.fromJSON(new JSONObject(jstr))) {
                        return out;
                    }
                }
            }
        }
        catch (Exception e) {
            log().error(e);
        }
        out = null;
        return out;
    }

    /**
     * Method to determine if an activity should be taken "once".
     *
     * @param key The key identifying the preference.
     * @return <code>true</code> if the activity should be taken.
     */
    public boolean trueOnce(String key) {
        // Keys use the "trueOnce." namespace. The first call stores true and returns true; later
        // calls, and any error, return false.
        try {
            // build the preference key
            String trueKey = "trueOnce." + key;

            // retrieve the preference
            SharedPreferences prefs = prefs();
            boolean did = prefs.getBoolean(trueKey, false);

            // the first time, update the preference and return true
            if (!did) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(trueKey, true);
                editor.commit();
                return true;
            }
        }
        catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    /**
     * Persist a marker which indicates "something has occurred at some point in time".
     *
     * @param key The identifying key.
     */
    public void markTrue(String key) {
        // Writes under the "trueEvery." prefix, the same key trueEvery reads.
        markTrue(key, System.currentTimeMillis());
    }

    /**
     * Persist a marker which indicates "something has occurred at some point in time".
     *
     * @param key    The identifying key.
     * @param millis The time to record.
     */
    public void markTrue(String key, long millis) {
        try {
            // build the preference key
            String trueKey = "trueEvery." + key;

            // store the preference
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(trueKey, millis);
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Method to determine if an activity should take place after a designated number of
     * milliseconds.
     *
     * @param key        The key identifying the preference.
     * @param millis     The target number of milliseconds.
     * @param markAsTrue Whether this call counts as marking the true event. In general, you are
     *                   almost certainly going to want this to be true unless you have your own
     *                   marking-as-true logic.
     * @return <code>true</code> if the activity should be taken.
     */
    public boolean trueEvery(String key, long millis, boolean markAsTrue) {
        // A negative interval never fires. A zero interval fires on every call.
        if (millis < 0)
            return false;
        try {
            // build the preference key
            String trueKey = "trueEvery." + key;
            long now = System.currentTimeMillis();
            // 0 stands for never marked, so a marker stored as 0 counts as a first time.
            long last = getLongFromUserPrefs(trueKey, 0);
            long elapsed = now - last;
            if (last == 0) {
                if (markAsTrue)
                    markTrue(key, now);
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning true (first)", key, millis, elapsed);
                return true;
            }
            else if (elapsed >= millis) {
                if (markAsTrue)
                    markTrue(key, now);
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning true (not first)", key, millis,
                        elapsed);
                return true;
            }
            else {
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning false", key, millis, elapsed);
            }
        }
        catch (Exception e) {
            log().error(e);
            log().verbose("trueEvery '%s' millis='%s' returning false (error)", key, millis);
        }
        return false;
    }

    /**
     * A missing or unparseable map yields a new empty map with the given max age, never null.
     * Errors are rethrown as PersistenceException.
     */
    private ManagedMap attainManagedMap(String key, int valueMaxAgeMillis)
            throws PersistenceException {
        try {
            ManagedMap mmap = (ManagedMap) getJSONSerializableFromUserPrefs(key, new ManagedMap(
                    valueMaxAgeMillis));
            if (mmap == null) {
                mmap = new ManagedMap(valueMaxAgeMillis);
            }
            return mmap;
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    private void putManagedMap(String key, ManagedMap mmap) throws PersistenceException {
        try {
            putJSONSerializableToUserPrefs(key, mmap);
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    public String getManagedProperty(String key, int valueMaxAgeMillis, String property)
            throws PersistenceException {
        try {
            ManagedMap mmap = attainManagedMap(key, valueMaxAgeMillis);
            return mmap.get(property);
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Reads the whole map, changes one property and writes the whole map back under key.
     */
    public void putManagedProperty(String key, int valueMaxAgeMillis, String property,
                                   String val)
            throws PersistenceException {
        try {
            ManagedMap mmap = attainManagedMap(key, valueMaxAgeMillis);
            mmap.put(property, val);
            putManagedMap(key, mmap);
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Uses the read lock so no bucket cleanup or put runs partway through. Never returns null: if
     * nothing is stored, the result is an unfilled CacheAwareValue(0), so callers must check it.
     */
    public CacheAwareValue getCAV(String key)
            throws PersistenceException {
        CacheAwareValue cav;
        try {
            cavLock.readLock().lock();
            String valKey = NS_MEMOIZEDVAL + key;
            cav =
                    (CacheAwareValue) getJSONSerializableFromUserPrefs(cachedPrefs(), valKey,
                            new CacheAwareValue(0));
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
        finally {
            cavLock.readLock().unlock();
        }
        return cav;
    }

    /**
     * Validation and bucket choice run before the lock is taken, which is why the finally block
     * checks lock ownership. The bucket comes from the value's max age.
     */
    @SuppressWarnings("unchecked")
    public void putCAV(String key, CacheAwareValue cv)
            throws PersistenceException {
        try {
            if (key == null) {
                throw new NullPointerException("key is null");
            }
            if (cv == null) {
                throw new NullPointerException("cv is null");
            }

            // create the bucket name and key names
            MemoizedBucket bucket = MemoizedBucket.toBucket(cv.getMaxAgeMillis());
            cavLock.writeLock().lock();
            String bucketKey = NS_MEMOIZED_KEYS_BUCKET + bucket.name();
            String valKey = NS_MEMOIZEDVAL + key;

            // write the value and update the keys
            SharedPreferences cprefs = cachedPrefs();
            SharedPreferences.Editor editor = cprefs.edit();
            // A missing bucket index starts as an empty object.
            JSONObject keys = new JSONObject(cprefs.getString(bucketKey, "{}"));
            keys.put(valKey, System.currentTimeMillis());
            editor.putString(valKey, cv.toJSON().toString());
            editor.putString(bucketKey, keys.toString());
            // Value and bucket index go out in one commit, so the index lists every stored value
            // key.
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
        finally {
            // the lock is not taken when validation fails
            if (cavLock.isWriteLockedByCurrentThread())
                cavLock.writeLock().unlock();
        }
    }

    /**
     * Removes expired values listed in one bucket and drops them from its index, then writes the
     * index back in a single commit under the write lock.
     */
    @SuppressWarnings("unchecked")
    public void cleanMemoizedBucket(MemoizedBucket bucket)
            throws PersistenceException {
        // Starts as "" so the error message can be built even when the failure happens before the
        // key is set.
        String bucketKey = "";
        try {
            if (bucket == null)
                throw new NullPointerException("Bucket is null");

            // create the bucket name and key names
            bucketKey = NS_MEMOIZED_KEYS_BUCKET + bucket.name();

            // lock for writing
            cavLock.writeLock().lock();

            // fetch the keys and cav objects
            SharedPreferences cprefs = cachedPrefs();
            SharedPreferences.Editor editor = cprefs.edit();
            JSONObject keys = new JSONObject(cprefs.getString(bucketKey, "{}"));
            for (String key : JSUtl.keys(keys)) {
                CacheAwareValue cav =
                        (CacheAwareValue) getJSONSerializableFromUserPrefs(cprefs, key, new CacheAwareValue(0));
                if (cav.isExpired()) {
                    editor.remove(key);
                    keys.remove(key);
                }
            }

            // put the modified keys
            editor.putString(bucketKey, keys.toString());
            editor.commit();
        }
        catch (Exception e) {
            log().error(e);
            throw new PersistenceException("Trouble cleaning memoized bucket: " + bucketKey, e);
        }
        finally {
            // the lock is not taken when validation fails
            if (cavLock.isWriteLockedByCurrentThread())
                cavLock.writeLock().unlock();
        }
    }

    /**
     * Set the user's location preference value.
     *
     * @param locationPref The location preference.
     */
    public void setLocationPref(LocationPref locationPref) {
        try {
            if (locationPref == null) {
                removeFromPrefs(PREFERENCE_LOCATION);
            }
            else {
                // Stored by enum name, so renaming a constant orphans saved values.
                putStringToUserPrefs(PREFERENCE_LOCATION, locationPref.name());
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * The user's preference for obtaining their location.
     *
     * @return The user's preference for obtaining their location.
     */
    public LocationPref getLocationPref() {
        LocationPref def = LocationPref.GPS_WIFI;
        try {
            // A missing key gives GPS_WIFI. An unknown stored name makes valueOf throw; that is
            // logged and GPS_WIFI is kept.
            def = LocationPref.valueOf(getStringFromUserPrefs(PREFERENCE_LOCATION, def.name()));
        }
        catch (Exception e) {
            log().error(e);
        }
        return def;
    }


    /**
     * Set the user's NotificationPreference.
     *
     * @param notifTextPref The notification text preference.
     */
    public void setNotifTextPref(NotifTextPref notifTextPref) {
        try {
            if (notifTextPref == null) {
                removeFromPrefs(PREFERENCE_NOTIFICATION_TEXT_COLOR);
            }
            else {
                putStringToUserPrefs(PREFERENCE_NOTIFICATION_TEXT_COLOR, notifTextPref.name());
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * The user's preference for displaying notification text.
     *
     * @return The user's preference for displaying notification text.
     */
    public NotifTextPref getNotifTextPref() {
        NotifTextPref def = NotifTextPref.Default;
        try {
            def =
                    NotifTextPref.valueOf(getStringFromUserPrefs(PREFERENCE_NOTIFICATION_TEXT_COLOR
                            , def.name()));
        }
        catch (Exception e) {
            log().error(e);
        }
        return def;
    }

    public void setEndpointPref(EndpointViewPref preference) {
        try {
            if (preference == null) {
                removeFromPrefs(PREFERENCE_ENDPOINT);
            }
            else {
                putStringToUserPrefs(PREFERENCE_ENDPOINT, preference.name());
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    public void setAdDisplayPref(AdsViewPref preference) {
        try {
            if (preference == null) {
                removeFromPrefs(PREFERENCE_AD_DISPLAY);
            }
            else {
                putStringToUserPrefs(PREFERENCE_AD_DISPLAY, preference.name());
            }
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    public EndpointViewPref getEndpointPref() {
        EndpointViewPref def = EndpointViewPref.PRODUCTION;
        try {
            // A missing or unknown name gives PRODUCTION.
            def = EndpointViewPref.valueOf(getStringFromUserPrefs(PREFERENCE_ENDPOINT, def.name()));
        }
        catch (Exception e) {
            log().error(e);
        }
        return def;
    }

    public AdsViewPref getAdDisplayPref() {
        AdsViewPref def = AdsViewPref.NORMAL;
        try {
            // A missing or unknown name gives NORMAL.
            def = AdsViewPref.valueOf(getStringFromUserPrefs(PREFERENCE_AD_DISPLAY, def.name()));
        }
        catch (Exception e) {
            log().error(e);
        }
        return def;
    }

    public void setNewsSourceEnabled(NewsSource newsSource, boolean enabled) {
        try {
            // Stored as the string "true" or "false", not as a boolean, so it must be read with
            // getStringFromUserPrefs. A null source throws inside the try and is only logged.
            putStringToUserPrefs(PREFERENCE_NEWS_SETTING_BASE + newsSource.id(),
                    String.valueOf(enabled));
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    public boolean isNewsSourceEnabled(NewsSource newsSource) {
        // A missing key means enabled. An error means disabled. Any string other than "true"
        // (case-insensitive) reads as false.
        boolean def = true;
        try {
            String s = getStringFromUserPrefs(PREFERENCE_NEWS_SETTING_BASE + newsSource.id(), "true");
            def = Boolean.valueOf(s);
        }
        catch (Exception e) {
            log().error(e);
            def = false;
        }
        return def;
    }

    /**
     * Method to retrieve the preferences for the context.
     *
     * @return The shared preferences for the application context.
     */
    public abstract SharedPreferences prefs();

    /**
     * Retrieve the time aware cache.
     *
     * @return The time aware cache.
     */
    public abstract SharedPreferences cachedPrefs();
}
