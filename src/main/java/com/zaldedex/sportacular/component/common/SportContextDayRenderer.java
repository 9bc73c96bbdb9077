/*
 * Renders a horizontal strip of 31 tappable days centred on the date held in the shared state,
 * colouring today and the selected day. The item views are created once; each refresh rewrites
 * their labels and Date tags around the current date and scrolls the strip near its middle.
 * Tapping another day stores it in the state and notifies the listener. Tapping the already
 * selected day opens the sport's date picker dialog instead.
 */
package com.zaldedex.sportacular.component.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.sportcfg.ScoresContext;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.Calendar;
import java.util.Date;

public class SportContextDayRenderer implements ScoresDateSelector.SportContextDateRenderer, View.OnClickListener {

	private final Context context;
	private final ViewGroup dateList;
	private final SAState state;
	private final ScoresContext scoresContext;
	private final ScoresDateSelector.OnStateChangeListener changeListener;
	private Date currentDate;

	/**
	 * Fifteen days on each side plus the current date make 31 items.
	 */
	private static final int DAYS_ON_EITHER_SIDE = 15;
	/**
	 * The width of each date item in dip, used both to size the items and to scroll to one.
	 */
	private static final int DATE_ITEM_WIDTH = 36;

	public SportContextDayRenderer(Context context, ViewGroup dateList, SAState state, ScoresContext scoresContext, ScoresDateSelector.OnStateChangeListener changeListener) {
		this.context = context;
		this.dateList = dateList;
		this.state = state;
		this.scoresContext = scoresContext;
		this.changeListener = changeListener;
		initScrollView();
		updateDateFromState();
	}

	@Override
	public void updateDateFromState() {
		currentDate = state.getScoresContextDate(new Date());
		updateScrollView();
	}

	/**
	 * add all the days
	 */
	private void initScrollView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i <= DAYS_ON_EITHER_SIDE * 2; i++) {
			View dayItem = inflater.inflate(R.layout.day_item, null, true);
			dayItem.setOnClickListener(this);
			dayItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT));
			dateList.addView(dayItem);
		}
	}

	/**
	 * fill the list with the days around the current date and scroll to its middle
	 */
	protected void updateScrollView() {
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTime(currentDate);
		// Starts one day before the first item because the loop adds a day before filling each
		// item. With a current date of the 20th, item 0 gets the 5th and the middle item, index
		// 15, gets the 20th.
		tempDate.add(Calendar.DAY_OF_MONTH, -(DAYS_ON_EITHER_SIDE + 1));
		for (int i = 0; i < dateList.getChildCount(); i++) {
			tempDate.add(Calendar.DAY_OF_MONTH, 1);
			View dayItem = dateList.getChildAt(i);
			// The tag carries the item's date for updateColor and onClick. It keeps the current
			// date's time of day, so equals against currentDate matches the middle item exactly.
			dayItem.setTag(tempDate.getTime());
			String month = DateUtil.toString_MMM(tempDate.getTime());
			int day = tempDate.get(Calendar.DAY_OF_MONTH);
			TextView monthText = (TextView) dayItem.findViewById(R.id.month);
			monthText.setText(month);

			TextView dayText = (TextView) dayItem.findViewById(R.id.day);
			dayText.setText(String.valueOf(day));
			updateColor(dayItem);
		}

		// This expects the list's parent to be a HorizontalScrollView. The scroll is posted so it
		// runs after the new labels are laid out.
		final HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
		sv.post(new Runnable() {
			@Override
			public void run() {
				int dateItemWith = LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH);
				int centerOffset = state.getSport() == Sport.NCAABB ? 2 : 4;
				// With 31 items, 31 / 2 = 15. Minus the offset of 4 (or 2 for NCAA basketball),
				// the left edge lands on item 11 (or 13), which leaves the selected item visible
				// to the right.
				int aboutMidway = dateList.getChildCount() / 2 - centerOffset;
				sv.smoothScrollTo(aboutMidway * dateItemWith, 0);
			}
		});
	}

	private void updateColor(View dayItem) {
		TextView monthText = (TextView) dayItem.findViewById(R.id.month);
		TextView dayText = (TextView) dayItem.findViewById(R.id.day);

		int color = R.color.f_date_grey;
		// Today keeps white even when it is also the selected day.
		if (DateUtil.isToday((Date) dayItem.getTag())) {
			color = R.color.solid_white;
		} else if (dayItem.getTag().equals(currentDate)) {
			color = R.color.dark_yellow;
		}
		monthText.setTextColor(context.getResources().getColor(color));
		dayText.setTextColor(context.getResources().getColor(color));

	}

	@Override
	public void onClick(View view) {
		Date selectedDate = (Date) view.getTag();
		// Tapping the selected day again opens the date picker. Its callback refreshes this strip
		// from the state before passing the change on.
		if (currentDate.equals(selectedDate)) {
			SportConfig config = SportUtl.config(state.getSport());
			config.showScoresDatePickerDialog(context, state, scoresContext, new ScoresDateSelector.OnStateChangeListener() {

				@Override
				public void onStateChange() {
					updateDateFromState();
					changeListener.onStateChange();
				}
			});
		} else {
			// Another day becomes current and is written to the state, and the strip is rebuilt
			// around it, which relabels every item.
			currentDate = selectedDate;
			state.setScoresContextDate(selectedDate);
			updateScrollView();
			changeListener.onStateChange();
		}
	}

}
