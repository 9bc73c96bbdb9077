/*
 * Stores user settings, debug settings and a memoized cache of cache-aware values in separate
 * Android SharedPreferences stores obtained from an injected factory. The user and cache stores
 * are scoped by the endpoint held in the debug store, so changing the endpoint changes which
 * stores later reads and writes reach. Typed getters and putters turn values into strings, ints,
 * longs or JSON text (through Gson, org.json or JSONSerializable), and most of them log failures
 * and return the caller's default instead of throwing. Cache-aware values are spread over one
 * store per bucket, chosen from each value's max age, and a static read/write lock keeps bucket
 * writes from overlapping lookups.
 */
package com.yahoo.citizen.android.core.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.SharedPreferencesFactory;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.SBuild;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection of stuff to read/write user state via SharedPrefs
 */
@AppSingleton
public class SqlPrefs extends BaseObject {
    /**
     * Key in the debug store that holds the chosen endpoint's enum name.
     */
    private static final String PREFERENCE_ENDPOINT = "endpoint";

    /**
     * Gson used by the object and collection methods; it is resolved on first get() rather than at
     * construction.
     */
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    /**
     * Source of every store this class touches, resolved lazily like gson.
     */
    private final Lazy<SharedPreferencesFactory> sharedPreferencesFactory = Lazy.attain(this, SharedPreferencesFactory.class);

    /**
     * Lock around all methods that read/write the memoized cache.
     */
    private static final ReentrantReadWriteLock cavLock = new ReentrantReadWriteLock();
    /**
     * Combined with a bucket name only to label the exception thrown by cleanMemoizedBucket.
     */
    private static final String NS_MEMOIZED_KEYS_BUCKET = "MEMOKEYS_";
    private static final String NS_MEMOIZEDVAL = "MEMOVAL_";

    /**
     * @return the key to the current generic set of prefs storage
     */
    protected SharedPreferences prefs() {
        // getEndpointPref() is evaluated on each call, so every read or write goes to the store of
        // whichever endpoint is set at that moment.
        return sharedPreferencesFactory.get().sqlPrefs(getEndpointPref());
    }

    /**
     * @param nameSpace the specific namespace for the preferences
     * @return the key to the set of prefs given by nameSpace storage
     */
    protected SharedPreferences cachedPrefs(String nameSpace) {
        // Memoized buckets pass their enum name as the namespace, so each bucket is its own store
        // for the current endpoint.
        return sharedPreferencesFactory.get().sqlPrefs(nameSpace, getEndpointPref());
    }

    protected SharedPreferences debugPrefs() {
        // The debug store is fixed to STAGE instead of following the endpoint, because
        // getEndpointPref reads it; scoping it by endpoint would make finding the endpoint depend
        // on itself.
        return sharedPreferencesFactory.get().sqlPrefs("_DEBUG_SETTINGS_", EndpointViewPref.STAGE);
    }

    /**
     * Empties the current endpoint's user store, its empty-namespace cache store and the buckets
     * from valuesMinusNever; stores of other endpoints are not touched. The debug store is kept so
     * the endpoint choice survives. The first failure is logged and skips the steps after it.
     */
    public void clearAllPreferences() {
        try {
            SharedPreferences p = prefs();
            Editor e = p.edit();
            e.clear();
            e.commit();

            e = cachedPrefs("").edit();
            e.clear();
            e.commit();

            /*
             * Now clear all the memoized preferences...
             */
            for (MemoizedBucket bucket : MemoizedBucket.valuesMinusNever()) {
                // A PersistenceException from one bucket lands in the catch below, so the
                // remaining buckets stay filled.
                cleanMemoizedBucket(bucket);
            }

            //
            // Leave the debug prefs intact
            //
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Removes the key from the current endpoint's user store; failures are only logged.
     */
    public void removeFromUserPrefs(String key) {
        try {
            SharedPreferences p = prefs();
            Editor e = p.edit();
            e.remove(key);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void removeFromDebugPrefs(String key) {
        try {
            SharedPreferences p = debugPrefs();
            Editor e = p.edit();
            e.remove(key);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * The editor belongs to the current endpoint's user store, and the caller must commit or apply
     * it.
     */
    public Editor edit() {
        return prefs().edit();
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }

    /**
     * Each updateUserPrefs overload treats null as a request to delete the key, so readers get
     * their defaults back instead of a stored null.
     */
    public void updateUserPrefs(String key, String val) {
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putString(key, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void updateUserPrefs(String key, Integer val) {
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putIntToUserPrefs(key, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void updateUserPrefs(String key, Long val) {
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putLongToUserPrefs(key, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void updateUserPrefs(String key, Float val) {
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putFloatToUserPrefs(key, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void updateUserPrefs(String key, Boolean val) {
        try {
            if (val == null) {
                removeFromUserPrefs(key);
            } else {
                putBooleanToUserPrefs(key, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Stored as comma-joined text under a plain string key. Unlike most putters here, failures are
     * not caught and reach the caller.
     */
    public void putIntArrayToUserPrefs(String key, int[] value) {
        SharedPreferences.Editor e = prefs().edit();

        // Convert to csv
        String strVal = StrUtl.joinComma(value);
        e.putString(key, strVal);
        e.commit();
    }

    /**
     * A missing key passes a null csv to the parser; a null result or any exception leaves defVal
     * as the return value.
     */
    public int[] getIntArrayFromUserPrefs(String key, int[] defVal) {
        int[] ret = defVal;
        try {
            String csv = prefs().getString(key, (String) null);
            ret = StrUtl.parseIntCsv(csv);

            if (ret == null) {
                ret = defVal;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return ret;
    }

    /**
     * No try here, so a failure to open or commit the store propagates to the caller.
     */
    public void putIntToUserPrefs(String key, int value) {
        SharedPreferences p = prefs();
        SharedPreferences.Editor e = p.edit();
        e.putInt(key, value);
        e.commit();
    }

    /**
     * The parameter is reused as the result. If the key holds a value of another type,
     * SharedPreferences throws ClassCastException, which is logged, and the caller's default is
     * returned.
     */
    public int getIntFromUserPrefs(String key, int defaultValue) {
        try {
            SharedPreferences p = prefs();
            defaultValue = p.getInt(key, defaultValue);
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    /**
     * Same pattern as putIntToUserPrefs: exceptions propagate.
     */
    public void putLongToUserPrefs(String key, long value) {
        SharedPreferences p = prefs();
        SharedPreferences.Editor e = p.edit();
        e.putLong(key, value);
        e.commit();
    }

    /**
     * A stored value of another type gives the default, as in getIntFromUserPrefs.
     */
    public long getLongFromUserPrefs(String key, long defaultValue) {
        try {
            SharedPreferences p = prefs();
            defaultValue = p.getLong(key, defaultValue);
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    public void putFloatToUserPrefs(String key, float value) {
        SharedPreferences p = prefs();
        SharedPreferences.Editor e = p.edit();
        e.putFloat(key, value);
        e.commit();
    }

    /**
     * A stored value of another type gives the default, as in getIntFromUserPrefs.
     */
    public float getFloatFromUserPrefs(String key, float defaultValue) {
        try {
            SharedPreferences p = prefs();
            defaultValue = p.getFloat(key, defaultValue);
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    /**
     * Unlike the int, long and float putters, failures are caught and logged.
     */
    public void putBooleanToUserPrefs(String key, boolean val) {
        try {
            SharedPreferences p = prefs();
            SharedPreferences.Editor e = p.edit();
            e.putBoolean(key, val);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            SharedPreferences p = prefs();
            defaultValue = p.getBoolean(key, defaultValue);
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    /**
     * Same lookup as containsKey, but declared to throw Exception.
     */
    public boolean contains(String key) throws Exception {
        return prefs().contains(key);
    }

    /**
     * Stored by name(), so renaming an enum constant makes old entries unreadable by getEnum; val
     * must not be null.
     */
    public void putEnum(String key, Enum<?> val) {
        putString(key, val.name());
    }

    /**
     * A missing or empty entry returns the default. A stored name that the enum no longer has
     * makes valueOf throw IllegalArgumentException, which is logged, and the default is returned.
     */
    public <T> T getEnum(String key, T defaultValue, @SuppressWarnings("rawtypes") Class enumClass) {
        try {
            String str = getString(key, null);
            if (!StrUtl.isEmpty(str)) {
                @SuppressWarnings("unchecked")
                T t = (T) Enum.valueOf(enumClass, str);
                defaultValue = t;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    /**
     * Shared by the user and debug writers; commit() writes to disk before returning.
     */
    protected void putStringTo(SharedPreferences p, String key, String value) {
        try {
            SharedPreferences.Editor e = p.edit();
            e.putString(key, value);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void putString(String key, String value) {
        putStringTo(prefs(), key, value);
    }

    private void putStringToDebugPrefs(String key, String value) {
        putStringTo(debugPrefs(), key, value);
    }

    /**
     * A stored non-string value throws ClassCastException inside getString; it is logged and the
     * default is returned.
     */
    protected String getStringFrom(SharedPreferences p, String key, String defaultValue) {
        try {
            defaultValue = p.getString(key, defaultValue);
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return getStringFrom(prefs(), key, defaultValue);
    }

    protected String getStringFromDebugPrefs(String key, String defaultValue) {
        return getStringFrom(debugPrefs(), key, defaultValue);
    }

    public String getStringNotNull(String key, String defaultValue) {
        String out = getString(key, defaultValue);
        if (out == null) {
            out = defaultValue;
        }
        return out;
    }

    protected String getStringFromDebugPrefsNotNull(String key, String defaultValue) {
        String out = getStringFromDebugPrefs(key, defaultValue);
        if (out == null) {
            out = defaultValue;
        }
        return out;
    }

    /**
     * Written as JSON array text, the form getCollectionString parses back.
     */
    public void putCollectionString(String key, Iterable<String> strs) {
        JSONArray j = JSUtl.putCollection(new JSONArray(), strs);
        putString(key, j.toString());
    }

    /**
     * The result is a new list, not defaultValue filled in. A parse error discards any partly
     * filled list and returns defaultValue. A missing or empty entry also returns defaultValue.
     */
    public Collection<String> getCollectionString(String key, Collection<String> defaultValue) {
        Collection<String> ret = defaultValue;
        String val = getString(key, null);
        if (StrUtl.isNotEmpty(val)) {
            try {
                ret = Lists.newArrayList();
                JSONArray array = new JSONArray(val);
                JSUtl.getCollectionString(array, ret);
            } catch (JSONException e) {
                SLog.e(e);
                ret = defaultValue;
            }
        }
        return ret;
    }

    public void putCollectionEnum(String key, Collection<? extends Enum<?>> vals) {
        JSONArray array = new JSONArray();
        JSUtl.putEnums(array, vals);
        putString(key, array.toString());
    }

    /**
     * A missing key parses "[]", so out comes back unchanged. Decoded enums are added to the
     * caller's out, and on a parse error out is returned as it stands.
     */
    public <T extends Enum<T>> Collection<T> getCollectionEnum(String key, Collection<T> out, Class<T> enumType) {
        try {
            JSONArray array = new JSONArray(getString(key, "[]"));
            JSUtl.getEnums(array, out, enumType);
        } catch (JSONException e) {
            SLog.e(e);
        }
        return out;
    }

    /**
     * Null deletes the key; otherwise Gson's JSON text is stored as a string.
     */
    public void putObject(String key, Object obj) {
        try {
            if (obj == null) {
                removeFromUserPrefs(key);
            } else {
                putString(key, gson.get().toJson(obj));
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Same as putObject: the object is stored as its JSON text.
     */
    public void putObjectAsJson(String key, Object obj) {
        putObject(key, obj);
    }

    /**
     * Returns null when clazz is null, when nothing is stored, or when Gson fails to parse the
     * text; parse failures are logged.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        T obj = null;
        if (clazz != null) {
            try {
                String val = getString(key, (String) null);
                if (!StrUtl.isEmpty(val)) {
                    obj = gson.get().fromJson(val, clazz);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        return obj;
    }

    /**
     * Null deletes the key, the same as putObject.
     */
    public void putJSONSerializable(String key, JSONSerializable obj) {
        try {
            if (obj == null) {
                removeFromUserPrefs(key);
            } else {
                putString(key, obj.toJSON().toString());
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Reads the stored JSON string from the given prefs and fills obj from it.
     * Returns obj even when nothing was stored.
     */
    private static <T extends JSONSerializable> T getJSONSerializable(SharedPreferences prefs, String key, T obj) {
        if (obj == null) {
            obj = null;
        } else {
            try {
                // Reads from the store it is given rather than the user store, so getCAV can probe
                // each bucket. The result of fromJSON is ignored and obj comes back either way, so
                // callers must check validity themselves.
                final String val = prefs.getString(key, null);
                if (!StrUtl.isEmpty(val)) {
                    final JSONObject json = new JSONObject(val);
                    obj.fromJSON(json);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        return obj;
    }

    /**
     * Unlike the static variant, this returns null unless fromJSON reports success. An obj that
     * fromJSON filled in part is therefore discarded.
     */
    public <T extends JSONSerializable> T getJSONSerializable(String key, T obj) {
        if (obj == null) {
            obj = null;
        } else {
            try {
                final String val = getString(key, null);
                if (!StrUtl.isEmpty(val)) {
                    final JSONObject json = new JSONObject(val);
                    if (obj.fromJSON(json)) {
                        return obj;
                    }
                }
            } catch (Exception e) {
                SLog.e(e);
            }
            // Nothing stored or failed to parse
            obj = null;
        }
        return obj;
    }

    /**
     * T is chosen by the caller and is not checked against type, so a mismatch surfaces as a
     * ClassCastException where the result is assigned.
     */
    public <T> T getCollection(String key, Type type) {
        T obj = null;
        if (type != null) {
            try {
                String val = getString(key, null);
                if (!StrUtl.isEmpty(val)) {
                    obj = gson.get().fromJson(val, type);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        return obj;
    }

    /**
     * A TypeToken keeps generic arguments such as those in new TypeToken<List<Foo>>(){} that a
     * plain Class cannot carry.
     */
    public <T> T getObject(String key, TypeToken<T> typeToken) {
        T obj = null;
        if (typeToken != null) {
            try {
                String objStr = getString(key, null);
                if (StrUtl.isNotEmpty(objStr)) {
                    obj = gson.get().fromJson(objStr, typeToken.getType());
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        return obj;
    }

    /*
     * Collections
     */

    public <T extends JSONSerializable> Collection<T> getCollectionJSONSerializable(String key, Collection<T> out, Class<T> clazz) throws Exception {
        // The entry holds a JSON object whose field is named after the preference key itself. A
        // missing key returns null, not out, and parse errors propagate to the caller.
        Collection<T> ret = null;
        String jsonStr = getString(key, null);
        if (jsonStr != null) {
            JSONObject json = new JSONObject(jsonStr);
            ret = JSUtl.getJSONSerializables(json, key, out, clazz);
        }
        return ret;
    }

    /**
     * The key also becomes the field name inside the JSON object, which
     * getCollectionJSONSerializable uses to find the array.
     */
    public void putCollectionJSONSerializable(String key, Collection<? extends JSONSerializable> objs) throws Exception {
        if (objs == null) {
            removeFromUserPrefs(key);
        } else {
            JSONObject json = new JSONObject();
            JSUtl.putJSONSerializables(json, key, objs);
            putString(key, json.toString());
        }
    }

    /*
     * Memoized Cache Methods
     */
    public CacheAwareValueJson getCAV(String key) throws PersistenceException {
        try {
            // Getting the read lock to ensure we don't read a partially written value
            cavLock.readLock().lock();
            // Lets go through each bucket until we find an entry
            for (MemoizedBucket bucket : MemoizedBucket.values()) {
                // Buckets are probed in MemoizedBucket.values() order, and unlike
                // clearAllPreferences this order includes every bucket. The first entry that
                // passes isValid wins, so a key present in two buckets resolves to the earlier
                // one. A blank CacheAwareValueJson(0) is the object being filled. When no bucket
                // holds a valid entry, another blank with 0 is returned rather than null.
                CacheAwareValueJson cjs = getJSONSerializable(cachedPrefs(bucket.name().toString()), key, new CacheAwareValueJson(0));

                if (CacheAwareValueJson.isValid(cjs)) {
                    return cjs;
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            // Any failure, including inside a bucket read, reaches the caller as a
            // PersistenceException.
            throw new PersistenceException(e);
        } finally {
            cavLock.readLock().unlock();
        }
        // Default
        return new CacheAwareValueJson(0);
    }

    /**
     * Keys and values are paired by index, and a size mismatch is rejected before anything is
     * written. Entries are grouped per bucket so each bucket store is committed once. A failure
     * partway leaves the buckets already committed in place.
     */
    public void putCAVs(List<String> keys, List<CacheAwareValueJson> cvs) throws PersistenceException {
        cavLock.writeLock().lock();
        try {
            if (keys.size() != cvs.size()) {
                throw new IllegalStateException("keys and cvs don't match");
            }

            // Bundle up the keys by bucket
            Map<MemoizedBucket, List<Pair<String, CacheAwareValueJson>>> buckets = new HashMap<MemoizedBucket, List<Pair<String, CacheAwareValueJson>>>();

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                CacheAwareValueJson cv = cvs.get(i);

                // Routed by max age through the same toBucket rule as putCAV, so a later getCAV
                // finds the entry in the same place.
                MemoizedBucket bucket = MemoizedBucket.toBucket(cv.getMaxAgeMillis());
                List<Pair<String, CacheAwareValueJson>> values = buckets.get(bucket);
                if (values == null) {
                    values = new ArrayList<Pair<String, CacheAwareValueJson>>();
                    buckets.put(bucket, values);
                }
                values.add(Pair.newPair(key, cv));
            }

            // For each bucket put the data into the shared prefs
            for (MemoizedBucket bucket : buckets.keySet()) {
                SharedPreferences cprefs = cachedPrefs(bucket.name());
                SharedPreferences.Editor editor = cprefs.edit();
                for (Pair<String, CacheAwareValueJson> pair : buckets.get(bucket)) {
                    String value = null;
                    if (null != pair.getSecond()) {
                        value = pair.getSecond().toJSON().toString();
                    }
                    editor.putString(pair.getFirst(), value);
                }
                // One commit per bucket; while the write lock is held, getCAV cannot see a bucket
                // in mid-update.
                editor.commit();
            }
        } catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /**
     * A null key or value is rejected, and because the catch wraps every exception, the caller
     * sees a PersistenceException, not a NullPointerException.
     */
    public void putCAV(String key, CacheAwareValueJson cv) throws PersistenceException {
        cavLock.writeLock().lock();
        try {
            // Put the cache-aware value into the bucket matching its max age
            if (null == key) {
                throw new NullPointerException("key is null");
            }

            if (null == cv) {
                throw new NullPointerException("cv is null");
            }

            MemoizedBucket bucket = MemoizedBucket.toBucket(cv.getMaxAgeMillis());
            SharedPreferences cprefs = cachedPrefs(bucket.name());
            SharedPreferences.Editor editor = cprefs.edit();
            editor.putString(key, cv.toJSON().toString());
            editor.commit();

        } catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /**
     * Empties one bucket's store for the current endpoint only. A null bucket is reported as a
     * PersistenceException, and the label in its message then lacks a bucket name.
     */
    public void cleanMemoizedBucket(MemoizedBucket bucket) throws PersistenceException {
        String keysBucketName = "";
        cavLock.writeLock().lock();
        try {
            if (null == bucket)
                throw new NullPointerException("Bucket is null");

            keysBucketName = NS_MEMOIZED_KEYS_BUCKET + bucket.name();

            // Clear the contents of the specific bucket
            SharedPreferences cprefs = cachedPrefs(bucket.name());
            Editor eprefs = cprefs.edit();
            Editor editor = cprefs.edit();
            editor.clear();
            editor.commit();

        } catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException("Trouble cleaning memoized bucket: " + keysBucketName, e);
        } finally {
            cavLock.writeLock().unlock();
        }
    }

    /**
     * Returns true the first time a key is seen and stores a flag so later calls return false. The
     * "trueOnce." prefix keeps these flags apart from other user keys. Any failure returns false.
     */
    public boolean trueOnce(String key) {
        try {
            key = "trueOnce." + key;
            SharedPreferences p = prefs();
            if (!p.getBoolean(key, false)) {
                Editor e = p.edit();
                e.putBoolean(key, true);
                e.commit();
                return true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }

    /**
     * Removing the flag makes the next trueOnce for this key return true again.
     */
    public void trueOnceFail(String key) {
        try {
            key = "trueOnce." + key;
            Editor e = prefs().edit();
            e.remove(key);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Stamps the current wall-clock time; trueEvery compares against it.
     */
    public void markTrue(String key) {
        markTrue(key, System.currentTimeMillis());
    }

    /**
     * The prefix is added here, so callers pass the bare key.
     */
    public void markTrue(String key, long t) {
        try {
            key = "trueEvery." + key;
            SharedPreferences p = prefs();
            Editor e = p.edit();
            e.putLong(key, t);
            e.commit();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Pass in a negative intervalInMillis to automatically return false
     */
    public boolean trueEvery(String key, long intervalInMillis, boolean marked) {
        if (intervalInMillis < 0) {
            return false;
        }
        try {
            String trueKey = "trueEvery." + key;
            long t = System.currentTimeMillis();
            // A stored 0 means the key was never marked, and the first call returns true. Example:
            // interval 60000, marked at 100000; at 130000 elapsed is 30000 and the result is
            // false; at 160000 elapsed is 60000, the result is true and, when marked, the stamp
            // moves to 160000. If the clock moves back, elapsed is negative and the result is
            // false.
            long last = getLongFromUserPrefs(trueKey, 0);
            long elapsed = t - last;
            if (last == 0) {
                if (marked) {
                    // Passes the bare key, since markTrue adds the "trueEvery." prefix itself.
                    markTrue(key, t);
                }
                return true;
            } else if (elapsed >= intervalInMillis) {
                if (marked) {
                    markTrue(key, t);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SLog.e(e);
            return false;
        }
    }

    /**
     * Null removes the entry so getEndpointPref falls back to the build default. Any change
     * redirects every later prefs() and cachedPrefs() call, and data under the old endpoint stays
     * in its own stores.
     */
    public void setEndpointPref(EndpointViewPref endpointPref) {
        try {
            if (endpointPref == null) {
                removeFromDebugPrefs(PREFERENCE_ENDPOINT);
            } else {
                putStringToDebugPrefs(PREFERENCE_ENDPOINT, endpointPref.name());
            }
        } catch (Exception e) {
            SLog.e(e, "setEndpointPref failed");
        }
    }

    /**
     * Called by every prefs() and cachedPrefs() call. Debug builds default to STAGE, and dogfood
     * and other non-release builds to PROD. A stored name the enum does not know is removed, and
     * the build default is returned.
     */
    public EndpointViewPref getEndpointPref() {
        EndpointViewPref def = EndpointViewPref.PROD;

        // release always uses PROD; debug builds default to STAGE and may be overridden via debug prefs
        if (!SBuild.isRelease()) {
            if (SBuild.isDebug()) {
                def = EndpointViewPref.STAGE;
            } else if (SBuild.isDogfood()) {
                def = EndpointViewPref.PROD;
            }

            try {
                // The build default is also the fallback read value, so a missing entry yields it
                // unchanged.
                EndpointViewPref endpointPref = EndpointViewPref.valueOf(getStringFromDebugPrefsNotNull(PREFERENCE_ENDPOINT, def.name()));
                def = endpointPref;
            } catch (IllegalArgumentException e) {
                SLog.e("Invalid ENUM, removing", e);
                try {
                    setEndpointPref(null);
                } catch (Exception x) {
                    SLog.e(x, "getEndpointPref failed setting endpoint to null");
                }
            } catch (Exception e) {
                SLog.e(e, "getEndpointPref failed");
            }
        }

        return def;
    }

    /**
     * Logs each entry of the current endpoint's user store at verbose level.
     */
    public void printAll() {
        SharedPreferences p = prefs();
        Map<String, ?> all = p.getAll();
        for (String k : all.keySet()) {
            SLog.v("key: %s, value: %s", k, all.get(k));
        }
    }
}
