package com.zaldedex.sportacular.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * IF you can't use the BindDataDelegate b/c you need to store some state or application specific data then you can use this class to wrap the
 * T data with any other data you need.
 */
public interface BindDataWrapper<T> {
    /**
     * The wrapped item that is passed to bindData and onClick.
     */
    T getData();
    int getListItemResId();
    /**
     * Fills newView, inflated from getListItemResId(), for this position.
     */
    void bindData(int position, View newView, ViewGroup parent,
            T data);
    void onClick(int position, View newView, ViewGroup parent,
            T data);
}
