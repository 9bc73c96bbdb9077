/*
 * List adapter for the expanded context menu. It keeps an ordered list of spinner items plus one
 * selected item, and draws each row through the item's expanded view. The selected item keeps its
 * position but is drawn as an empty view, so the list shows only the other choices while positions
 * still line up with the caller's list. Each mutator calls notifyDataSetChanged so an attached
 * list redraws.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

public class YActionBarSpinnerAdapter extends BaseAdapter {

    /** The context */
    private final Context context;

    /** The inflater */
    private final LayoutInflater inflater;

    /** The selected item */
    private YActionBarSpinnerItem selected;

    /** The list of items */
    private final List<YActionBarSpinnerItem> items = Lists.newArrayList();

    protected Context getContext() {
        return context;
    }

    public YActionBarSpinnerAdapter(Context ctx) {
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole list and returns this for chaining.
     */
    public YActionBarSpinnerAdapter updateEvents(Collection<YActionBarSpinnerItem> evs) {
        items.clear();
        items.addAll(evs);
        this.notifyDataSetChanged();
        return this;
    }

    /**
     * Does not notify, so it should be set before the list is first drawn.
     */
    public void setSelected(YActionBarSpinnerItem selection) {
        selected = selection;
    }

    public void addAll(Collection<YActionBarSpinnerItem> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void add(YActionBarSpinnerItem item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * pos must be between 0 and the current size inclusive, because List.add throws
     * IndexOutOfBoundsException otherwise.
     */
    public void insertAt(int pos, YActionBarSpinnerItem item) {
        this.items.add(pos, item);
        this.notifyDataSetChanged();
    }

    public void removeAll() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void removeItem(int index) {
        this.items.remove(index);
        this.notifyDataSetChanged();
    }

    public void removeItem(YActionBarSpinnerItem item) {
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public YActionBarSpinnerItem getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is the position itself, or -1 past the end. Example: with 3 items, getItemId(2)
        // is 2 and getItemId(3) is -1.
        return position >= items.size() ? -1 : position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item class defines no equals, so only the selected instance itself matches.
        // convertView is passed on rather than reused here. Example: with items A, B, C and B
        // selected, position 1 gives a blank View and positions 0 and 2 give expanded rows; with a
        // null selection every row is expanded.
        return getItem(position).equals(selected) ? new View(getContext()) : getItem(position).getExpandedView(getContext(), inflater, position, convertView, parent);
    }

}
