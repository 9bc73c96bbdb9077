/*
 * Wraps Android SharedPreferences in typed getters and setters over three kinds of store taken
 * from a factory: user prefs and named cache stores, both resolved against the current endpoint,
 * and debug prefs pinned to STAGE. The endpoint is itself read from debug prefs, so each user or
 * cache access first reads that value. Most methods log failures and return a default instead of
 * throwing. Values are stored as primitives, as enum names, or as JSON text from
 * JSONSerializable.toJSON or from Gson. The memoized CacheAwareValueJson cache picks a
 * MemoizedBucket store from each value's max age and is guarded by a static read-write lock shared
 * by all instances. Time-gate helpers keep first-use and last-run markers in user prefs.
 */
package com.yahoo.citizen.android.core.data;

import android.content.SharedPreferences;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CoreApplication;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsDao extends BaseObject {
    // ---------------------------------------------------------------------------------------------------
    // * Constants
    // ---------------------------------------------------------------------------------------------------

    private static final String PREFERENCE_AD_DISPLAY = "adDisplayPreference";
    /**
     * Key of the endpoint choice, kept in debug prefs rather than in user prefs.
     */
    private static final String PREFERENCE_ENDPOINT = "endpoint";
    /**
     * Key of the bracket endpoint choice, also kept in debug prefs.
     */
    private static final String PREFERENCE_BRACKET_ENDPOINT = "bracketEndpoint";

    /**
     * Only used to build the bucket name shown in cleanMemoizedBucket's error message.
     */
    private static final String NS_MEMOIZED_KEYS_BUCKET = "MEMOKEYS_";

    private static final String NS_MEMOIZEDVAL = "MEMOVAL_";

    // ---------------------------------------------------------------------------------------------------
    // * Attributes
    // ---------------------------------------------------------------------------------------------------
    protected static IBaseLogger logger = BaseLogger.getInstance(PrefsDao.class);
    /**
     * Static, so every PrefsDao instance shares it. getCAV takes the read side, and putCAV,
     * putCAVs and cleanMemoizedBucket take the write side, so reads can overlap with each other
     * but not with a write.
     */
    private final static ReentrantReadWriteLock cavLock = new ReentrantReadWriteLock();
    /**
     * Every store in this class comes from sqlPrefs on this factory, called with either the
     * endpoint alone or a store name plus the endpoint.
     */
    private final Lazy<com.zaldedex.sportacular.data.SharedPreferencesFactory> sharedPreferencesFactory =
            Lazy.attain(this, com.zaldedex.sportacular.data.SharedPreferencesFactory.class);
    /**
     * Used only by putObjectToUserPrefs and getObjectFromUserPrefs.
     */
    private final Lazy<Gson>         gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);

    private final Lazy<CoreApplication>          app = Lazy.attain(this, CoreApplication.class);

    // ---------------------------------------------------------------------------------------------------
    // * Preferences
    // ---------------------------------------------------------------------------------------------------
    protected SharedPreferences prefs() {
        // getEndpointPref is called on every access, so once setEndpointPref changes the endpoint,
        // later user-pref reads and writes resolve against the new one.
        return sharedPreferencesFactory.get().sqlPrefs(this.getEndpointPref());
    }

    protected SharedPreferences cachedPrefs(String cachedKey) {
        // Memoized values use MemoizedBucket names as the cache key here, giving one store per
        // bucket and endpoint.
        return sharedPreferencesFactory.get().sqlPrefs(cachedKey, this.getEndpointPref());
    }

    protected SharedPreferences debugPrefs() {
        // Fixed to STAGE rather than the current endpoint. getEndpointPref reads from here, so
        // depending on the endpoint would recurse.
        return sharedPreferencesFactory.get().sqlPrefs("_DEBUG_SETTINGS_", EndpointViewPref.STAGE);
    }

    /**
     * Erase ALL preferences.
     */
    public void clearAllPreferences() {
        // A failure at any step is logged and ends the method, so the steps after it do not run
        // and the caller gets no signal.
        try {
            // User Prefs must be able to be completely cleared
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();

            // Memoized Prefs need to be cleared too
            editor = cachedPrefs("").edit();
            editor.clear();
            editor.commit();

            // clean out the serialized preferences from the buckets
            for (MemoizedBucket bucket : MemoizedBucket.valuesMinusNever()) {
                // Only buckets returned by valuesMinusNever are cleared, and each one under the
                // write lock inside cleanMemoizedBucket.
                cleanMemoizedBucket(bucket);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Remove the provided key/value from user preferences.
     * 
     * @param key
     */
    public void removeFromUserPrefs(String key) {
        // commit writes synchronously and its boolean result is ignored; only exceptions are
        // logged.
        try {
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Remove the provided key/value from debug preferences.
     * 
     * @param key
     */
    public void removeFromDebugPrefs(String key) {
        try {
            // Affects the STAGE-pinned debug store, whatever endpoint is current.
            SharedPreferences prefs = debugPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            log().error(e);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** String
    // ---------------------------------------------------------------------------------------------------
    /**
     * Base method for setting string values into user prefs.
     * 
     * @param key
     * @param val
     */
    public void updateUserPrefs(String key, String val) {
        // A null value removes the key instead of storing null, so later reads return the caller's
        // default.
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putStringToUserPrefs(key, val);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Long
    // ---------------------------------------------------------------------------------------------------

    /**
     * Base method for setting long values into user prefs.
     * 
     * @param key
     * @param val
     */
    public void updateUserPrefs(String key, Long val) {
        // Null removes the key, as in the String overload.
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putLongToUserPrefs(key, val);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Boolean
    // ---------------------------------------------------------------------------------------------------

    /**
     * Base method for setting boolean values into user prefs.
     * 
     * @param key
     * @param val
     */
    public void updateUserPrefs(String key, Boolean val) {
        // Null removes the key, so getBooleanFromUserPrefs then returns its default.
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putBooleanToUserPrefs(key, val);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Int
    // ---------------------------------------------------------------------------------------------------
    public void putIntToUserPrefs(final String key, final int val) {
        // Unlike the setters above, there is no try/catch here, so an exception from the store
        // reaches the caller.
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public int getIntFromUserPrefs(String key, int def) {
        try {
            SharedPreferences prefs = prefs();
            // getInt throws ClassCastException when the key holds another type; that is caught and
            // def is returned.
            return prefs.getInt(key, def);
        } catch (Exception e) {
            log().error(e);
            return def;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Long
    // ---------------------------------------------------------------------------------------------------
    public void putLongToUserPrefs(final String key, final long val) {
        // Also has no try/catch, so store exceptions propagate to the caller.
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public long getLongFromUserPrefs(String key, long def) {
        try {
            SharedPreferences prefs = prefs();
            return prefs.getLong(key, def);
        } catch (Exception e) {
            log().error(e);
            return def;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Boolean
    // ---------------------------------------------------------------------------------------------------
    public void putBooleanToUserPrefs(final String key, final boolean val) {
        try {
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            editor.commit();
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * A missing key or a read failure gives false.
     */
    public boolean getBooleanFromUserPrefs(String key) {
        return this.getBooleanFromUserPrefs(key, false);
    }

    public boolean getBooleanFromUserPrefs(String key, boolean def) {
        try {
            SharedPreferences prefs = prefs();
            return prefs.getBoolean(key, def);
        } catch (Exception e) {
            log().error(e);
            return def;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Enum
    // ---------------------------------------------------------------------------------------------------
    public void putEnumToUserPrefs(final String key, final Enum<?> val) {
        // Stores the constant's name, so renaming a constant leaves older stored values
        // unreadable, and getEnumFromUserPrefs then returns def. A null val throws
        // NullPointerException here.
        putStringToUserPrefs(key, val.name());
    }

    public <T> T getEnumFromUserPrefs(String key, T def, Class type) {
        try {
            String str = this.getStringFromUserPrefs(key, null);
            if (!StrUtl.isEmpty(str)) {
                // An unknown name makes valueOf throw before def is reassigned. For example, a
                // stored FOO with no constant FOO is logged and the original def is returned.
                def = (T) Enum.valueOf(type, str);
            }
            return def;
        } catch (Exception e) {
            log().error(e);
        }
        return def;
    }

    // ---------------------------------------------------------------------------------------------------
    // ** Strings
    // ---------------------------------------------------------------------------------------------------
    public void putStringTo(SharedPreferences prefs, final String key, final String str) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // A null str goes straight to the editor, where Android treats it as removing the key.
            editor.putString(key, str);
            editor.commit();
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void putStringToUserPrefs(final String key, final String str) {
        putStringTo(prefs(), key, str);
    }

    public void putStringToDebugPrefs(final String key, final String str) {
        putStringTo(debugPrefs(), key, str);
    }

    /**
     * Returns def for a missing key and also when the key holds a non-string value, because
     * getString's ClassCastException is caught.
     */
    public String getStringFrom(SharedPreferences prefs, String key, String def) {
        try {
            return prefs.getString(key, def);
        } catch (Exception e) {
            log().error(e);
            return def;
        }
    }

    public String getStringFromUserPrefs(String key, String string) {
        return getStringFrom(prefs(), key, string);
    }

    public String getStringFromDebugPrefs(String key, String string) {
        return getStringFrom(debugPrefs(), key, string);
    }

    public String getStringFromUserPrefsNotNull(String key, String def) {
        String ret = getStringFromUserPrefs(key, def);
        if (ret == null) {
            ret = def;
        }
        return ret;
    }

    public String getStringFromDebugPrefsNotNull(String key, String def) {
        String ret = getStringFromDebugPrefs(key, def);
        if (ret == null) {
            ret = def;
        }
        return ret;
    }

    // ---------------------------------------------------------------------------------------------------
    // ** JSON
    // ---------------------------------------------------------------------------------------------------
    /**
     * Ability to store a simple string collection to disk. This is okay as long as this is a small set of
     * preferences.
     * 
     * @param key Storage key
     * @param collection value collection of string to map to JSONArray
     */
    public void putCollectionStringToUserPrefs(String key, Collection<String> collection) {
        // The array returned by putCollection, not the one made above, is serialized and stored as
        // an ordinary string entry.
        JSONArray json = new JSONArray();

        json = JSUtl.putCollection(json, collection);
        putStringToUserPrefs(key, json.toString());
    }

    /**
     * Ability to retrieve a simple Collection<String> collection from disk.
     * 
     * @param key Storage key
     * @param def returned when nothing is stored or the stored value can't be parsed
     */
    public Collection<String> getCollectionStringFromUserPrefs(String key, Collection<String> def) {
        // A missing or empty entry gives def, and so does text that is not a JSON array. On
        // success the result is a new ArrayList, whatever type of collection def is.
        Collection<String> out = null;
        String jsonstr = getStringFromUserPrefs(key, null);
        if (StrUtl.isNotEmpty(jsonstr)) {
            try {
                out = Lists.newArrayList();
                JSONArray jsonArray = new JSONArray(jsonstr);
                JSUtl.getCollectionString(jsonArray, out);
            } catch (JSONException e) {
                log().error(e);
                out = def;
            }
        } else {
            out = def;
        }
        return out;
    }

    public void putCollectionEnumToUserPrefs(String key, Collection<? extends Enum<?>> objs) {
        JSONArray array = new JSONArray();

        JSUtl.putEnums(array, objs);
        putStringToUserPrefs(key, array.toString());
    }

    public <T extends Enum<T>> Collection<T> getCollectionEnumFromUserPrefs(String key, Collection<T> out, Class<T> type) {
        try {
            // Fills and returns the caller's out collection. A missing key parses as [] and adds
            // nothing. Malformed text makes the JSONArray constructor throw, so nothing is added
            // and out is returned.
            JSONArray array = new JSONArray(this.getStringFromUserPrefs(key, "[]"));
            JSUtl.getEnums(array, out, type);
        } catch (JSONException e) {
            log().error(e);
        }
        return out;
    }

    /**
     * Base method for setting a JSONSerializable into user prefs.
     * 
     * @param key
     * @param obj
     */
    public void putJSONSerializableToUserPrefs(String key, JSONSerializable obj) {
        // toJSON runs before the write, so a serialization failure is logged and leaves the
        // previously stored value untouched.
        try {
            if (obj == null) {
                removeFromUserPrefs(key);
            } else {
                putStringToUserPrefs(key, obj.toJSON().toString());
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * DO NOT USE THIS FOR NEW PREFERENCE TYPES. THIS USES GSON. USE JSONSERIALIZABLE.
     */
    public void putObjectToUserPrefs(String key, Object object) {
        // Read the value back with getObjectFromUserPrefs and the same class, because the stored
        // Gson text carries no type information.
        try {
            if (object == null) {
                removeFromUserPrefs(key);
            } else {
                putStringToUserPrefs(key, gson.get().toJson(object));
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Reads from a given store and is used by getCAV on bucket stores. Unlike the instance
     * overload, it returns def even when nothing is stored or parsing fails, and ignores
     * fromJSON's result, so callers must check validity themselves. A null def gives null.
     */
    private static <T extends JSONSerializable> T getJSONSerializableFromUserPrefs(SharedPreferences prefs,
                                                                                   String key,
                                                                                   T def) {
        T ret = null;
        if (def == null) {
            ret = null;
        } else {
            try {
                String str = prefs.getString(key, null);
                if (!StrUtl.isEmpty(str)) {
                    def.fromJSON(new JSONObject(str));
                }
            } catch (Exception e) {
                logger.error(e);
            }
            ret = def;
        }
        return ret;
    }

    /**
     * Base method for getting a JSONSerializable
     * 
     * @param key
     * @param def
     */
    public <T extends JSONSerializable> T getJSONSerializableFromUserPrefs(String key, T def) {
        // def is returned only when a non-empty string is stored and def.fromJSON accepts it; a
        // missing entry, rejected JSON or an exception all give null. The object passed in is the
        // one filled, so pass a fresh instance each time, as IdentityManager does.
        T ret = null;
        if (def == null) {
            ret = null;
        } else {
            try {
                String str = this.getStringFromUserPrefs(key, null);
                // The raw stored text is logged, at verbose level, only for this one key.
                if (StrUtl.equals(key, "PREFS_ALERTSETTINGS")) {
                    log().verbose("MIGRATE json: %s", str);
                }
                if (!StrUtl.isEmpty(str) && def.fromJSON(new JSONObject(str))) {
                    ret = def;
                }
            } catch (Exception e) {
                ret = null;
                log().error(e);
            }
        }
        return ret;
    }

    /**
     * Base method for getting an Object
     * 
     * @param key
     * @param clazz
     */
    public <T> T getObjectFromUserPrefs(String key, Class<T> clazz) {
        // A null clazz, a missing or empty entry, or a Gson parse failure all give null.
        T ret = null;
        try {
            if (clazz != null) {
                String str = this.getStringFromUserPrefs(key, null);
                if (!StrUtl.isEmpty(str)) {
                    ret = gson.get().fromJson(str, clazz);
                }
            }
        } catch (Exception e) {
            ret = null;
            log().error(e);
        }
        return ret;
    }

    // ---------------------------------------------------------------------------------------------------
    // * Disk Cache methods
    // ---------------------------------------------------------------------------------------------------
    /**
     * Obtain the memoized value indicated by the key. Throws exceptions. If the key is not found an empty CAV
     * is returned.
     */
    public CacheAwareValueJson getCAV(String key) throws PersistenceException {
        try {
            // Several getCAV calls can hold the read lock at once, but a put or a clean blocks
            // them until its commits finish.
            cavLock.readLock().lock();

            for (MemoizedBucket bucket : MemoizedBucket.values()) {
                CacheAwareValueJson out;
                SharedPreferences prefs = cachedPrefs(bucket.name());
                // The static overload returns the filled object even when the key is absent, so
                // validity is judged by isValid and never by a null check. Each bucket gets its
                // own fresh object to fill.
                out = getJSONSerializableFromUserPrefs(prefs, key, new CacheAwareValueJson(0L));

                if (CacheAwareValueJson.isValid(out) == true) {
                    // Buckets are searched in values() order, and the first valid entry wins. When
                    // none is valid, the method returns a new CacheAwareValueJson(0L), not null.
                    return out;
                }
            }
            return new CacheAwareValueJson(0L);
        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        } finally {
            cavLock.readLock().unlock();
        }
    }

    public void putCAVs(final List<String> keys, final List<CacheAwareValueJson> cvs) throws PersistenceException {
        cavLock.writeLock().lock();
        try {
            // keys and cvs are parallel lists, with cvs entry i stored under keys entry i. A size
            // mismatch throws before anything is written and reaches the caller as
            // PersistenceException.
            if (keys.size() != cvs.size()) {
                throw new IllegalStateException("keys and cvs don't match");
            }

            Map<MemoizedBucket, List<Pair<String, CacheAwareValueJson>>> bucketHashByKey;

            bucketHashByKey = new HashMap<MemoizedBucket, List<Pair<String, CacheAwareValueJson>>>();

            // split operations into blocks
            for (int i = 0; i < keys.size(); i++) {
                final String k = keys.get(i);
                final CacheAwareValueJson cv = cvs.get(i);

                // The bucket is chosen per value from its max age, so one batch can spread over
                // several stores. For example, two values whose max ages map to different buckets
                // land in two stores, and each store is committed once.
                MemoizedBucket bucket = MemoizedBucket.toBucket(cv.getMaxAgeMillis());

                // k/v storage
                {
                    List<Pair<String, CacheAwareValueJson>> list;

                    list = bucketHashByKey.get(bucket);
                    if (list == null) {
                        list = new ArrayList<Pair<String, CacheAwareValueJson>>();
                        bucketHashByKey.put(bucket, list);
                    }
                    list.add(new Pair<String, CacheAwareValueJson>(k, cv));
                }
            }

            // Write each bucket's k/v pairs in one commit
            for (MemoizedBucket bucket : bucketHashByKey.keySet()) {
                // Buckets commit one after another, so a failure in a later bucket leaves the
                // earlier buckets already written. The write lock keeps getCAV from reading while
                // the batch is partly done.
                SharedPreferences cprefs = cachedPrefs(bucket.name());
                SharedPreferences.Editor cedit = cprefs.edit();

                // Save kv pairs
                List<Pair<String, CacheAwareValueJson>> list = bucketHashByKey.get(bucket);
                for (Pair<String, CacheAwareValueJson> p : list) {
                    String valstr = null;
                    if (p.getSecond() != null) {
                        valstr = p.getSecond().toJSON().toString();
                    }
                    cedit.putString(p.getFirst(), valstr);
                }
                cedit.commit();
            }

        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /** Put the memoized value indicated by the key. Throws exceptions. */
    public void putCAV(String key, CacheAwareValueJson cv) throws PersistenceException {
        cavLock.writeLock().lock();
        try {
            if (key == null) {
                throw new NullPointerException("key is null");
            }
            if (cv == null) {
                throw new NullPointerException("cv is null");
            }
            // Only the chosen bucket is written. An existing entry for the same key in another
            // bucket stays in place, and getCAV returns whichever valid entry comes first in
            // values() order.
            MemoizedBucket bucket = MemoizedBucket.toBucket(cv.getMaxAgeMillis());

            SharedPreferences cprefs = cachedPrefs(bucket.name());
            SharedPreferences.Editor cedit = cprefs.edit();
            cedit.putString(key, cv.toJSON().toString());
            cedit.commit();
        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /** Clears all values stored in the given bucket from disk. */
    public void cleanMemoizedBucket(MemoizedBucket bucket) throws PersistenceException {
        // Feeds only the error message, and stays empty when bucket is null.
        String ignore = "";
        cavLock.writeLock().lock();
        try {
            if (bucket == null) {
                throw new NullPointerException("Bucket is null");
            }

            // name of the keys bucket, used in the error message
            ignore = NS_MEMOIZED_KEYS_BUCKET + bucket.name();

            // CLEAR OUT PRIMARY BUCKET
            SharedPreferences prefs = cachedPrefs(bucket.name());
            SharedPreferences.Editor edit = prefs.edit();

            edit = prefs.edit();
            // Drops every entry in this bucket's store for the current endpoint when commit runs.
            edit.clear();
            edit.commit();

        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException("Trouble cleaning memoized bucket: " + ignore, e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /**
     * Returns true the first time it is called for the keyword, false on every later call.
     */
    public boolean trueOnce(String keyword) {
        try {
            // The marker lives in user prefs, for example trueOnce.intro, so clearAllPreferences
            // erases it and the next call returns true again. Errors return false.
            String oncekeyword = "trueOnce." + keyword;

            boolean result = true;
            SharedPreferences prefs = prefs();
            if (prefs.getBoolean(oncekeyword, false) == false) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(oncekeyword, true);
                editor.commit();
                return result;
            } else {
                return false;
            }
        } catch (Exception e) {
            log().error(e);
            return false;
        }
    }

    /** sets the 'last run time' to now */
    public void markTrue(String key) {
        // Writes under trueEvery.<key>, the same key that trueEvery reads, so calling this
        // restarts that gate's interval.
        markTrue(key, System.currentTimeMillis());
    }

    /**
     * sets the 'last run time' to the given time.
     * @param key key
     * @param time time in millis 
     */
    public void markTrue(String key, long time) {
        try {
            String oncekeyword = "trueEvery." + key;
            SharedPreferences prefs = prefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(oncekeyword, time);
            editor.commit();
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Given a keyword and a duration in millis, returns true if the keyword has never been marked or if the
     * last marked time is at least that long ago. Use markAsTrue to have the system remember this keyword and
     * execution time pair.
     *
     */
    public boolean trueEvery(String keyword, long durationMillis, boolean markAsTrue) {
        // A negative duration returns false and records nothing. A duration of 0 returns true
        // whenever the stored time is not later than now.
        if (durationMillis < 0) {
            return false;
        }

        try {
            boolean ret;
            String oncekeyword = "trueEvery." + keyword;
            long curTime = System.currentTimeMillis();
            long lastTime = getLongFromUserPrefs(oncekeyword, 0);
            // Millis elapsed since the last mark. For example, a mark at 1,000, now at 4,000 and a
            // duration of 3,000 give 3,000 >= 3,000, so the result is true.
            long lastTimeMillis = curTime - lastTime;

            // 0 is the default from getLongFromUserPrefs, so an unmarked keyword counts as the
            // first run. With markAsTrue false, nothing is recorded and the gate stays open.
            if (lastTime == 0) {
                if (markAsTrue) {
                    markTrue(keyword, curTime);
                }
                ret = true;
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning true (first)", keyword, durationMillis, lastTimeMillis);
            } else if (lastTimeMillis >= durationMillis) {
                if (markAsTrue) {
                    markTrue(keyword, curTime);
                }
                ret = true;
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning true (not first)", keyword, durationMillis, lastTimeMillis);
            } else {
                ret = false;
                log().verbose("trueEvery '%s' millis='%s' elapsed='%s' returning false", keyword, durationMillis, lastTimeMillis);
            }
            return ret;
        } catch (Exception e) {
            log().error(e);
            log().verbose("trueEvery '%s' millis='%s' returning false (error)", keyword, durationMillis);
            // Any failure closes the gate instead of throwing.
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // * Enum Preferences
    // ---------------------------------------------------------------------------------------------------

    /**
     * Set ad display preference
     * 
     * @param preference
     */
    public void setAdDisplayPref(AdsViewPref preference) {
        // Stores the enum name; null removes it, so getAdDisplayPref falls back to NORMAL.
        try {
            if (preference == null) {
                removeFromUserPrefs(PREFERENCE_AD_DISPLAY);
            } else {
                putStringToUserPrefs(PREFERENCE_AD_DISPLAY, preference.name());
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Get ad display preference
     */
    public AdsViewPref getAdDisplayPref() {
        AdsViewPref ret = AdsViewPref.NORMAL;
        try {
            // An unknown stored name makes valueOf throw, so ret keeps NORMAL while the bad value
            // stays stored.
            ret = AdsViewPref.valueOf(this.getStringFromUserPrefs(PREFERENCE_AD_DISPLAY, ret.name()));
        } catch (Exception e) {
            log().error(e);
        }
        return ret;
    }

    // ---------------------------------------------------------------------------------------------------
    // * Enum Preferences
    // ---------------------------------------------------------------------------------------------------

    /**
     * Set endpoint preference
     * 
     * @param preference
     */
    public void setEndpointPref(EndpointViewPref preference) {
        try {
            // Kept in debug prefs, which are fixed to STAGE, so one choice applies whatever endpoint
            // is current.
            if (preference == null) {
                // Removing the entry makes getEndpointPref fall back to PROD.
                removeFromDebugPrefs(PREFERENCE_ENDPOINT);
            } else {
                putStringToDebugPrefs(PREFERENCE_ENDPOINT, preference.name());
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Get endpoint preference
     */
    public EndpointViewPref getEndpointPref() {
        // Reads only from debug prefs, which do not call getEndpointPref, so prefs() and
        // cachedPrefs() cannot recurse through this method. An unknown stored name is logged,
        // removed and answered with PROD, and any other failure also yields PROD.
        final EndpointViewPref def = EndpointViewPref.PROD;
        try {
            return EndpointViewPref.valueOf(this.getStringFromDebugPrefsNotNull(PREFERENCE_ENDPOINT, def.name()));
        } catch (IllegalArgumentException e) {
            log().error("Invalid ENUM, removing", e);
            // delete it from our prefs so that we can avoid future crashes
            try {
                this.setEndpointPref(null);
                return def;
            } catch (Exception e2) {
                log().error(e2);
            }
        } catch (Exception e) {
            log().error(e);
        }
        return def;
    }

    /**
     * The bracket game's endpoint, kept in debug prefs like the main endpoint; PROD when none (or
     * an unknown one) is stored.
     */
    public BracketEndpointViewPref getBracketEndpointPref() {
        try {
            // Unlike getEndpointPref, an unknown stored name is not removed, so it is logged again
            // on every call.
            return BracketEndpointViewPref.valueOf(getStringFromDebugPrefsNotNull(PREFERENCE_BRACKET_ENDPOINT,
                    BracketEndpointViewPref.PROD.name()));
        } catch (Exception e) {
            log().error(e);
            return BracketEndpointViewPref.PROD;
        }
    }

}
