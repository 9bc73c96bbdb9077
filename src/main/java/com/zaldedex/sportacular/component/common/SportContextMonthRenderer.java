/*
 * Renders a horizontal strip of the twelve months of the current year, colouring the current month
 * white and the selected month yellow. The selection starts at the current month and is kept only
 * in this object. Taps write that month's first day into the shared state, recolour the strip,
 * scroll, and notify the listener.
 */
package com.zaldedex.sportacular.component.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.sportcfg.ScoresContext;

import java.util.Calendar;
import java.util.Date;

public class SportContextMonthRenderer implements ScoresDateSelector.SportContextDateRenderer, View.OnClickListener {

	private final Context context;
	private final ViewGroup dateList;
	private final SAState state;
	private final ScoresContext scoresContext;
	private final ScoresDateSelector.OnStateChangeListener changeListener;
	/**
	 * Both hold zero-based Calendar.MONTH values, which match the item indexes 0 to 11.
	 */
	private int selectedMonth;
	private int thisMonth;

	private static final int DATE_ITEM_WIDTH = 40;

	public SportContextMonthRenderer(Context context, ViewGroup dateList, SAState state, ScoresContext scoresContext, ScoresDateSelector.OnStateChangeListener changeListener) {
		this.context = context;
		this.dateList = dateList;
		this.state = state;
		this.scoresContext = scoresContext;
		this.changeListener = changeListener;
		initScrollView();
		updateDateColors();
		scroll();
	}

	/**
	 * So a date changed elsewhere does not move the selection shown here.
	 */
	@Override
	public void updateDateFromState() {
		// nothing happens
	}

	protected void scroll() {
		final HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
		sv.post(new Runnable() {
			@Override
			public void run() {
				int dateItemWith = LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH);
				// Puts the selected month about four items from the left edge. For January through
				// April the offset is negative; January gives -4 times 40dip.
				sv.smoothScrollTo((selectedMonth - 4) * dateItemWith, 0);
			}
		});
	}

	/**
	 * color each month item by the current and the selected month
	 */
	protected void updateDateColors() {
		for (int i = 0; i < dateList.getChildCount(); i++) {
			View weekItem = dateList.getChildAt(i);
			updateColor((ViewGroup) weekItem);
		}
	}

	private void updateColor(ViewGroup monthItem) {
		int color = R.color.f_date_grey;
		// The current month keeps white even when it is also the selected one.
		if (thisMonth == getTag(monthItem).month) {
			color = R.color.solid_white;
		} else if (selectedMonth == getTag(monthItem).month) {
			color = R.color.dark_yellow;
		}

		((TextView) monthItem.getChildAt(0)).setTextColor(context.getResources().getColor(color));
	}

	/**
	 * add all the months of the year
	 */
	private void initScrollView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		Calendar calendar = Calendar.getInstance();
		selectedMonth = thisMonth = calendar.get(Calendar.MONTH);
		// Moving to the first day of the year and adding one month per item gives each tag the
		// first day of its month. For example, item 2 gets March 1, with the current time of day.
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		for (int i = 0; i < 12; i++) {
			MonthTag tag = new MonthTag(i, calendar.getTime());
			View dayItem = inflater.inflate(R.layout.month_item, null, true);
			dayItem.setOnClickListener(this);
			dayItem.setTag(tag);
			dayItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView dayText = (TextView) dayItem.findViewById(R.id.month);
			dayText.setText(DateUtil.toString_MMM(calendar.getTime()));
			calendar.add(Calendar.MONTH, 1);
			dateList.addView(dayItem);
		}
	}

	@Override
	public void onClick(View view) {
		// The month and the date both come from the tag set in initScrollView, so the selection
		// and the state stay in step.
		MonthTag tag = getTag(view);
		selectedMonth = tag.month;
		state.setScoresContextDate(tag.date);
		updateDateColors();
		scroll();
		changeListener.onStateChange();
	}

	private MonthTag getTag(View view) {
		return (MonthTag) view.getTag();
	}

	private class MonthTag {

		private final int month;
		private final Date date;

		/**
		 * The argument named week is stored as the zero-based month index.
		 */
		private MonthTag(int week, Date date) {
			month = week;
			this.date = date;
		}
	}
}
