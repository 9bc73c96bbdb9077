/*
 * Builds the header row for one day of picks, showing "Week " followed by the item's day value,
 * with the item's score text beside it.
 */
package com.zaldedex.sportacular.component.picks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.picks.GamePickDailyTotal;

public class GamePicksDailyTotalAdapter extends ArrayAdapter<GamePickDailyTotal> {

    public GamePicksDailyTotalAdapter(Context context) {
        // The -1 resource id is never inflated, because getView below builds every row itself.
        super(context, -1);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v==null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            v = layoutInflater.inflate(R.layout.picks_week_header, null);
        }
        GamePickDailyTotal item = super.getItem(position);
        TextView weekInfo = (TextView)v.findViewById(R.id.picks_week_info);
        // A day value of 3 gives "Week 3".
        weekInfo.setText("Week " + item.getDay());
        TextView scoreInfo = (TextView)v.findViewById(R.id.picks_score_info);
        scoreInfo.setText(item.getScore());
        return v;
    }
}
