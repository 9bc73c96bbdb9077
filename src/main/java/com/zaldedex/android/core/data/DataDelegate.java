package com.zaldedex.android.core.data;

/**
 * Gathers data and reports the resulting request state.
 */
public interface DataDelegate {

	/**
	 * Gathers the data and returns the resulting request state.
	 */
	ReqDataState gatherData();

}
