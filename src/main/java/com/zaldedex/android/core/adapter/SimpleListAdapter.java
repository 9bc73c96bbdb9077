/*
 * Keeps its own list of items for an Android list adapter and calls notifyDataSetChanged after
 * each change, so the attached list redraws. Subclasses supply getView. A position at or past the
 * end gives a null item and an id of -1.
 */
package com.zaldedex.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.IBaseLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimpleListAdapter<Type> extends BaseAdapter {
	
	/**
	 * Created lazily by log() on first use; marked transient so it is not serialized.
	 */
	private transient IBaseLogger logger = null;	
	private final List<Type> events = new ArrayList<Type>();

	public IBaseLogger log() {
		
		if (logger == null)
		   logger = BaseLogger.getInstance(getClass());
		
		return logger;
	}
	
	
	/**
	 * Replaces the whole contents and returns this, so calls can be chained.
	 */
	public SimpleListAdapter<Type> updateEvents(Collection<Type> toLoad) {
		 events.clear();
		 events.addAll(toLoad);		 
		 notifyDataSetChanged();		 
		return this;
	}
	
	public void addAll(Collection<Type> toAdd) {
		events.addAll(toAdd);
		notifyDataSetChanged();
	}
	
	public void add(Type toAdd) {
		events.add(toAdd);
		notifyDataSetChanged();
	}
	
	public void insertAt(int position, Type item) {
		events.add(position, item);
		notifyDataSetChanged();
	}
	
	public void removeAll() {
		events.clear();
		notifyDataSetChanged();
	}
	
	public void removeItem(int i) {
		events.remove(i);
		notifyDataSetChanged();
	}
	
	public void removeItem(Type type) {
		events.remove(type);
		notifyDataSetChanged();
	}
	
	

	@Override
	public int getCount() {
		return events.size();
	}



	@Override
	public boolean isEmpty() {
		return events.isEmpty();
	}

	@Override
	public Type getItem(int position) {
		return (position >= events.size()) ? null : events.get(position);
	}



	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever items are inserted or removed.
		return (position >= events.size()) ? -1 : position;
	}

	
	public abstract View getView(int position, View convertView, ViewGroup parent);


}
