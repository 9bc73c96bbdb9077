/*
 * Holds one data item and its row layout id, and forwards binding to an optional delegate. The
 * constructors without a delegate leave bindData doing nothing. onClick is empty in every case.
 */
package com.zaldedex.sportacular.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.core.adapter.BindDataDelegate;

/** Wraps data into the BindData */
public class BindDataWrapperImpl<T> implements BindDataWrapper<T>{
    private int listItemResId;
    private T data;
    private BindDataDelegate<T> delegate;
    
    public BindDataWrapperImpl() {
        //NOOP
    }
    public BindDataWrapperImpl(T data, int listItemResId) {
        this.listItemResId = listItemResId;
        this.data = data;
    }
    
    public BindDataWrapperImpl(T data, int listItemResId, BindDataDelegate<T> delegate) {
        this.listItemResId = listItemResId;
        this.data = data;
        this.delegate = delegate;
    }

    @Override
    public void bindData(int position, View newView, ViewGroup parent,
            T data) {
        // The data argument is forwarded to the delegate, not the stored field.
        if(delegate!=null){
            delegate.bindData(position, newView, parent, data);
        }
    }

    @Override
    public void onClick(int position, View newView, ViewGroup parent,
            T data) {
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getListItemResId() {
        return listItemResId;
    }

}
