/*
 * Backs an Android list adapter with a list of Pair items and offers count, position lookup, add,
 * insert and remove on that list. Subclasses are expected to override getView, because the default
 * returns a blank View built from the application. None of the add or remove methods call
 * notifyDataSetChanged, so a caller must do that after changing items.
 */
package com.zaldedex.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.lang.Pair;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePairAdapter<F, S> extends BaseAdapter {
	private CSApplicationBase app;
	private List<Pair<F, S>> items;
	
	
	public BasePairAdapter(CSApplicationBase app, List<Pair<F, S>> items) {
		super();
		this.app = app;		
		this.items = items;
		// A null list becomes an empty ArrayList, so no other method needs a null check. A
		// non-null list is kept by reference, so changes made to it elsewhere show up here.
		if (this.items == null)
			this.items = new ArrayList<Pair<F,S>>();
	}
	

	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Pair<F, S> getItem(int position) {
		// A position at or past the end gives null instead of throwing; a negative position still
		// reaches List.get.
		return (items.size() <= position) ? null : items.get(position);
	}



	@Override
	public long getItemId(int position) {
		return (items.size() <= position) ? -1 : position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new View(getApp());
	}

	public CSApplicationBase getApp() {
		return app;
	}
	
	public void addItem(F f, S s) {		
		items.add(new Pair<F, S>(f, s));		
	}
	
	public void addItem(Pair<F, S> pair) {
		items.add(pair);
	}
	
	public void insertAt(int index, Pair<F, S> item) {
		items.add(index, item);
	}
	
	public int indexOf(Pair<F, S> item) {
		return items.indexOf(item);
	}
	
	public Pair<F, S> removeItem(int position) {
		return items.remove(position);
	}
	
	public boolean removeItem(Pair<F, S> item) {
		return items.remove(item);
	}
	
	public void removeAll() {
		// retainAll against an empty list removes every element, which empties the shared list in
		// place.
		items.retainAll(new ArrayList<Pair<F,S>>());
	}
		
	
}
