/*
 * Builds a vertical layout with a DatePicker above a row of Set, Today and Cancel buttons
 * separated by thin gray dividers, and reports the pressed button and the chosen date to one
 * listener. The year, month and day fields mirror the picker: onDateChanged keeps them current,
 * setToday resets both, and onClick reads them when a button is tapped. Months use Calendar's
 * zero-based numbering. showDatePickerDialog wraps the view in a Dialog that closes itself before
 * passing any button press on.
 */
package com.yahoo.citizen.android.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fonts.R;
import com.yahoo.citizen.android.core.BaseLinearLayoutOld;
import com.yahoo.citizen.common.DateUtil;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class DatePickerView extends BaseLinearLayoutOld implements View.OnClickListener, DatePicker.OnDateChangedListener {

    private DatePicker datePicker = null;
    private Button setBtn = null;
    private Button todayBtn = null;
    private Button cancelBtn = null;

    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    /**
     * Only one listener is kept; while it is null, button taps do nothing, not even the Today
     * reset.
     */
    private DatePickerClickListener callback = null;

    public interface DatePickerClickListener {
        public void onClick(DatePickerView datePickerView, DatePickerButton button, int year, int monthOfYear, int dayOfMonth);
    }

    public static enum DatePickerButton {
        SET, TODAY, CANCEL
    }

    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------

    public DatePickerView(final Context context) {
        this(context, null);
    }

    public DatePickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The picker shows the date from currDate; the listener receives the date the view holds when
     * a button is tapped, which is today's date for the Today button.
     */
    public static void showDatePickerDialog(String title, Date currDate, Context context, final DatePickerClickListener datePickerClickListener) throws Exception {
        final DatePickerView datePickerView = new DatePickerView(context);
        final Calendar cal = DateUtil.newCal(currDate);
        final int year = cal.get(Calendar.YEAR),
                month = cal.get(Calendar.MONTH),
                day = cal.get(Calendar.DAY_OF_MONTH);
        datePickerView.updateDate(year, month, day);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        // Dismissing first means the dialog is already closing, whatever the listener then does.
        datePickerView.setOnClickListener(new DatePickerClickListener() {
            @Override
            public void onClick(DatePickerView datePickerView, DatePickerButton button, int year, int monthOfYear, int dayOfMonth) {
                dialog.dismiss();
                datePickerClickListener.onClick(datePickerView, button, year, monthOfYear, dayOfMonth);
            }
        });
        dialog.setContentView(datePickerView);
        dialog.show();

    }
    
    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // add the date picker
        datePicker = new DatePicker(getContext());
        LayoutParams datePickerLP = new LayoutParams(LLFW);
        datePickerLP.bottomMargin = ViewTK.dipToPixel(getContext(), 5);
        datePicker.setLayoutParams(datePickerLP);
        // The picker exists by this point, so setToday can update it; its values then seed init,
        // which also registers this view for date changes.
        setToday();
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        addView(datePicker);

        // add buttons
        LinearLayout buttonsLayout = new LinearLayout(getContext());
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams buttonsLayoutLP = new LayoutParams(LLFW);
        buttonsLayoutLP.topMargin = ViewTK.dipToPixel(getContext(), 5);
        buttonsLayout.setLayoutParams(buttonsLayoutLP);
        addView(buttonsLayout);

        setBtn = new Button(getContext());
        setBtn.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        setBtn.setText(getResources().getString(com.zaldedex.sportacular.R.string.set));
        setBtn.setTextColor(getResources().getColor(com.zaldedex.sportacular.R.color.white));
        setBtn.setOnClickListener(this);
        // Each button copies the row's params and takes weight 1, so the three buttons share the
        // spare width evenly while the weight-0 dividers keep their fixed 1 dp width.
        LayoutParams setLP = new LayoutParams(buttonsLayout.getLayoutParams());
        setLP.weight = 1;
        setBtn.setLayoutParams(setLP);
        buttonsLayout.addView(setBtn);

        View divider1 = new View(getContext());
        LayoutParams dividerLP1 = new LayoutParams(buttonsLayout.getLayoutParams());
        dividerLP1.width = ViewTK.dipToPixel(getContext(), 1);
        dividerLP1.height = ViewTK.dipToPixel(getContext(), 50);
        dividerLP1.gravity = Gravity.BOTTOM;
        dividerLP1.weight = 0;
        divider1.setLayoutParams(dividerLP1);
        divider1.setBackgroundColor(Color.DKGRAY);
        buttonsLayout.addView(divider1);

        todayBtn = new Button(getContext());
        todayBtn.setText(getResources().getString(com.zaldedex.sportacular.R.string.today));
        todayBtn.setTextColor(getResources().getColor(com.zaldedex.sportacular.R.color.white));
        todayBtn.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        todayBtn.setOnClickListener(this);
        LayoutParams todayLP = new LayoutParams(buttonsLayout.getLayoutParams());
        todayLP.weight = 1;
        todayBtn.setLayoutParams(todayLP);
        buttonsLayout.addView(todayBtn);

        View divider2 = new View(getContext());
        divider2.setBackgroundColor(Color.DKGRAY);
        // The second divider reuses the first divider's params object, so changing one changes
        // both.
        divider2.setLayoutParams(dividerLP1);
        buttonsLayout.addView(divider2);

        cancelBtn = new Button(getContext());
        cancelBtn.setText(getResources().getString(com.yahoo.doubleplay.R.string.cancel));
        cancelBtn.setTextColor(getResources().getColor(com.zaldedex.sportacular.R.color.white));
        cancelBtn.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        cancelBtn.setOnClickListener(this);
        LayoutParams cancelLP = new LayoutParams(buttonsLayout.getLayoutParams());
        cancelLP.weight = 1;
        cancelBtn.setLayoutParams(cancelLP);
        buttonsLayout.addView(cancelBtn);
    }

    /**
     * The fields are set before the picker is updated, so they hold today's date even if the
     * picker does not report the change.
     */
    private void setToday() {
        final Calendar cal = DateUtil.newCal();
        year = cal.get(Calendar.YEAR);
        monthOfYear = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            DatePickerButton button = null;
            if (view == setBtn) {
                // Clearing focus lets a value still being typed into the picker commit, which can
                // update the fields through onDateChanged before they are sent.
                final View focused = datePicker.findFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
                button = DatePickerButton.SET;
            } else if (view == todayBtn) {
                button = DatePickerButton.TODAY;
                // Resetting before the callback means the listener gets today's date, not the
                // previously picked one.
                setToday();
            } else if (view == cancelBtn) {
                button = DatePickerButton.CANCEL;
            }
            // button stays null only when the view is none of the three buttons.
            callback.onClick(this, button, year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; it sets this view's date
     * listener, not a plain click listener.
     */
    public void setOnClickListener(final DatePickerClickListener callback) {
        this.callback = callback;
    }

    /**
     * Moves only the picker; the fields follow only if the picker reports the change through
     * onDateChanged.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public int getYear() {
        return year;
    }

    /**
     * Zero-based like Calendar.MONTH, so March returns 2.
     */
    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
