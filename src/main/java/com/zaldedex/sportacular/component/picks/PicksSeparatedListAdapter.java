/*
 * Groups pick result sections under daily-total headers, using GamePicksDailyTotalAdapter to build
 * the headers and asking each section's own adapter for the view type of its rows.
 */
package com.zaldedex.sportacular.component.picks;

import android.content.Context;
import android.widget.Adapter;

import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.vdata.data.picks.GamePickDailyTotal;

public class PicksSeparatedListAdapter extends SeparatedListAdapter<GamePickDailyTotal> {

    /**
     * Type ids returned by GamePickResultAdapter for its placeholder and result rows.
     */
    static final int EMPTY_DAY_VIEW = 1;
    
    static final int PICK_GAME_RESULT_VIEW = 2;

    public PicksSeparatedListAdapter(Context context) {
        super(new GamePicksDailyTotalAdapter(context));
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every view type id the headers and section adapters can return, including 1
        // and 2 declared above.
        return 3;
    }

    @Override
    protected int getItemViewTypeFromAdapter(int position, int offset, Adapter adapter) {
        // The section adapter is asked with the position it is given; the offset is not used.
        return adapter.getItemViewType(position);
    }
}
