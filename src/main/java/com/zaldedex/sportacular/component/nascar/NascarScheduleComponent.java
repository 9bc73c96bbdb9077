/*
 * Lists races as schedule rows showing the event name, track name, track location and formatted
 * start time. Tapping a row opens the leaderboard for that race in the stored sport. The base
 * ScheduleComponent calls buildAdapter from its constructor and buildIntent when a row is clicked.
 */
package com.zaldedex.sportacular.component.nascar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.ScheduleActivity;
import com.zaldedex.sportacular.activities.nascar.NascarLeaderboardActivity;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.RaceMVO;

public class NascarScheduleComponent extends ScheduleComponent< RaceMVO > {

    private Sport sport;
    
    public NascarScheduleComponent(ScheduleActivity< ?, ? > context, Sport sport) {
        super(context);
        // Assigned only after super returns, so sport is not yet set while buildAdapter runs
        // inside the base constructor; it is read only later, in buildIntent.
        this.sport = sport;
    }

    protected SimpleListAdapter< RaceMVO > buildAdapter(){
    	return new SimpleListAdapter<RaceMVO>(getActivity()){
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View v = convertView;
    			// Reuses a recycled row when one is passed in and inflates the four-line layout
    			// only when none is given.
    			if (v == null ){
    				v = NascarScheduleComponent.this.getLayoutInflater().inflate(R.layout.list_item_4_line_more, null);
    			}
    			TextView line1 = (TextView) v.findViewById(R.id.line1);
    			TextView line2 = (TextView) v.findViewById(R.id.line2);
    			TextView line3 = (TextView) v.findViewById(R.id.line3);
    			TextView line4 = (TextView) v.findViewById(R.id.line4);
    			RaceMVO race = (RaceMVO) getItem(position);
    			line1.setText(race.getEventName());
    			line2.setText(race.getTrackName());
    			line3.setText(race.getTrackLocation());
    			// The start time is turned into text by DateUtil before it is shown.
    			line4.setText(DateUtil.toString_EEEEMMMMdyyyyhmma(race.getStartTime()));
    			return v;
    		}
    	};
    }

    @Override
    protected int getLoadingText() {
        return R.string.loadingRaces;
    }

    @Override
    protected YCSIntent buildIntent( RaceMVO event ) {
        // The leaderboard is chosen by the race's event id together with the sport passed to this
        // component.
        return new NascarLeaderboardActivity.NascarLeaderboardIntent( event.getEventCsnid(),sport);
    }
            
}
