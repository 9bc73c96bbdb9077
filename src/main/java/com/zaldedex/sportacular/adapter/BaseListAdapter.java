package com.zaldedex.sportacular.adapter;

import com.zaldedex.android.activities.base.SportacularActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a fixed list of items, bound to the activity that shows it. Subclasses draw the
 * rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter<T> {

    private final SportacularActivity activity;
    private final List<T> items;

    public BaseListAdapter(SportacularActivity activity, List<T> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public SportacularActivity getActivity() {
        return activity;
    }

    public SportacularActivity getBActivity() {
        return activity;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
