package com.yahoo.mobile.common.views.pulltorefresh.internal;

import android.view.View;

/**
 * Simple Interface to allow AdapterView Implementations to have a single method
 * to call, as the internal method is protected and not always overriden to
 * public.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Gives callers one public entry point to set the empty view.
	 */
	public void setEmptyViewInternal(View emptyView);

}
