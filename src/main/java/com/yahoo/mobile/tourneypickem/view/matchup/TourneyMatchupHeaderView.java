/*
 * Fills the matchup header with a back button, the two team names joined by a versus string, and
 * the game's date and time. The back button finishes the screen through the hosting activity's
 * back handling, and the caller supplies the arrow drawable with each setData call.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * Top of the matchup screen: a back button, "team vs. team" and the game's date and time.
 */
public class TourneyMatchupHeaderView extends LinearLayout {

    private final ImageView mBack;
    private final TextView mVersus;
    private final TextView mGameTime;

    public TourneyMatchupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_header_320w, this, true);
        mBack = (ImageView) findViewById(R.id.tourney_matchup_header_back);
        mVersus = (TextView) findViewById(R.id.tourney_matchup_header_versus);
        mGameTime = (TextView) findViewById(R.id.tourney_matchup_header_game_time);
        // The context is cast to Activity; if it is not one, the cast throws and the error is only
        // logged, so the button does nothing.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((Activity) getContext()).onBackPressed();
                } catch (Exception e) {
                    TLog.e(e);
                }
            }
        });
    }

    public void setData(TourneyTeam leftTeam, TourneyTeam rightTeam, TourneyBracketGameMvo game, int backArrowDrawableResId) {
        try {
            // The arrow image is set before the other fields, so it is applied even when a later
            // step fails.
            mBack.setImageResource(backArrowDrawableResId);
            // Both teams must be non-null; a null team throws, the exception is logged, and the
            // date line keeps its previous state.
            mVersus.setText(getResources().getString(R.string.tourney_matchup_header_versus, leftTeam.getName(),
                    rightTeam.getName()));
            // With no game or no start time the date line is hidden instead of showing stale text.
            if (game != null && game.getStartTime() != null) {
                // android.text.format.DateFormat follows the device locale, and its time format
                // follows the user's 12 or 24 hour setting.
                String date = DateFormat.getMediumDateFormat(getContext()).format(game.getStartTime());
                // When the start time is marked TBD the date is still shown, but the clock time is
                // replaced by the to-be-decided string.
                String time = game.getStartTimeTBD() ? getResources().getString(R.string.time_tbd)
                        : DateFormat.getTimeFormat(getContext()).format(game.getStartTime());
                mGameTime.setText(getResources().getString(R.string.tourney_matchup_header_date, date, time));
                mGameTime.setVisibility(View.VISIBLE);
            } else {
                mGameTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            TLog.e(e);
        }
    }
}
