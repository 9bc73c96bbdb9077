/*
 * Shows a countdown in days, hours and minutes to an event start time supplied by the hosting
 * activity, and tells a listener when the event has begun. onAttach reads the start time from the
 * activity, onCreateView builds and styles the digit views, and onResume starts a fresh CountDown
 * that onPause cancels. The listener is called either straight from onResume, when the start is
 * already close or past, or from a tick once a minute or less remains. It is called without a null
 * check, so setOnEventStartedListener must run before the fragment resumes.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.TextFontUtils;

import java.util.Date;

public class EventsTimerFragment extends Fragment {

    /**
     * Must be implemented by the hosting activity, since onAttach throws for any other activity.
     * The returned string is parsed with Long.parseLong in onResume, so it must hold epoch
     * milliseconds as a decimal number.
     */
    public interface EventTimerStart {
        public String getEventStartTime();
    }
    
    private EventTimerStart eventTimeStart;

    /**
     * Called when the countdown reaches its end window, after which the timer view is hidden.
     */
    public interface OnEventStartedListener {
        void onEventStarted();
    }

    private OnEventStartedListener eventStartedListener;

    private LinearLayout llTimerContainer;
    private TextView tvTimerTitle;

    private TextView tvDaysCountDownTimer;
    
    private TextView tvHourCountDownTimer;
    private TextView tvMinutesCountDownTimer;

    String eventStartTime;

    /**
     * Created anew on each onResume and cancelled in onPause, so only the latest timer ticks while
     * the fragment is visible.
     */
    CountDown counter;
    /**
     * Event start plus one minute, in epoch milliseconds.
     */
    Long milliseconds;
    private RelativeLayout rlTimer;
    
    public static EventsTimerFragment newInstance() {
        return new EventsTimerFragment();
    }

    public void setOnEventStartedListener(OnEventStartedListener l) {
        this.eventStartedListener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        if(!(activity instanceof EventTimerStart))
            throw new IllegalArgumentException(
                        "Activity should be of type EventTimerStart");
        
        eventTimeStart = (EventTimerStart)activity;
        // Read once per attach; onResume parses this stored copy each time it runs.
        eventStartTime = eventTimeStart.getEventStartTime();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event_timer, container,
                                  false);
        
        rlTimer = (RelativeLayout) v.findViewById(R.id.Timer);
        tvTimerTitle = (TextView) v.findViewById(R.id.TimerTitle);
        TextFontUtils.setFont(getActivity(), tvTimerTitle, TextFontUtils.Font.ROBOTO_LIGHT);

        llTimerContainer = (LinearLayout) v.findViewById(R.id.TimerContainer);
        overrideFonts(llTimerContainer);
        
        tvTimerTitle = (TextView) v.findViewById(R.id.TimerTitle);
        tvDaysCountDownTimer = (TextView) v.findViewById(R.id.DaysCountDownTimer);
        
        tvHourCountDownTimer = (TextView) v.findViewById(R.id.HourCountDownTimer);
        tvMinutesCountDownTimer = (TextView) v.findViewById(R.id.MinuteCountDownTimer);
        
        setTextShaderAndFont();
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (counter != null)
            counter.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Date eventStart = new Date(Long.parseLong(eventStartTime));
        // Example: a start of 1,000,000 ms gives milliseconds = 1,060,000.
        milliseconds = eventStart.getTime() + 60 * 1000;
        
        // A timer runs only while the shifted end is more than 60 ms ahead; otherwise the listener
        // is told at once.
        if (milliseconds - System.currentTimeMillis() > 60){            
            counter = new CountDown(milliseconds - System.currentTimeMillis(), 1000);
            counter.start();
        }else{
            eventStartedListener.onEventStarted();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public class CountDown extends CountDownTimer {

        long millisEventStart;
        
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Stores the absolute end instant so each tick recomputes the remaining time from the
            // wall clock rather than from millisUntilFinished.
            this.millisEventStart = System.currentTimeMillis() + millisInFuture;
        }

        @Override
        public void onFinish() {
            
        }

        @Override
        public void onTick(long millisUntilFinished) {

            Long serverUptimeSeconds = (millisEventStart - System.currentTimeMillis()) / 1000;
        
            // Since the end instant is start plus 60 seconds, this fires once the clock reaches
            // about the event start; cancel stops further ticks before the listener runs and the
            // timer is hidden.
            if(serverUptimeSeconds <= 60){
                cancel();
                eventStartedListener.onEventStarted();
                rlTimer.setVisibility(View.GONE);
                return;
            }
            
            /**
             * Calculate each interval (days, hours, etc) from the total seconds
             */
            int days = (int) (serverUptimeSeconds / 86400);
            // Example: 90,061 seconds gives 1 day, remainder 3,661 gives 1 hour, remainder 61
            // gives 1 minute; leftover seconds are not shown.
            int hours = (int) (( serverUptimeSeconds % 86400) / 3600);
            int minutes = (int) ((( serverUptimeSeconds % 86400) % 3600) / 60);

            tvDaysCountDownTimer.setText(zeroPad(Integer.toString(days)));
            tvHourCountDownTimer.setText(zeroPad(Integer.toString(hours)));
            tvMinutesCountDownTimer.setText(zeroPad(Integer.toString(minutes)));
        }
        
        /**
         * Pads only single characters: "7" becomes "07", while "12" or "123" pass through
         * unchanged.
         */
        private String zeroPad(String time){
            if (time.length() == 1){
                return "0" + time;
            }
            return time;
        }
    }

    
    private void setTextShaderAndFont(){
        
        setTextShaderAndFont(tvDaysCountDownTimer);
        setTextShaderAndFont(tvHourCountDownTimer);
        setTextShaderAndFont(tvMinutesCountDownTimer);
    }
    
    private void setTextShaderAndFont(TextView timer){

        // Vertical gradient from the top of the text to one text-size below, with three colour
        // stops at 25%, 60% and 100%, mirrored past that height.
        Shader textShader=new LinearGradient(0, 0, 0, timer.getPaint().getTextSize(),
                new int[]{Color.parseColor("#FFD162"),Color.parseColor("#BE7B37"), Color.parseColor("#AA6225")},
                new float[]{0.25f, 0.6f, 1f}, Shader.TileMode.MIRROR);
        timer.getPaint().setShader(textShader);
        
    }
    
    
    /**
     * Typeface complete for all child elements of timer
     */
    private void overrideFonts(final View v) {
        // Walks the view tree depth first and sets the typeface on every TextView leaf; any
        // exception, such as a missing font asset, is caught so the remaining views keep their
        // current typeface.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(), "Roboto-Thin.ttf"));
            }
        } catch (Exception e) {
        }
    }
}
