/*
 * Identifies a data request by a string built from a class name and sorted key-value pairs, and
 * carries its parameters, metadata and last response. Keys start from newEmptyKey, then mapKeyVals
 * fills the parameter map, sortKeys orders its keys and buildKeyString writes keyString, in that
 * order since each step reads what the one before wrote. Equality and hashing use only keyString,
 * so metadata and response never affect matching.
 */
package com.yahoo.mobile.ysports.data;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MutableDataKey<RTYPE> implements DataKey<RTYPE>
{
    private static final String EMPTY_STRING = "";
    private static final Serializable[] EMPTY_SERIALIZABLES = new Serializable[0];

    /**
     * Identity hash taken at construction; toString prints it to tell apart instances whose
     * keyString is equal.
     */
    transient int originalHashCode;
    Serializable[] sortedKeys;
    String keyString;
    private transient Map<String, Object> metaData;
    private transient Map<Serializable, Serializable> dataContext;
    private transient RTYPE responseData;
    /**
     * Held weakly so the key does not keep its registry reachable; getRegistry returns null once
     * it is gone.
     */
    transient WeakReference<? extends FreshRegistry<?>> registry;
    transient FreshDataListener<RTYPE> listener;

    private MutableDataKey()
    {
        originalHashCode = super.hashCode();
    }

    public static <RTYPE> MutableDataKey newEmptyKey(FreshRegistry<RTYPE> registry)
    {
        MutableDataKey keyStuff = new MutableDataKey();
        keyStuff.keyString = EMPTY_STRING;
        keyStuff.sortedKeys = EMPTY_SERIALIZABLES;
        keyStuff.registry = new WeakReference(registry);
        return keyStuff;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((keyString == null) ? 0 : keyString.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MutableDataKey other = (MutableDataKey) obj;
        if (keyString == null)
        {
            if (other.keyString != null)
                return false;
        }
        else if (!keyString.equals(other.keyString))
            return false;
        return true;
    }

    /**
     * Creates the map on first use, while getDataContext returns the field as is.
     */
    Map<Serializable, Serializable> attainDataContext()
    {
        if (dataContext == null)
        {
            dataContext = new HashMap<>();
        }
        return dataContext;
    }

    Map<Serializable, Serializable> getDataContext()
    {
        return dataContext;
    }

    @Override
    public Serializable[] getSortedKeys()
    {
        return sortedKeys;
    }

    @Override
    public Serializable getValue(Serializable key)
    {
        return attainDataContext().get(key);
    }

    @Override
    public String getKeyValString()
    {
        return keyString;
    }

    @Override
    public String toString()
    {
        return "[" + originalHashCode + "] " + getKeyValString();
    }

    /**
     * An empty or odd-length array stores nothing, and a repeated key keeps its last value;
     * ("gameId", "7", "sport", "x") puts gameId→7 and sport→x.
     */
    public static void mapKeyVals(MutableDataKey keyStuff, Serializable... keysAndVals)
    {
        if (keysAndVals.length > 0 && keysAndVals.length % 2 == 0)
        {
            for (int ii = 0; ii < keysAndVals.length; ii += 2)
            {
                keyStuff.attainDataContext().put(keysAndVals[ii], keysAndVals[ii + 1]);
            }
        }
    }

    /**
     * Natural ordering requires mutually Comparable keys or Arrays.sort throws ClassCastException;
     * sorting makes the key string independent of insertion order.
     */
    public static void sortKeys(MutableDataKey keyStuff)
    {
        Object[] rawKeys = keyStuff.attainDataContext().keySet().toArray();
        Arrays.sort(rawKeys);
        keyStuff.sortedKeys = new Serializable[rawKeys.length];
        for (int ii = 0; ii < rawKeys.length; ii++)
        {
            keyStuff.sortedKeys[ii] = (Serializable) rawKeys[ii];
        }
    }

    /**
     * Only keys already in sortedKeys are written. For class a.B with sorted pairs gameId=7,
     * sport=x the result is "a.BgameId=7&sport=x&".
     */
    public static void buildKeyString(Class<?> clazz, MutableDataKey keyStuff)
    {
        keyStuff.keyString = clazz.getCanonicalName();
        for (Serializable k : keyStuff.sortedKeys)
        {
            keyStuff.keyString += k + "=" + keyStuff.attainDataContext().get(k) + "&";
        }
    }

    @Override
    public Map<Serializable, Serializable> getKeyValCopy()
    {
        // copy because the key is mutable
        return new HashMap<>(getDataContext());
    }

    @Override
    public FreshRegistry<?> getRegistry()
    {
        return registry == null ? null : registry.get();
    }

    @Override
    public <T> T getMetaData(String key)
    {
        Object out;
        if (metaData == null)
        {
            out = null;
        }
        else
        {
            out = metaData.get(key);
            if (out == null)
            {
                out = null;
            }
        }
        return (T) out;
    }

    @Override
    public void setMetaData(String key, Object data)
    {
        if (metaData == null)
        {
            metaData = new HashMap<>();
        }

        metaData.put(key, data);
    }

    @Override
    public RTYPE getResponseData()
    {
        return responseData;
    }

    /**
     * Package-private, so only this package can store a response on the key.
     */
    void setResponseData(RTYPE responseData)
    {
        this.responseData = responseData;

    }

}
