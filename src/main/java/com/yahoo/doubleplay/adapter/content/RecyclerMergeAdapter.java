/*
 * Joins single views and child adapters into one RecyclerView list, in the order they are added to
 * pieces. Item counts, view types and bindings are all worked out the same way: walk pieces from
 * the front, subtracting each piece's size from the position until it falls inside one. View types
 * encode which piece an item came from, so onCreateViewHolder can route back to that same piece.
 * Each child adapter gets an observer that shifts its change notices by the number of items ahead
 * of it and forwards them.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter made of single views and whole adapters, shown in the order they were
 * added. A view stands as one item; an adapter stands with all its items.
 */
public class RecyclerMergeAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of single views start here; view types of adapters are offset by their index. */
    private static final int SINGLE_VIEW_TYPE_BASE = 1 << 20;
    /**
     * Width of the view-type block given to each adapter piece. The adapter at index i uses i *
     * 1024 plus its own type, and onCreateViewHolder splits that back with / and %, so a child's
     * own view types must lie in 0..1023.
     */
    private static final int ADAPTER_TYPE_RANGE = 1 << 10;

    private final Context context;
    /**
     * Holds View and adapter objects in display order. Entries are only appended, so an index
     * taken at add time keeps pointing at the same piece.
     */
    private final List<Object> pieces = new ArrayList<Object>();

    public RecyclerMergeAdapter(Context context) {
        this.context = context;
    }

    public void addView(View view) {
        pieces.add(view);
        notifyDataSetChanged();
    }

    public void addAdapter(T adapter) {
        pieces.add(adapter);
        // Captured for the observer so each notice can be offset by startOf(index), the count of
        // items in the pieces before this adapter.
        final int index = pieces.size() - 1;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With a view and a 3-item adapter ahead of this one, startOf gives 4, so the
                // child's change at 2 becomes a change at 6 in the merged list.
                notifyItemRangeChanged(startOf(index) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(startOf(index) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(startOf(index) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh rather than as an offset move.
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    private static int sizeOf(Object piece) {
        return piece instanceof View ? 1 : ((RecyclerView.Adapter) piece).getItemCount();
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += sizeOf(pieces.get(i));
        }
        return start;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (Object piece : pieces) {
            total += sizeOf(piece);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < pieces.size(); i++) {
            Object piece = pieces.get(i);
            int size = sizeOf(piece);
            if (position < size) {
                if (piece instanceof View) {
                    return SINGLE_VIEW_TYPE_BASE + i;
                }
                // Example with pieces [view, 3-item adapter, view]: position 2 passes the first
                // view (size 1) and lands at child position 1, giving 1 * 1024 plus the child's
                // type. Position 4 falls through to the last view and gives 1048576 + 2.
                return i * ADAPTER_TYPE_RANGE + ((RecyclerView.Adapter) piece).getItemViewType(position);
            }
            position -= size;
        }
        // Reached only when position is at or past getItemCount().
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= SINGLE_VIEW_TYPE_BASE) {
            View view = (View) pieces.get(viewType - SINGLE_VIEW_TYPE_BASE);
            // A View can have only one parent, so it is detached from wherever it was before the
            // holder is handed to the RecyclerView.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new SingleViewHolder(view);
        }
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) pieces.get(viewType / ADAPTER_TYPE_RANGE);
        // The child sees the type it returned itself, without the index offset.
        return adapter.onCreateViewHolder(parent, viewType % ADAPTER_TYPE_RANGE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (position < size) {
                // Single views need no binding, so only adapter items are bound, with the position
                // already made local to that adapter.
                if (!(piece instanceof View)) {
                    ((RecyclerView.Adapter) piece).onBindViewHolder(holder, position);
                }
                return;
            }
            position -= size;
        }
    }

    public Context getContext() {
        return context;
    }

    private static class SingleViewHolder extends RecyclerView.ViewHolder {
        SingleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
