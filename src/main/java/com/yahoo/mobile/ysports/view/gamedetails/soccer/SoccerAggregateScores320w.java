/*
 * Shows both teams' aggregate scores, formatted by the soccer formatter, when the game carries an
 * away and a home aggregate score. Otherwise, or on any error, it hides the whole view. Its two
 * text views are found once in the constructor and reused on each render call.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.FormatterSoccer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerYVO;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class SoccerAggregateScores320w extends BaseRelativeLayout {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    private final TextView mTeam1Aggregate;
    private final TextView mTeam2Aggregate;
    private final FormatterSoccer mFmt;

    public SoccerAggregateScores320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLayoutInflater().inflate(R.layout.merge_gamedetails_header_aggregate_soccer_320w, this, true);
        mTeam1Aggregate = (TextView) findViewById(R.id.aggregate_score_soccer_team1_score);
        mTeam2Aggregate = (TextView) findViewById(R.id.aggregate_score_soccer_team2_score);
        // The cast assumes the hosting activity's sport config supplies a soccer formatter; a
        // different formatter throws here during construction.
        mFmt = (FormatterSoccer) sportFactory.get().getConfig(mActivity.get().getSport()).
                getCompFactory().getFormatter(context);
    }

    public void render(GameSoccerYVO soccerGame) {
        // Visibility starts as GONE, so a missing score, a null game or any exception leaves the
        // view hidden.
        int vis = View.GONE;
        try {
            boolean hasAwayAggregate = soccerGame.getAwayAggregateScore() != null;
            boolean hasHomeAggregate = soccerGame.getHomeAggregateScore() != null;

            // Text is set only when both aggregate scores exist. A single missing side hides the
            // view and leaves any earlier text in place.
            if (hasAwayAggregate && hasHomeAggregate) {
                vis = View.VISIBLE;
                mTeam1Aggregate.setText(mFmt.getTeam1AggregateScore(soccerGame));
                mTeam2Aggregate.setText(mFmt.getTeam2AggregateScore(soccerGame));
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        // Visibility is applied after the try, so it takes effect on the failure path too.
        setVisibility(vis);
    }

}
