/*
 * Shows a date picker dialog seeded from a Date and reports the chosen year, zero-based month and
 * day to a DateChangeHandler. newInstance puts the date in the arguments and keeps the handler in
 * a field. onCreateDialog copies that date, or now when it is null, into three selection fields,
 * and the inner dialog subclass keeps those fields in step with the picker. onClick reports them
 * on Set, first overwrites them with today on Today, and reports nothing on Cancel.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    public interface DateChangeHandler {
        void handleDateChange(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Held only in memory, not in the arguments. When it is null, Set and Today report nothing.
     */
    private DateChangeHandler mCallback = null;
    /**
     * Current selection: seeded in onCreateDialog, updated on every picker change and replaced by
     * setToday. These three values are exactly what the handler receives.
     */
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;

    public static DatePickerFragment newInstance(Date currentSelectedDate, DateChangeHandler callback) {
        final DatePickerFragment frag = new DatePickerFragment();
        frag.mCallback = callback;
        final Bundle args = new Bundle();
        args.putSerializable("date", currentSelectedDate);
        frag.setArguments(args);
        return frag;
    }

    private class FixedDatePickerDialog extends DatePickerDialog {

        public FixedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            SLog.d("year=" + year + ", month=" + month + ", day=" + day);
            mYear = year;
            mMonthOfYear = month;
            mDayOfMonth = day;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Requires the arguments that newInstance sets. The stored date may be null, which selects
        // the current date instead.
        final Date currentSelectedDate = (Date) getArguments().getSerializable("date");

        final Calendar cal;
        if (currentSelectedDate != null) {
            cal = DateUtil.newCal(currentSelectedDate);
        } else {
            cal = DateUtil.newCal();
        }
        mYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date yields 2 here, and 2 is what the handler
        // later receives.
        mMonthOfYear = cal.get(Calendar.MONTH);
        mDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        final FixedDatePickerDialog dialog = new FixedDatePickerDialog(getActivity(), null, mYear, mMonthOfYear, mDayOfMonth);
        dialog.setTitle(getResources().getString(R.string.choose_date));
        // These setButton calls route all three buttons to this fragment's onClick.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.set), this);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.today), this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(com.yahoo.doubleplay.R.string.cancel), this);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                SLog.d("TODAY");
                if (mCallback != null) {
                    // Reads the clock at click time, not when the dialog was created, and reports
                    // that date instead of what the picker shows.
                    setToday();
                    mCallback.handleDateChange(mYear, mMonthOfYear, mDayOfMonth);
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                SLog.d("SET");
                if (mCallback != null) {
                    mCallback.handleDateChange(mYear, mMonthOfYear, mDayOfMonth);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                SLog.d("CANCEL");
                break;
        }
    }

    private void setToday() {
        Calendar cal = DateUtil.newCal();
        mYear = cal.get(Calendar.YEAR);
        mMonthOfYear = cal.get(Calendar.MONTH);
        mDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
    }
}
