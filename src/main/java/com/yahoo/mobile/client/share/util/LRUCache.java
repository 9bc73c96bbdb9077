package com.yahoo.mobile.client.share.util;

/**
 * A simple cache implementing least recently used ejection
 *
 */
public final class LRUCache {
    private Object[] m_Items;

    public LRUCache(int size)
    {
        // The array has twice as many slots as the given size, e.g. size 8 gives 16.
        m_Items = new Object[size * 2];
    }
}
