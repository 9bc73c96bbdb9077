/*
 * Gives subclasses string properties kept in a ManagedMap per namespace, stored as JSON through a
 * lazily obtained SqlPrefs. Reads load the map for the namespace; writes load it, set one key and
 * save the whole map back. Every failure is logged and surfaces as PersistenceException.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

public abstract class BaseDao extends BaseObject {

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);

    @SuppressWarnings("unchecked")
    private ManagedMap attainManagedMap(String namespace, int capacity) throws PersistenceException {
        ManagedMap mmap;
        try {
            // A fresh ManagedMap with the requested capacity is handed to getJSONSerializable; a
            // null result still falls back to a new empty map, so callers never receive null.
            mmap = prefsDao.get().getJSONSerializable(namespace, new ManagedMap(capacity));
            if (mmap == null) {
                mmap = new ManagedMap(capacity);
            }
        }
        catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        }
        return mmap;
    }

    private void putManagedMap(String namespace, ManagedMap mmap) throws PersistenceException {
        try {
            prefsDao.get().putJSONSerializable(namespace, mmap);
        }
        catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Reads a value from the size-bounded map persisted under the namespace.
     * 
     * @param namespace
     * @param numItems
     * @param key
     * @return
     * @throws PersistenceException
     */
    public String getManagedProperty(String namespace, int numItems, String key) throws PersistenceException {
        String rval = null;
        try {
            ManagedMap mmap;
            mmap = attainManagedMap(namespace, numItems);
            rval = mmap.get(key);
        }
        catch (PersistenceException ex) {
            // Rethrown as-is so an error already wrapped by attainManagedMap is not wrapped a
            // second time.
            throw ex;
        }
        catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        }
        return rval;
    }

    /**
     * Stores a value in the size-bounded map persisted under the namespace.
     * 
     * @param namespace
     * @param numItems
     * @param key
     * @param value
     * @throws PersistenceException
     */
    public void putManagedProperty(String namespace, int numItems, String key, String value) throws PersistenceException {
        try {
            // Read-modify-write: the save persists the complete map, so the read must come first
            // or the other keys in the namespace would be lost.
            ManagedMap mmap = attainManagedMap(namespace, numItems);
            mmap.put(key, value);
            putManagedMap(namespace, mmap);
        }
        catch (PersistenceException ex) {
            throw ex;
        }
        catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        }
    }

}
