/*
 * Implements Android's SharedPreferences on top of an SQLite table, holding every value as a
 * string in rows whose domain column equals the domain given to the constructor. Subclasses name
 * the table and columns and convert rows to and from CachedValuePair through write, delete and
 * restore. Every read goes through search, which also deletes duplicate rows for a key and keeps
 * the newest by creation time. Changes are queued in one YEditor shared by all edit() calls and
 * reach the table only on commit or apply. Change listeners are accepted but never called.
 */
package com.yahoo.citizen.android.core.data;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class YSharedPreferences<APPTYPE extends CSApplicationBase> extends BaseObject
        implements SharedPreferences
{
    private static final int STRING = 1;
    private static final int FLOAT = 2;
    private static final int LONG = 3;
    private static final int INT = 4;
    private static final int BOOLEAN =5;

    /**
     * Created on the first edit() and reused, so changes from separate edit() calls share the same
     * pending lists until a commit empties them.
     */
    private YEditor editor;

    protected APPTYPE app;
    /**
     * The value matched against the column that getDomain names, which keeps this instance's rows
     * apart from other domains in the same table.
     */
    private String domain;

    protected SQLiteDatabase db;

    protected abstract String getTableName();
    /**
     * Returns the name of the column holding the domain, not the domain value itself.
     */
    protected abstract String getDomain();
    /**
     * Column holding the preference key, matched against the key argument in search.
     */
    protected abstract String getKeyName();
    /**
     * Columns fetched by every query; restore reads the cursor while it is positioned on such a
     * row.
     */
    protected abstract String[] getFields();
    protected abstract long write(CachedValuePair pair) throws PersistenceException;
    protected abstract void delete(CachedValuePair pair) throws PersistenceException;
    /**
     * May return null to have the row skipped by both query loops.
     */
    protected abstract CachedValuePair restore(Cursor cursor);

    public YSharedPreferences(final APPTYPE app, final String domain, final SQLiteDatabase db) {
        this.app = app;
        this.domain = domain;
        this.db = db;
    }

    private List<CachedValuePair> getAllForDomain()
    {
        Cursor cursor = null;
        try
        {
            // Filters by domain only, so every key of this domain comes back, except rows that
            // restore rejects.
            final String where = getDomain() + "=?";
            final String[] whereArgs =
                {
                    domain
                };
            final List<CachedValuePair> out = Lists.newArrayList();
            cursor = db.query(getTableName(),
                    getFields(),
                    where,
                    whereArgs,
                    null,
                    null,
                    null);
            while (cursor.moveToNext())
            {
                CachedValuePair pair = restore(cursor);
                if (pair != null)
                {
                    out.add(pair);
                }
            }
            return out;
        }
        catch (final Exception e)
        {
            // Any query or restore failure surfaces as an unchecked IllegalStateException, and the
            // cursor is still closed in finally.
            throw new IllegalStateException(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    public CachedValuePair search(final String param) {
        Cursor cursor = null;
        CachedValuePair out = null;
        try
        {
            // Both the domain and the key must match; when no row matches, out stays null.
            final String where = getDomain() + "=? and " + getKeyName() + "=?";
            final String[] whereArgs =
                    {
                            domain,
                            param,
                    };
            final List<CachedValuePair> l = Lists.newArrayList();
            cursor = db.query(getTableName(), getFields(), where, whereArgs, null, null, null);

            while (cursor.moveToNext())
            {
                CachedValuePair pair = restore(cursor);
                if (pair != null)
                {
                    l.add(pair);
                }
            }
            // keep the first one, which is the most recent due to the reversed sort, and delete the rest
            if (l.size() == 1)
            {
                out = l.get(0);
            }
            else if (l.size() > 1)
            {
                // Descending create time puts the newest first. Rows created at 100, 300 and 200
                // sort as 300, 200, 100, so 300 is returned and the other two are deleted; a read
                // can therefore write to the table.
                Collections.sort(l, Collections.reverseOrder(CachedValuePair.SORT_BY_CREATETIME));
                out = l.remove(0);

                for (CachedValuePair item : l)
                {
                    delete(item);
                }
            }
        }
        catch (final Exception e)
        {
            throw new IllegalStateException(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return out;
    }

    @Override
    public boolean contains(final String key)
    {
        // Goes through search, so checking a key also removes its duplicate rows.
        return search(key) != null;
    }

    @Override
    public Editor edit()
    {
        if (editor == null)
        {
            editor = new YEditor(this);
        }
        return editor;
    }

    @Override
    public Map<String, String> getAll()
    {
        // Each value comes back as its stored string, whichever put method wrote it. If a key has
        // several rows, the one the query returned last wins.
        final Map<String, String> out = new HashMap<String, String>();
        for (final CachedValuePair pair : getAllForDomain())
        {
            out.put(pair.getKey(), pair.getValue());
        }
        return out;
    }

    @Override
    public boolean getBoolean(final String key, final boolean default1)
    {
        try
        {
            // Any stored text other than "true", ignoring case, reads as false, because
            // Boolean.valueOf does not fail.
            return Boolean.valueOf(getValue(key, BOOLEAN, String.valueOf(default1)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public float getFloat(final String key, final float default1)
    {
        try
        {
            // Text written by putFloat, such as "1.5", parses back. Text that is not a number
            // throws and is rethrown as IllegalStateException.
            return Float.valueOf(getValue(key, FLOAT, String.valueOf(default1)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getInt(final String key, final int default1)
    {
        try
        {
            // Parsing is strict: "42" from putInt reads as 42, but "42.0" or "3000000000" throws
            // and ends as IllegalStateException.
            return Integer.parseInt(getValue(key, INT, String.valueOf(default1)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getLong(final String key, final long default1)
    {
        try
        {
            // A value written by putFloat, such as "1.5", cannot be parsed here and throws.
            return Long.parseLong(getValue(key, LONG, String.valueOf(default1)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getString(final String key, final String default1)
    {
        try
        {
            return getValue(key, STRING, default1);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private String getValue(final String key, int action, final String default1)
    {
        try
        {
            CachedValuePair pair = search(key);
            if (pair != null)
            {
                return pair.getValue();
            }
            else
            {
                return default1;
            }
        }
        catch (Exception e)
        {
            // Failures inside search, including those from its duplicate deletes, are swallowed
            // here and yield the default. The typed getters' own catch blocks therefore only see
            // parse errors.
            return default1;
        }
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            final OnSharedPreferenceChangeListener listener)
    {
        /***
         * We don't implement this functionality.
         */
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            final OnSharedPreferenceChangeListener listener)
    {
        /***
         * We don't implement this functionality.
         */
    }

    /**
     * Builds a new JSON array from the set through JSUtl; getStringSet and putStringSet both use
     * it so stored and default forms match.
     */
    private static JSONArray toJson(Set<String> strings)
    {
        return JSUtl.putCollection(new JSONArray(), strings);
    }

    @Override
    public Set<String> getStringSet(
            final String key,
            final Set<String> defValues)
    {
        JSONArray defJson = toJson(defValues);
        // Sets are kept as a JSON array string under the key plus ".set", so "tags" is stored in
        // row "tags.set". The default goes through the same JSON round trip.
        String json = getString(key + ".set", defJson.toString());
        try
        {
            // Stored text that is not a JSON array ends in a RuntimeException here, unlike the
            // typed getters' IllegalStateException.
            return JSUtl.getCollectionString(new JSONArray(json), new HashSet<String>());
        }
        catch (JSONException jsonException)
        {
            throw new RuntimeException(jsonException);
        }
    }

    public static class YEditor extends BaseObject implements Editor
    {
        private YSharedPreferences ypref;

        /**
         * Pairs to write, in put order, each already holding its new value.
         */
        private List<CachedValuePair> updates;

        /**
         * Pairs handed to delete after the updates and clears have been applied.
         */
        private List<CachedValuePair> removes;

        /**
         * Rows present when clear was called; rows added after that call are not included.
         */
        private List<CachedValuePair> clears;

        private YEditor(YSharedPreferences ypref)
        {
            this.ypref = ypref;
            updates = Lists.newArrayList();
            removes = Lists.newArrayList();
            clears = Lists.newArrayList();
        }

        @Override
        public Editor
        clear()
        {
            try
            {
                // Takes a snapshot of the domain's rows now; nothing is deleted until commit.
                final List<CachedValuePair> pairs = ypref.getAllForDomain();
                clears.addAll(pairs);
                return this;
            }
            catch (final Exception e)
            {
                SLog.e(e, "There was a problem with the commit, all changes reverted.");
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void apply()
        {
            // Runs commit on the calling thread and drops its result, so failures are only logged.
            commit();
        }

        /**
         * Updates are written before removals. A key that is both put and removed in one edit
         * therefore ends up deleted, but a clear never deletes a key put in the same edit. No
         * transaction is opened here. On an exception the
         * pending lists are kept and false is returned.
         */
        @Override
        public boolean commit()
        {
            boolean out = false;

            try
            {
                // Keys written in this commit are exempt from the clear pass below.
                final Set<String> putKeys = new HashSet<String>();
                for (final CachedValuePair pair : updates)
                {
                    ypref.write(pair);
                    putKeys.add(pair.getKey());
                }
                for (final CachedValuePair pair : clears)
                {
                    if (!putKeys.contains(pair.getKey()))
                    {
                        ypref.delete(pair);
                    }
                }
                // Clears and updates are reset before removes run. If deleting a removed key then
                // fails, only the removes stay pending, and the next commit does not rewrite the
                // updates.
                clears = Lists.newArrayList();
                updates = Lists.newArrayList();
                for (final CachedValuePair pair : removes)
                {
                    ypref.delete(pair);
                }
                removes = Lists.newArrayList();
                out = true;
            }
            catch (final Exception e)
            {
                SLog.e(e, "There was a problem with the commit, all changes reverted.");
            }

            return out;
        }

        private CachedValuePair attain(String key)
        {
            // Uses search, so queuing a put or remove deletes that key's duplicate rows at once
            // rather than at commit.
            CachedValuePair pair = ypref.search(key);
            if (pair == null)
            {
                // With no row yet, a new, unsaved pair in this domain with a null value is
                // returned.
                pair = new CachedValuePair(ypref.domain, key, null);
            }
            return pair;
        }

        @Override
        public Editor putBoolean(final String key, final boolean value)
        {
            CachedValuePair pair = attain(key);
            // Booleans are stored as "true" or "false", which getBoolean reads back.
            pair.setValue(String.valueOf(value));
            updates.add(pair);
            return this;
        }

        @Override
        public
        Editor putFloat(
                final String key,
                final float value)
        {
            CachedValuePair pair = attain(key);
            pair.setValue(String.valueOf(value));
            updates.add(pair);
            return this;
        }

        @Override
        public
        Editor putInt(
                final String key,
                final int value)
        {
            CachedValuePair pair = attain(key);
            pair.setValue(String.valueOf(value));
            updates.add(pair);
            return this;
        }

        @Override
        public
        Editor putLong(
                final String key,
                final long value)
        {
            CachedValuePair pair = attain(key);
            pair.setValue(String.valueOf(value));
            updates.add(pair);
            return this;
        }

        @Override
        public Editor putString(final String key, final String value)
        {
            CachedValuePair pair = attain(key);
            pair.setValue(value);
            updates.add(pair);
            return this;
        }

        @Override
        public Editor remove(final String key)
        {
            CachedValuePair pair = attain(key);
            // attain always returns a pair, so removing a key with no row still queues an unsaved
            // pair for delete.
            if (pair != null)
            {
                removes.add(pair);
            }
            return this;
        }

        @Override
        public Editor putStringSet(final String key, Set<String> entries)
        {
            JSONArray defJson = toJson(entries);
            // Uses the same ".set" suffix and JSON form that getStringSet reads; changing one side
            // without the other breaks round trips.
            return putString(key + ".set", defJson.toString());
        }

    }


}
