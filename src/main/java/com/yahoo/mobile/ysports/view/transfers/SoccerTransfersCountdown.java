/*
 * Shows a days, hours, minutes and seconds countdown to a given start date, using four
 * TextSwitchers that animate each change of digits. The constructor inflates the layout and gives
 * each switcher its animations and a TextView factory. Attaching to a window starts a one-second
 * CountDownTimer for the time left, whose ticks split the remaining seconds into two-digit fields,
 * and detaching cancels it. setTextIfChanged compares against the text on screen so that only
 * fields whose value moves are animated.
 */
package com.yahoo.mobile.ysports.view.transfers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Calendar;
import java.util.Date;

public class SoccerTransfersCountdown extends BaseLinearLayout {

	Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);;
	private final TextSwitcher days;
	private final TextSwitcher hours;
	private final TextSwitcher mins;
	private final TextSwitcher secs;
	private final Date startDate;
	private CountDownTimer countdownTimer;
	private static final String COUNTDOWN_ZEROES = "00";

	public SoccerTransfersCountdown(Context context, AttributeSet attrs, Date startDate) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.soccer_transfer_countdown, this, true);

		days = (TextSwitcher) findViewById(R.id.soccer_transfer_summary_days);
		hours = (TextSwitcher) findViewById(R.id.soccer_transfer_summary_hours);
		mins = (TextSwitcher) findViewById(R.id.soccer_transfer_summary_mins);
		secs = (TextSwitcher) findViewById(R.id.soccer_transfer_summary_secs);

		this.startDate = startDate;

		initTextSwitchers();
	}

	private void initTextSwitchers() {
		setTextSwitcherProperties(days);
		setTextSwitcherProperties(hours);
		setTextSwitcherProperties(mins);
		setTextSwitcherProperties(secs);
	}

	/**
	 * Each switcher loads its own animation instances from the same resources. The factory is
	 * required because setText swaps between views the switcher builds from it, and
	 * setTextIfChanged casts getCurrentView to TextView.
	 */
	private void setTextSwitcherProperties(TextSwitcher ts) {
		ts.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.countdowntimer_in_from_top));
		ts.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.countdowntimer_out_to_bottom));

		ts.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView textview = new TextView(getContext());
				textview.setTextAppearance(getContext(), R.style.font_22b);
				return textview;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		//set the countdown
		Date today = Calendar.getInstance().getTime();
		// A start date already in the past gives zero or a negative value here, and the timer then
		// goes straight to onFinish, which shows all zeroes.
		long millisLeft = startDate.getTime() - today.getTime();
		countdownTimer = new CountDownTimer(millisLeft, 1000) {

			@SuppressLint("DefaultLocale")
			public void onTick(long millisUntilFinished) {
				long secsUntilFinished = millisUntilFinished / 1000;
				// Rounding of the tick time can leave a negative value, so it is clamped to zero.
				if (secsUntilFinished < 0) secsUntilFinished = 0;

				// For 90061 seconds left: 90061 / 86400 = 1 day, 3661 / 3600 = 1 hour, 61 / 60 = 1
				// minute and 61 % 60 = 1 second, shown as 01 01 01 01. %02d only pads, so 100 or
				// more days show three digits.
				String daysString = String.format("%02d", secsUntilFinished / 86400);
				String hoursString = String.format("%02d", (secsUntilFinished % 86400) / 3600);
				String minsString = String.format("%02d", (secsUntilFinished % 3600) / 60);
				String secsString = String.format("%02d", secsUntilFinished % 60);

				setTextIfChanged(days, daysString);
				setTextIfChanged(hours, hoursString);
				setTextIfChanged(mins, minsString);
				setTextIfChanged(secs, secsString);
			}

			public void onFinish() {
				setTextIfChanged(days, COUNTDOWN_ZEROES);
				setTextIfChanged(hours, COUNTDOWN_ZEROES);
				setTextIfChanged(mins, COUNTDOWN_ZEROES);
				setTextIfChanged(secs, COUNTDOWN_ZEROES);
			}
		};
		countdownTimer.start();
	}

	/**
	 * Without this check every tick would replay the in and out animation on all four fields, even
	 * for days, which stays the same for many ticks.
	 */
	private void setTextIfChanged(TextSwitcher ts, String newString) {
		CharSequence currString = ((TextView) ts.getCurrentView()).getText();
		if (!StrUtl.equals(currString, newString)) ts.setText(newString);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops ticks after the view leaves the window. A later attach builds and starts a new
		// timer from the current time.
		countdownTimer.cancel();
	}

}
