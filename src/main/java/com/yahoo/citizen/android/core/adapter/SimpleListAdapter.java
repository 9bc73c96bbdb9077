package com.yahoo.citizen.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Builds and sets up a simple list of objects, keeping adapters consistent.
 *
 * Here are some basic principles and practices for making proper adapters:
 *
 *
 * Instead of populating a new view when adding it to a list, check if the convertView is null,
 * and if so populate a new view; otherwise just repopulate the original view.
 *
 * Save references to the view holders. Save these to the view as tags.
 *
 * Make extensions for adapters to handle count, getItem, getItemId.
 *
 * Scale your populating methods. Do one simple thing in the getView call, and keep deeper
 * shenanigans confined to smaller sub methods.
 *
 * When in doubt, encapsulate View interaction if new data is being provided. It's best to manually
 * manipulate the views if the data is identical.
 *
 * Most lists will be lists of data objects, however, data objects can also be simple items to
 * display, such as ints.
 */
public abstract class SimpleListAdapter<TYPE> extends android.widget.BaseAdapter {

    /**
     * Final and owned by the adapter; updateItems copies into it.
     */
    private final List<TYPE> items = Lists.newArrayList();
    private final Context context;
    private final LayoutInflater inflater;

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }

    public SimpleListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Fills the list before any view is attached, so no notification is needed.
     */
    public SimpleListAdapter(Context context, Collection<TYPE> atomicAddition) {
        this(context);
        this.updateItems(atomicAddition);
    }

    /**
     * Replaces all items. Does not notify of the change.
     */
    public synchronized SimpleListAdapter<TYPE> updateItems(Collection<TYPE> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public void addAll(Collection<TYPE> toAdd) {
        items.addAll(toAdd);
    }

    public void add(TYPE toAdd) {
        items.add(toAdd);
    }

    /**
     * Protected so section subclasses can place rows at a given index.
     */
    protected void add(int position, TYPE item) {
        items.add(position, item);
    }

    public void removeAll() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public TYPE getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    public long getItemId(int position) {
        // The row's id is its position, so ids shift when rows are inserted or removed.
        return position >= items.size() ? -1 : position;
    }

    /**
     * The view for a row in the list adapter. {@inheritDoc}
     */
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
