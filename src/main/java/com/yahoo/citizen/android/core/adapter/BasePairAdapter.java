/*
 * Keeps a list of pairs, each a displayed value plus a secondary value, behind an Android list
 * adapter, with add, insert, lookup and removal on that list. Count, item and id queries read the
 * same list. getView returns only a blank View built from the app, so subclasses supply real rows.
 * No mutator calls notifyDataSetChanged, so callers must do so after changing the list.
 */
package com.yahoo.citizen.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

/**
 * An adapter using pairs, which lets us show lists of items while also storing some secondary
 * data items as well.
 */
public abstract class BasePairAdapter<F, S> extends android.widget.BaseAdapter {
    private List<Pair<F, S>> items;
    private CSApplicationBase app;

    /**
     * A null list is replaced by a new empty one, so later calls never meet null; a non-null list
     * is stored by reference, so outside changes to it show up here.
     */
    public BasePairAdapter(CSApplicationBase app, List<Pair<F, S>> items) {
        this.app = app;
        this.items = items;
        if (this.items == null) {
            this.items = Lists.newArrayList();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Positions at or past the end give null instead of throwing.
     */
    public Pair<F, S> getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position >= items.size() ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(getApp());
    }

    /**
     * @return the app
     */
    public CSApplicationBase getApp() {
        return app;
    }

    public void addItem(F left, S right) {
        items.add(Pair.newPair(left, right));
    }

    public void addItem(Pair<F, S> right) {
        items.add(right);
    }

    public void insertAt(int position, Pair<F, S> mv) {
        this.items.add(position, mv);
    }

    public int indexOf(Pair<F, S> mv) {
        return this.items.indexOf(mv);
    }

    public Pair<F, S> removeItem(int position) {
        return items.remove(position);
    }

    public boolean removeItem(Pair<F, S> right) {
        return items.remove(right);
    }

    /**
     * retainAll with an empty list drops every element, emptying the list in place.
     */
    public void removeAll() {
        this.items.retainAll(Lists.<Pair<F, S>>newArrayList());
    }

}
