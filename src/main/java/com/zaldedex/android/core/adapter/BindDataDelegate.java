/*
 * Callback that binds one data item of type T into the row view for a position.
 */
package com.zaldedex.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BindDataDelegate<T> {	
	void bindData(int position, View view, ViewGroup parent, T data);
}
