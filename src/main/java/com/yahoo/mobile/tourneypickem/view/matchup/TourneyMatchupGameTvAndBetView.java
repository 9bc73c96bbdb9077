/*
 * Shows the TV stations and the betting line of one game as two text lines. Each line is shown
 * only when its value is known, and the whole view is hidden when neither is.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameOddsMvo;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * The TV stations showing the game and its betting line; each line hides itself when unknown.
 */
public class TourneyMatchupGameTvAndBetView extends LinearLayout {

    private final TextView mTv;
    private final TextView mBetting;

    public TourneyMatchupGameTvAndBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The merge layout is inflated straight into this LinearLayout, so the two text views are
        // its direct children.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_team_tv_and_bet, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mTv = (TextView) findViewById(R.id.tourney_matchup_game_tv);
        mBetting = (TextView) findViewById(R.id.tourney_matchup_game_betting);
    }

    public void setData(TourneyBracketGameMvo game) {
        try {
            // A null game hides both lines rather than failing.
            String stations = game == null ? null : game.getStations();
            if (StrUtl.isNotEmpty(stations)) {
                mTv.setText(getResources().getString(R.string.tourney_matchup_game_tv, stations));
                mTv.setVisibility(View.VISIBLE);
            } else {
                mTv.setVisibility(View.GONE);
            }

            TourneyBracketGameOddsMvo odds = game == null ? null : game.getOdds();
            if (odds != null && StrUtl.isNotEmpty(odds.getLine())) {
                // With a favorite the text is the favorite, a space, then the line, so "Duke" and
                // "-3.5" give "Duke -3.5"; without a favorite only "-3.5" is shown.
                String line = StrUtl.isNotEmpty(odds.getFavorite()) ? odds.getFavorite() + " " + odds.getLine() : odds.getLine();
                mBetting.setText(getResources().getString(R.string.tourney_matchup_game_bet, line));
                mBetting.setVisibility(View.VISIBLE);
            } else {
                mBetting.setVisibility(View.GONE);
            }
            // Hiding the whole view when both lines are GONE leaves no empty block in the parent
            // layout.
            setVisibility(mTv.getVisibility() == View.VISIBLE || mBetting.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // A failure part way leaves the lines set so far as they are, and the error is only
            // logged.
            TLog.e(e);
        }
    }
}
