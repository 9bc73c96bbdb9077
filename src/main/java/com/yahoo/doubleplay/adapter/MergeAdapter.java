/*
 * Combines several ListAdapters into one list. A global position is mapped to a piece by walking
 * the pieces in order and subtracting each piece's count until the position fits. One shared
 * observer passes a change in any piece on to this adapter's own observers. View types are made
 * unique by adding the type counts of all earlier pieces.
 */
package com.yahoo.doubleplay.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several list adapters one after the other in a single list. Item view types of the pieces
 * are offset so that they never clash.
 */
public class MergeAdapter extends BaseAdapter {

    /**
     * The order of this list is the display order; each position lookup walks it from the start.
     */
    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

    /**
     * One observer serves every piece, and it cannot tell which piece changed, so any change
     * refreshes the whole merged list.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        // Registering here lets a later change inside the piece refresh the merged list too.
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public List<ListAdapter> getPieces() {
        return pieces;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            // With pieces of sizes 3 and 5, position 4 is not below 3, becomes 1, and is item 1 of
            // the second piece.
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        // Reached only when the position is at or beyond the total count.
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        // An adapter must report at least one view type, so a merge with no pieces reports 1.
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted. If the
                // first piece has 2 types, type 0 of the second piece becomes 2.
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            // The offset grows only for pieces that have been skipped, so each piece's types start
            // right after those of the pieces before it.
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, so a row a piece disables
        // stays disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                // The recycled view is passed on unchanged; the shifted view types ensure it came
                // from a row of the same piece and type.
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}
