/*
 * Shows a fixed list of 2000 numbered rows in the list view that the parent fragment inflates, and
 * opens it at the middle row so the user can scroll in either direction. The adapter converts
 * between absolute positions and signed offsets from that center row. A scroll-speed listener is
 * attached to the same list after the adapter and selection are set.
 */
package com.zaldedex.sportacular.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.view.holder.BaseViewHolder;
import com.zaldedex.sportacular.view.holder.ListItemTextTextHolder;
import com.yahoo.citizen.android.core.util.ScrollSpeedListener;

/**
 * Test fragment showing a long list that starts scrolled to its center row
 */
@SuppressLint("ValidFragment")
public class InfinitListViewFrag<T> extends ListViewWithTextFrag  {
    private ScrollSpeedListener scrollListener;

       
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent's onCreateView runs before onActivityCreated, so getListView() already
        // returns the inflated list here.
        super.onActivityCreated(savedInstanceState);
        
        TestAdapter adapter = new TestAdapter(getActivity());
        getListView().setAdapter( adapter );
        // With MAX_ROWS at 2000 this selects row 1000, leaving 1000 rows above it and 999 below.
        getListView().setSelection(adapter.getCenter());
        
        // scroll event stuff
        scrollListener = new ScrollSpeedListener();
        getListView().setOnScrollListener(scrollListener);
    }
    
    
    public static class TestAdapter extends BaseAdapter {
        public static final int MAX_ROWS = 2000;
        /**
         * Integer division: 2000 / 2 gives 1000.
         */
        public static final int CENTER_ROW = MAX_ROWS / 2;
        
        private Context context;
        
        public TestAdapter(Context context) {
            this.context = context;
        }
        
        @Override
        public int getCount() {
            return MAX_ROWS;
        }

        public int getCenter() {
            return CENTER_ROW;
        }
        
        /**
         * Offsets are signed relative to the center: position 995 gives -5, and position 1000
         * gives 0.
         */
        public int getOffset(int position) {
            return position - CENTER_ROW;
        }
        
        /**
         * Inverse of getOffset: offset -5 gives 995. There is no range check, so offsets outside
         * -1000..999 give positions past the list's ends.
         */
        public int getPosition(int offset) {
            return offset + CENTER_ROW;
        }
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        public Object getItemByOffset( int offset ) {
            // Always null, because getItem returns null for every position.
            return getItem(getPosition(offset));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public long getItemIdByOffset(int offset) {
            // Equals getItemId for the mapped position, since ids are the positions themselves.
            return getPosition(offset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemTextTextHolder holder = BaseViewHolder.from(context, convertView, ListItemTextTextHolder.class);

            Resources res = context.getResources();
            // Each row shows only its position: the title holds the row label plus a space, and
            // the value holds the hash label, a space and the position, so row 1000 ends in "
            // 1000".
            holder.title.setText(res.getString(R.string.row) + " ");
            
            holder.value.setText(res.getString(R.string.hash) + " " + position);
            
            return holder.getView();
        }
    }
}
