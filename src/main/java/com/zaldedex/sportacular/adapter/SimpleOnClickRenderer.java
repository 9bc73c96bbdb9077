package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.citizen.common.BaseObject;

/** This view can separate your data from the view */
public abstract class SimpleOnClickRenderer<T> extends BaseObject {

    private final Context context;
    private T data;
    private View view;

    public SimpleOnClickRenderer(Context context, T data){
        this.context = context;
        this.data = data;
    }
    /**@return list item view   that should call the onClick method associated with it */
    public View getView(){
    	// Each call inflates a new view, binds the current data and replaces the stored view.
    	this.view = LayoutInflater.from(this.context).inflate(this.getLayoutId(), null);
        bindView(this.view, this.data);
        return this.view;
    }

    protected abstract void bindView(View context, T data);

    public T getData(){
        return data;
    }
    
    /**
     * Does not rebind a view already handed out; the new data shows on the next getView().
     */
    protected void updateData(T newData) {
        data = newData;
    }
    
    public abstract int getLayoutId();

    public abstract void onClick();
}
