/*
 * Shows the status line of an upcoming final game, with an info button that starts hidden. Callers
 * set the callback with init and reveal the button through setInfoButtonVisibility. That method
 * attaches the shared click listener only while the button is visible, and each click is forwarded
 * to the callback.
 */
package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketInfoButtonClickedCallback;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * This view is used when the finals game is upcoming.
 *
 */
public class TourneyBracketFinalGameUpcomingView extends LinearLayout {
    private final TextView mStatus;
    private final ImageView mInfoButton;
    /**
     * One listener instance is created up front and reused each time the button becomes visible.
     */
    private final InfoButtonOnClickListener mInfoOnClickListener;
    private TourneyBracketInfoButtonClickedCallback mInfoButtonCallback;

    public TourneyBracketFinalGameUpcomingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_final_game_upcoming, this, true);

        mStatus = (TextView) findViewById(R.id.bracket_final_upcoming_status);
        mInfoButton = (ImageView) findViewById(R.id.bracket_final_upcoming_info);
        mInfoOnClickListener = new InfoButtonOnClickListener();
        // Starts hidden, which also leaves the button with no click listener.
        setInfoButtonVisibility(INVISIBLE);
    }

    void setStatusText(String status) {
        mStatus.setText(status);
    }

    /**
     * Sets the visibility of the info button; it is only clickable while visible.
     * @param visibility i.e. View.VISIBLE or View.INVISIBLE or View.GONE
     */
    public void setInfoButtonVisibility(int visibility) {
        mInfoButton.setVisibility(visibility);

        //set a click listener only if it's visible
        final OnClickListener clickListener = visibility == VISIBLE ? mInfoOnClickListener : null;
        mInfoButton.setOnClickListener(clickListener);
    }

    public void init(TourneyBracketInfoButtonClickedCallback infoButtonCallback) {
        mInfoButtonCallback = infoButtonCallback;
    }

    /**
     * Forwards taps to the callback set by init. If init has not run, the NullPointerException is
     * caught and logged like any other failure.
     */
    private class InfoButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                mInfoButtonCallback.infoButtonClicked();
            } catch (Exception e) {
                TLog.e(e);
            }
        }
    }
}
