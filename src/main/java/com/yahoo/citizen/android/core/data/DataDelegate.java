/*
 * Single-method callback that supplies a ReqDataState when asked to gather data.
 */
package com.yahoo.citizen.android.core.data;

public interface DataDelegate {
    ReqDataState gatherData();
}
