/*
 * Supplies the golf-specific pieces of a generic schedule list: the row view for each tournament,
 * the intent opened when a tournament is chosen, and the loading message. Each row is a four-line
 * item showing the tournament name, course, location and a start-to-end date range. The intent
 * pairs the chosen tournament's id with the sport given to the constructor, so the leaderboard
 * opens for that sport.
 */
package com.zaldedex.sportacular.component.pga;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.pga.GolfLeaderboardActivity;
import com.zaldedex.sportacular.activities.pga.GolfScheduleActivity;
import com.zaldedex.sportacular.component.nascar.ScheduleComponent;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GolfTournament;

public class GolfScheduleComponent extends ScheduleComponent<GolfTournament> {
    
    /**
     * Kept only so buildIntent can pass it on with the tournament id.
     */
    private Sport sport;

    public GolfScheduleComponent(GolfScheduleActivity sActivity, Sport sport) {
        super(sActivity);
        this.sport = sport;
    }

    @Override
    protected SimpleListAdapter<GolfTournament> buildAdapter() {
        return new SimpleListAdapter<GolfTournament>(getActivity()){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled row from the list is reused as is; only a missing row is inflated.
                if (v == null) {
                    v = GolfScheduleComponent.this.getLayoutInflater().inflate(R.layout.list_item_4_line_more, null);
                }
                TextView line1 = (TextView) v.findViewById(R.id.line1);
                TextView line2 = (TextView) v.findViewById(R.id.line2);
                TextView line3 = (TextView) v.findViewById(R.id.line3);
                TextView line4 = (TextView) v.findViewById(R.id.line4);
                
                GolfTournament gt = getItem(position);
                line1.setText(gt.getName());
                line2.setText(gt.getCourseName());
                line3.setText(gt.getLocation());
                // Cleared before parsing so a recycled row never keeps the previous tournament's
                // dates if the parse below throws.
                line4.setText("");
                
                try {
                    // Both dates are parsed as UTC local strings and shown as month-day, joined as
                    // "start - end". Any parse failure is logged and leaves line four empty.
                    String start = DateUtil.toString_mmmdd(DateUtil.toDateFromUTCLocalString(gt.getStartDate()));
                    String end = DateUtil.toString_mmmdd(DateUtil.toDateFromUTCLocalString(gt.getEndDate()));
                    line4.setText(start + " - " + end);
                } catch (Exception e) {
                    log().error(e);
                }
                
                return v;
            }};
    }

    @Override
    protected YCSIntent buildIntent(GolfTournament event) {
        // Called by the parent schedule when a row is chosen.
        return new GolfLeaderboardActivity.GolfLeaderboardIntent(event.getId(), sport);
    }

    @Override
    protected int getLoadingText() {
        return R.string.loadingTournaments;
    }


}
