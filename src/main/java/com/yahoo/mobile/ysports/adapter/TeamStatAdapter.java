/*
 * Shows one row per team stat, with a label and the two teams' values side by side. When the
 * compared values differ, the winning value's text uses the primary color and a color strip takes
 * one team's color. For a "bad" stat the lower value wins; otherwise the higher one does. A null
 * list is treated as empty, and a row that fails to fill is logged and hidden.
 */
package com.yahoo.mobile.ysports.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.view.row.TeamStatRow;

import java.util.List;

public class TeamStatAdapter extends BaseAdapter {

    private List<TeamStatRow> teamStatRows;
    private final int team1ColorRes;
    private final int team2ColorRes;

    public TeamStatAdapter(List<TeamStatRow> teamStatRows) {
        // Both colors default to 0. They are passed straight to setBackgroundColor, so they are
        // read as ARGB values, and 0 gives a fully transparent strip.
        this(teamStatRows, 0, 0);
    }
    
    public TeamStatAdapter(List<TeamStatRow> teamStatRows, int team1ColorRes, int team2ColorRes) {
        this.teamStatRows = teamStatRows;
        this.team1ColorRes = team1ColorRes;
        this.team2ColorRes = team2ColorRes;
        // A null list becomes an empty list, so getCount returns 0 instead of failing.
        if(this.teamStatRows == null) {
            this.teamStatRows = Lists.newArrayList();
        }
    }

    @Override
    public int getCount() {
        return teamStatRows.size();
    }

    @Override
    public Object getItem(int position) {
        return teamStatRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position >= teamStatRows.size() ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Each call inflates a fresh row; convertView is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamedetails_teamstats_320w_row, null);
        try {
            Resources res = view.getResources();
            TeamStatRow statRow = teamStatRows.get(position);

            ((TextView)view.findViewById(R.id.gamedetails_teamstats_320w_label)).setText(statRow.getLabel());

            TextView field1 = (TextView)view.findViewById(R.id.gamedetails_teamstats_320w_away);
            TextView field2 = (TextView)view.findViewById(R.id.gamedetails_teamstats_320w_home);
            View color = view.findViewById(R.id.gamedetails_teamstats_320w_row_color);
            
            field1.setText(statRow.getTeam1String());
            field2.setText(statRow.getTeam2String());
            // Both values start in the secondary color with a transparent strip. Tied values keep
            // these defaults.
            field1.setTextColor(res.getColor(R.color.secondary));
            field2.setTextColor(res.getColor(R.color.secondary));
            color.setBackgroundColor(res.getColor(com.yahoo.android.fonts.R.color.transparent_background));
            
            int val1 = statRow.getComparedValue1();
            int val2 = statRow.getComparedValue2();
            if (val1 != val2) {
                boolean highlightVal1;
                // Example: with val1 2 and val2 5, a bad stat highlights value 1 and a normal stat
                // highlights value 2.
                if (statRow.isBadStat() && val1 < val2) {
                    highlightVal1 = true;

                } else if (!statRow.isBadStat() && val1 > val2) {
                    highlightVal1 = true;

                } else {
                    highlightVal1 = false;
                }

                if (highlightVal1) {
                    field1.setTextColor(res.getColor(R.color.primary));
                    // When value 1 wins, the strip takes the team2 color; when value 2 wins, it
                    // takes the team1 color.
                    color.setBackgroundColor(team2ColorRes);
                } else {
                    field2.setTextColor(res.getColor(R.color.primary));
                    color.setBackgroundColor(team1ColorRes);
                }
            }
            
        } catch(Exception e) {
            SLog.e(e);
            // A row that fails while being filled is logged and hidden rather than shown
            // half-filled.
            view.setVisibility(View.GONE);
        }

        return view;
    }
}
