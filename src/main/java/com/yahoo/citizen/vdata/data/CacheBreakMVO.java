/*
 * Holds a single cache-break string, exposed only through a getter and printed by toString.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class CacheBreakMVO extends BaseObject {

	private String cacheBreak;

	public String getCacheBreak() {
		return cacheBreak;
	}

	@Override
	public String toString() {
		return "CacheBreakMVO [cacheBreak=" + cacheBreak + "]";
	}
	
	
}
