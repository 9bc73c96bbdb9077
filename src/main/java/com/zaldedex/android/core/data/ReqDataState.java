/*
 * Names the states a data request can end in; no behavior is attached to them here.
 */
package com.zaldedex.android.core.data;

@SuppressWarnings("javadoc")
public enum ReqDataState {
	UNKNOWN, NODATA_FAIL, STALE_FAIL, NODATA, STALE, FRESH 
}
