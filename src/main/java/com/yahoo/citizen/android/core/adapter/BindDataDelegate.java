/*
 * Callback that fills a row view with one position's data.
 */
package com.yahoo.citizen.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BindDataDelegate<T> {
    void bindData(int position, View theView, ViewGroup parent, T data);
}
