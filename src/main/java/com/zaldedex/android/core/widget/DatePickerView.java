/*
 * Vertical layout that puts a DatePicker above a row of Set, Today and Cancel buttons, and can be
 * used inline or through showDatePickerDialog. The picker sends each edit to onDateChanged, which
 * keeps the year, zero-based month and day fields current. A button click passes those fields and
 * the matching DatePickerButton to the one registered DatePickerClickListener. The fields start at
 * today's local date because init calls setToday before it wires the picker's listener. Clicks are
 * ignored while no listener is set.
 */
package com.zaldedex.android.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldedex.android.core.BaseLinearLayout;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.LayoutUtl;

import java.util.Calendar;
import java.util.Date;

public class DatePickerView extends BaseLinearLayout implements DatePicker.OnDateChangedListener, View.OnClickListener {

	/** possible buttons to click on the date picker view */
	static public enum DatePickerButton {
		/**
		 * Tells the listener which of the three buttons was clicked.
		 */
		SET, TODAY, CANCEL
	}

	/** listener to call back when a button is clicked */
	static public interface DatePickerClickListener {
		/**
		 * monthOfYear is zero-based as in Calendar.MONTH, so March arrives as 2.
		 */
		public void onClick(DatePickerView view, DatePickerButton button, int year, int monthOfYear, int dayOfMonth);
	}

	private DatePicker datePicker = null;
	private Button setBtn = null;
	private Button todayBtn = null;
	private Button cancelBtn = null;
	/**
	 * Last date stored by onDateChanged or setToday; the getters and every callback read these
	 * fields rather than the picker itself.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Holds only one listener: each setOnClickListener call replaces it, and onClick does nothing
	 * while it is null.
	 */
	private DatePickerClickListener callback = null;

	public DatePickerView(Context context) {
		this(context, null);
	}

	public DatePickerView(Context context, AttributeSet attrs) {
	    super(context, attrs);
        init();
    }

	/**
	 * Shows the picker in a dialog preset to defaultDate and dismisses the dialog after any button is
	 * pressed. The listener is called without a null check, so it must not be null.
	 */
	static public void showDatePickerDialog(String title, Date defaultDate, Context context, final DatePickerClickListener listener) throws Exception {
	    final DatePickerView datePickerView  = new DatePickerView(context);
	    // Splits defaultDate through a local Calendar into year, zero-based month and day, which
	    // is the form the picker takes.
	    Calendar cal = DateUtil.newLocalCal(defaultDate);
	    int year = cal.get(Calendar.YEAR);
	    int monthOfYear = cal.get(Calendar.MONTH);
	    int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	    datePickerView.updateDate(year, monthOfYear, dayOfMonth);

	    final Dialog d = new Dialog(context); 
        d.setTitle(title);

        // Wraps the caller's listener so that the dialog is dismissed after it returns, whichever
        // button was pressed.
        datePickerView.setOnClickListener(new DatePickerClickListener() {
            @Override
			public void onClick(DatePickerView view, DatePickerButton button, int year, int monthOfYear, int dayOfMonth) {
				listener.onClick(datePickerView, button, year, monthOfYear, dayOfMonth);
	            d.dismiss();
			}
        });
        
        d.setContentView(datePickerView);
        d.show();
	}
	
	private void init() {
		setOrientation(LinearLayout.VERTICAL);

        // date picker
		datePicker = new DatePicker(getContext());
		// LLFW is copied through the margin constructor so that its size and margins carry over
		// before the bottom margin is added.
		LinearLayout.LayoutParams datePickerLP = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) LLFW);
		datePickerLP.bottomMargin = LayoutUtl.dipToPixel(getContext(), 5.0);
		datePicker.setLayoutParams(datePickerLP);
		// Must run after datePicker is created because setToday updates the picker; it also fills
		// the fields that the next line passes as the starting date.
		setToday();
		// Registers this view as the change listener, so the fields follow every edit made in the
		// picker.
		datePicker.init(year, monthOfYear, dayOfMonth, this);
		addView(datePicker);

		// buttons
		RelativeLayout buttonsLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams buttonsLayoutLP = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) LLFW);
		buttonsLayoutLP.bottomMargin = LayoutUtl.dipToPixel(getContext(), 5.0);
		buttonsLayout.setLayoutParams(buttonsLayoutLP);
		addView(buttonsLayout);

		// set button
		setBtn = new Button(getContext());
		setBtn.setText("Set");
		setBtn.setOnClickListener(this);
		// Each button starts from a copy of the row's params; its own width, margin and alignment
		// rule then place it at the left, the center or the right.
		RelativeLayout.LayoutParams setLP = new RelativeLayout.LayoutParams(buttonsLayout.getLayoutParams());
		setLP.leftMargin = LayoutUtl.dipToPixel(getContext(), 12.0);
		setLP.width = LayoutUtl.dipToPixel(getContext(), 80.0);
		setLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setBtn.setLayoutParams(setLP);
		buttonsLayout.addView(setBtn);

		// today button
		todayBtn = new Button(getContext());
		todayBtn.setText("Today");
		todayBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams todayLP = new RelativeLayout.LayoutParams(buttonsLayout.getLayoutParams());
		todayLP.width = LayoutUtl.dipToPixel(getContext(), 100.0);
		todayLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		todayBtn.setLayoutParams(todayLP);
		buttonsLayout.addView(todayBtn);
		
		// cancel button
		cancelBtn = new Button(getContext());
		cancelBtn.setText("Cancel");
		cancelBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams cancelLP = new RelativeLayout.LayoutParams(buttonsLayout.getLayoutParams());
		cancelLP.rightMargin = LayoutUtl.dipToPixel(getContext(), 12.0);
		cancelLP.width = LayoutUtl.dipToPixel(getContext(), 80.0);
		cancelLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelBtn.setLayoutParams(cancelLP);
		buttonsLayout.addView(cancelBtn);
	}
	
	private void setToday() {
		Calendar cal = DateUtil.getLocalCal();
		year = cal.get(Calendar.YEAR);
		monthOfYear = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
	}
	
	@Override
	public void onClick(View view) {
		if (callback != null) {
			// Stays null if the clicked view is none of the three buttons.
			DatePickerButton button = null;
			if (view == setBtn) {
			    // clear focus so a value still being edited is committed
			    View focused = datePicker.findFocus();
			    if (focused != null) {
			        focused.clearFocus();
			    }
				button = DatePickerButton.SET;
			} else if (view == todayBtn) {
				button = DatePickerButton.TODAY;
				// Resets the fields and the picker before the callback, so the listener receives
				// today's date rather than the date that was shown.
				setToday();
			} else if (view == cancelBtn) {
				button = DatePickerButton.CANCEL;
			}
			// Cancel also passes the current fields; the listener decides whether to use them.
			callback.onClick(this, button, year, monthOfYear, dayOfMonth);
		}
	}

	public void setOnClickListener(DatePickerClickListener callback) {
		this.callback = callback;
	}
	
	/**
	 * Sets only the picker's date; the getters return the fields, which onDateChanged and setToday
	 * maintain.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
	}
	
	public int getYear() {
		return year;
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

}
