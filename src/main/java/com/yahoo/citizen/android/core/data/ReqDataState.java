package com.yahoo.citizen.android.core.data;

/**
 * The _FAIL states are NODATA and STALE after every pending request failed.
 */
public enum  ReqDataState {
    UNKNOWN,
    NODATA_FAIL,  // all pending requests failed and there was no data on the disk cache
    STALE_FAIL,   // all pending requests failed and there was stale data on the disk cache
    NODATA,       // there was no data on the disk cache
    STALE,        // there was stale data on the disk cache
    FRESH;        // one of the requests succeeded
}
