/*
 * Holds spinner entries in one internal list and leaves subclasses to build both the closed view
 * and the drop-down view. Every mutator changes the list and then calls notifyDataSetChanged, so
 * an attached spinner refreshes after each call. Count, item and id lookups all read that same
 * list.
 */
package com.yahoo.citizen.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Typically used to drop onto a spinner.
 */
public abstract class SpinnerListAdapter<TYPE> extends android.widget.BaseAdapter {

    private final List<TYPE> events = Lists.newArrayList();
    private final Context context;

    protected Context getContext() {
        return context;
    }

    public SpinnerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the internal list and copies the given entries in, so the caller's collection is not
     * kept; returns this so calls can be chained.
     */
    public SpinnerListAdapter<TYPE> updateEvents(Collection<TYPE> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
        return this;
    }

    public void addAll(Collection<TYPE> toAdd) {
        events.addAll(toAdd);
        notifyDataSetChanged();
    }

    public void add(TYPE toAdd) {
        events.add(toAdd);
        notifyDataSetChanged();
    }

    public void insertAt(int position, TYPE event) {
        this.events.add(position, event);
        notifyDataSetChanged();
    }

    public void removeAll() {
        events.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        events.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to the given one; when none matches, the list is unchanged but
     * listeners are still notified.
     */
    public void removeItem(TYPE event) {
        events.remove(event);
        notifyDataSetChanged();
    }

    public int getCount() {
        return events.size();
    }

    @Override
    public boolean isEmpty() {
        return events.isEmpty();
    }

    public TYPE getItem(int position) {
        return position >= events.size() ? null : events.get(position);
    }

    /**
     * Uses the position as the id, or -1 past the end.
     */
    public long getItemId(int position) {
        return position >= events.size() ? -1 : position;
    }

    /**
     * The view for a row in the list adapter. {@inheritDoc}
     */
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getDropDownView(int position, View convertView, ViewGroup parent);
}
