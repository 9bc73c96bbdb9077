package com.yahoo.mobile.ysports.data;

import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.SLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Any consumer looking for refreshes should register a FreshDataListener for a given DataKey.
 * Registered listeners are notified whenever fresh data is available for their key.
 */
public abstract class FreshRegistry<RTYPE> extends FuelBaseObject {

    /**
     * Copy-on-write lets notifyListeners iterate while callbacks register or unregister listeners.
     */
    private CopyOnWriteArrayList<MutableDataKey<RTYPE>> dataKeys = new CopyOnWriteArrayList<MutableDataKey<RTYPE>>();

    /**
     * Gets the Object cached for the key you provide
     */
    protected RTYPE getFromCache(DataKey<RTYPE> key, boolean force) {
        // The base registry has no cache. registerListenerASAP only notifies at once when a
        // subclass overrides this.
        return null;
    }

    /**
     * Get a list of any keys with active listeners
     */
    protected Collection<DataKey<RTYPE>> getActiveKeys() {
        List<DataKey<RTYPE>> out = new ArrayList<DataKey<RTYPE>>();
        for (MutableDataKey<RTYPE> key : dataKeys) {
            if (key != null) {
                out.add(key);
            }
        }
        return out;
    }

    /**
     * Register a new listener that expects to derive data given the args used to populate DataKey
     */
    public void registerListener(DataKey<RTYPE> ikey, FreshDataListener<RTYPE> l) {
        // Keys must come from obtainDataKey, because any other DataKey fails this cast. A key
        // holds one listener, so registering again replaces the old one.
        MutableDataKey<RTYPE> key = (MutableDataKey<RTYPE>) ikey;
        if (key.listener != null) {
            unregisterListener(ikey);
        }

        if (SLog.isDebug()) {
            // remembers where the listener was registered, for debug logging
            l.exception = new Exception("PUSH: key[" + key.originalHashCode + "] was registered");
        }
        dataKeys.add(key);
        key.listener = l;
    }

    public void registerListenerASAP(DataKey<RTYPE> ikey, FreshDataListener<RTYPE> l) {
        registerListener(ikey, l);
        RTYPE out = getFromCache(ikey, true);
        if (out != null) {
            notifyListener(ikey, out, null, l);
        }
    }

    /**
     * An attempt to unregister a listener that is going to be discarded;
     * the method will not fail if the key is null
     */
    public void unregisterListener(DataKey<RTYPE> ikey) {
        MutableDataKey<RTYPE> key = (MutableDataKey<RTYPE>) ikey;
        // A null key, or one with no listener, is ignored.
        if (key != null) {
            if (key.listener != null) {
                dataKeys.remove(key);
                key.listener = null;
            }
        }
    }

    /**
     * Every time the data is updated this method will run sending the updated data response to any and all listeners
     */
    protected void notifyListeners(DataKey<RTYPE> ikey, RTYPE data, Exception error) {
        if (ikey != null) {
            MutableDataKey<RTYPE> key = (MutableDataKey<RTYPE>) ikey;
            Collection<DataKey<RTYPE>> activeKeys = getActiveKeys();
            for (DataKey<RTYPE> akey : activeKeys) {
                // Keys are matched by equals, so every registered key equal to ikey is notified
                // with its own listener.
                if (ikey.equals(akey)) {
                    notifyListener(akey, data, error, ((MutableDataKey<RTYPE>) akey).listener);
                }
            }
        }
    }

    protected void notifyListener(DataKey<RTYPE> ikey, RTYPE newData, Exception error, FreshDataListener<RTYPE> l) {
        if (ikey != null && l != null) {
            MutableDataKey<RTYPE> key = (MutableDataKey<RTYPE>) ikey;

            // Set the modified flag and reset the confirmation to match it.
            l.modified = l.firstNotification || newData != key.getResponseData();
            l.confirmNotModified = l.modified;

            l.notifyFreshDataAvailable(key, newData, error);

            // The data is stored after the callback, so inside the callback key.getResponseData()
            // still returns the previous data.
            key.setResponseData(newData);
            l.firstNotification = false;

            if (SLog.isDebug()) {
                try {
                    if (!l.confirmNotModified) {
                        StackTraceElement stack = l.exception.getStackTrace()[1];
                        SLog.e("%s:%s Should have skipped Notify - NotModified=%s %s :: %s vs %s", stack.getFileName(), stack.getLineNumber(), newData == key.getResponseData(), ikey.getKeyValString(), newData.hashCode(), key.getResponseData().hashCode());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Enable the abstract version of this class to cause the data to be refreshed
     */
    protected abstract void forceRefresh();

    /**
     * No matter what object you give to build a dataKey, assuming it is serializable, it will be added to a sorted list and turned into a key string
     */
    protected final MutableDataKey obtainDataKey(Serializable... keyObjects) {
        @SuppressWarnings("rawtypes")
        MutableDataKey key = MutableDataKey.newEmptyKey(this);
        if (keyObjects != null) {
            // A single argument is mapped with an empty-string partner. More arguments are read as
            // key/value pairs. A mapping that yields no entries throws.
            if (keyObjects.length == 1) {
                MutableDataKey.mapKeyVals(key, keyObjects[0], "");
            } else {
                MutableDataKey.mapKeyVals(key, keyObjects);
            }

            if (key.getDataContext() == null || key.getDataContext().size() <= 0) {
                throw new IllegalStateException("unmatched key/value pair");
            }

            // Entries are sorted before the key string is built, and the string includes this
            // registry's class.
            MutableDataKey.sortKeys(key);
            MutableDataKey.buildKeyString(getClass(), key);
        }
        return key;
    }
}
