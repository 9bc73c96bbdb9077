/*
 * Shows one list of NASCAR races, one four-line row per race: event name, track name, track
 * location, and the formatted start time. After the base render, it replaces the status message
 * with one matched to the selected tab, so an empty past tab and an empty upcoming tab read
 * differently. A tapped row reports the race's CSN id.
 */
package com.yahoo.mobile.ysports.view.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.vdata.data.RaceMVO;

/**
 * View to hold a NASCAR schedule (list of races)
 */
public class NascarScheduleView extends ScheduleView<RaceMVO> {
	
	private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);

	/**
	 * Takes any schedule container, so it is not tied to one container subclass.
	 */
	public NascarScheduleView(ScheduleContainerView<?, ?> activity) {
		super(activity.getContext(), activity);
	}
	
	/**
	 * Builds the list adapter that will be used to contain our items ("RaceMVO" in this case)
	 */
	@Override
	protected SimpleListAdapter<RaceMVO> buildAdapter() {
		return new SimpleListAdapter<RaceMVO>(getContext() ) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v==null) {
					// A new row is inflated only when there is no recycled one; otherwise the
					// existing line views are overwritten.
					v = NascarScheduleView.this.getLayoutInflater().inflate(R.layout.list_item_4_line_more, null);
				}
				TextView line1 = (TextView)v.findViewById(R.id.line1);
				TextView line2 = (TextView)v.findViewById(R.id.line2);
				TextView line3 = (TextView)v.findViewById(R.id.line3);
				TextView line4 = (TextView)v.findViewById(R.id.line4);
				
				RaceMVO race = getItem(position);
				line1.setText(race.getEventName());
				line2.setText(race.getTrackName());
				line3.setText(race.getTrackLocation());
				// Unlike the golf rows, the start time is formatted directly here with no
				// try/catch.
				line4.setText(dateUtil.get().toString_EEEEMMMMdyyyyhmma(race.getStartTime()));
				
				return v;
			}
		};
	}
	
	/**
	 * Text to display when items are loading
	 */
	@Override
	protected int getLoadingText() {
		return R.string.loading_races;
	}

    @Override
    public void render() throws Exception {
        // The base render already sets the status to unavailable and picks between status text and
        // list; only the status text is replaced below, so visibility stays as the base class
        // chose.
        super.render();
        int selectedTab = getActivity().getSelectedTab();
        // Tab 0 is past/current and tab 1 is upcoming, matching the order the container adds them.
        if (selectedTab == 0) {
            getStatusText().setText(R.string.no_nascar_past_scheduled);
        } else if (selectedTab == 1) {
            getStatusText().setText(R.string.no_nascar_future_scheduled);
        } else {
            // Any other index keeps the generic unavailable message.
            getStatusText().setText(R.string.schedule_unavailable);
        }
    }
    
	@Override
	protected long getEventId(RaceMVO event) {
		// The click handler passes this CSN id, not a plain id, to fireEventSelected.
		return event.getEventCsnid();
	}
}
