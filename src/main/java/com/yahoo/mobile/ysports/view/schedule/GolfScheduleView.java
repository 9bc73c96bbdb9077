/*
 * Shows one list of golf tournaments, one four-line row per tournament: name, course name,
 * location, and a start-to-end date range. The base ScheduleView owns the list, the refresh and
 * the click handling, and this class supplies the row adapter, the loading text and the tournament
 * id used when a row is clicked.
 */
package com.yahoo.mobile.ysports.view.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.GolfTournamentMVO;

/**
 * View to hold a golf schedule (list of tournaments)
 */
public class GolfScheduleView extends ScheduleView<GolfTournamentMVO> {
	
	private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);

	public GolfScheduleView(GolfScheduleContainerView activity) {
		super(activity.getContext(), activity);
	}
	
	/* (non-Javadoc)
	 * @see com.yahoo.mobile.ysports.view.schedule.ScheduleView#buildAdapter()
	 */
	@Override
	protected SimpleListAdapter<GolfTournamentMVO> buildAdapter() {
		return new SimpleListAdapter<GolfTournamentMVO>(getContext() ) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v==null) {
					// Inflate only when the list has no recycled row to reuse; a reused row
					// already has the four line views.
					v = GolfScheduleView.this.getLayoutInflater().inflate(R.layout.list_item_4_line_more, null);
				}
				TextView line1 = (TextView)v.findViewById(R.id.line1);
				TextView line2 = (TextView)v.findViewById(R.id.line2);
				TextView line3 = (TextView)v.findViewById(R.id.line3);
				TextView line4 = (TextView)v.findViewById(R.id.line4);
				
				GolfTournamentMVO tourney = getItem(position);
				line1.setText(tourney.getName());
				line2.setText(tourney.getCourseName());
				line3.setText(tourney.getLocation());
				// Cleared first so that a recycled row never shows the previous tournament's dates
				// when parsing below fails.
				line4.setText("");
				
				try {
					String start = dateUtil.get().toString_mmmdMaybeYear(DateUtil.toDateFromUTCLocalString(tourney.getStartDate()));
					String end = dateUtil.get().toString_mmmdMaybeYear(DateUtil.toDateFromUTCLocalString(tourney.getEndDate()));				
					// The two formatted dates are joined by the padded dash string resource,
					// giving start, dash, end.
					line4.setText(start + getResources().getString(R.string.dash_padded_with_spaces) + end);
				} catch (Exception e) {
					SLog.e(e);
				}
				
				return v;
			}
		};
	}

	@Override
	protected int getLoadingText() {
		return R.string.loading_tournaments;
	}

	@Override
	protected long getEventId(GolfTournamentMVO event) {
		// This id is what fireEventSelected receives when the row is tapped.
		return event.getId();
	}
}
