/*
 * Declares the two list calls, setting the item-click listener and the adapter, that callers can
 * use without depending on a concrete list class.
 */
package com.yahoo.citizen.android.core.widget;

import android.widget.AdapterView;
import android.widget.ListAdapter;

public interface IListView {

    public abstract void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener);

    public abstract void setAdapter(final ListAdapter adapter);
}
