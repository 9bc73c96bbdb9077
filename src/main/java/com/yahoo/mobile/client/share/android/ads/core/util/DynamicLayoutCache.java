/*
 * Caches up to 10 layout data entries by string key in least-recently-used order; put also records
 * each entry under its view type through a weak reference.
 */
package com.yahoo.mobile.client.share.android.ads.core.util;

import android.support.v4.util.LruCache;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class DynamicLayoutCache extends LruCache<String, DynamicLayoutData> {
	public SparseArray<WeakReference<DynamicLayoutData>> viewTypeByteMap;
	
	public DynamicLayoutCache() {
		super(10);
		this.viewTypeByteMap = new SparseArray<WeakReference<DynamicLayoutData>>();
	}
	
	/**
	 * Put: add byte to viewTypeByteMap automatically with given viewType
	 */
	public void put(String key, int viewType, DynamicLayoutData value){
		synchronized (this) {
			super.put(key, value);

			viewTypeByteMap.put(viewType, new WeakReference<DynamicLayoutData>(value));
		}
	}

}
