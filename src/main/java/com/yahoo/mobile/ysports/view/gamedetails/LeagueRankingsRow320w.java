/*
 * Draws one stat row: the stat name sits between the away and home ordinal ranks, each with a bar
 * in the team's color whose length shrinks as the rank worsens. Bar lengths are split from the
 * widths the bar views already have, so drawing must wait until layout. setData only stores the
 * game and the two rankings. render() then runs either from a handler post after a layout that
 * changed this view's bounds, or directly from the parent when the row already has a size. The
 * rank views and bars stay invisible until render() has filled them.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseFormatter;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.TeamStatRankingMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class LeagueRankingsRow320w extends BaseLinearLayout {
    private final TextView type;
    private final TextView awayRank;
    private final ImageView awayBar;
    private final ImageView awayBarBg;
    private final TextView homeRank;
    private final ImageView homeBar;
    private final ImageView homeBarBg;

    /**
     * Created on the thread that builds the view, so posted renders run on that thread's looper
     * after the current layout pass returns.
     */
    private Handler handler = new Handler();
    private GameYVO game;
    private TeamStatRankingMVO awayRanking;
    private TeamStatRankingMVO homeRanking;

    public LeagueRankingsRow320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate our layout and grab UI components.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_leaguerankings_row_320w, this, true);
        awayRank = (TextView) findViewById(R.id.gamedetails_leaguerankings_320w_awayRank);
        awayBar = (ImageView) findViewById(R.id.gamedetails_leaguerankings_320w_awayBar);
        awayBarBg = (ImageView) findViewById(R.id.gamedetails_leaguerankings_320w_awayBarBg);
        type = (TextView) findViewById(R.id.gamedetails_leaguerankings_320w_type);
        homeRank = (TextView) findViewById(R.id.gamedetails_leaguerankings_320w_homeRank);
        homeBar = (ImageView) findViewById(R.id.gamedetails_leaguerankings_320w_homeBar);
        homeBarBg = (ImageView) findViewById(R.id.gamedetails_leaguerankings_320w_homeBarBg);

        // Hide these initially and show later when render() gets called.
        hideElements();
    }


    /**
     * Only stores the values; nothing is redrawn until render() runs.
     */
    public void setData(GameYVO game, TeamStatRankingMVO awayRanking, TeamStatRankingMVO homeRanking) {
        this.game = game;
        this.awayRanking = awayRanking;
        this.homeRanking = homeRanking;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Rendering requires accurate width dimensions for bars so run it after onLayout.
        if (changed) {
            // Posted rather than called directly, because render() changes child layout params,
            // and that should not happen inside the layout pass that is running.
            handler.post(postRender);
        }
    }

    private Runnable postRender = new Runnable() {
        @Override
        public void run() {
            render();
        }
    };

    public void render() {
        // All three values must be set; before setData the row stays hidden and blank.
        if (game != null && awayRanking != null && homeRanking != null) {
            setWidthsAndText(awayBar, awayBarBg, awayRank, awayRanking, AwayHome.AWAY);
            type.setText(awayRanking.getName());
            setWidthsAndText(homeBar, homeBarBg, homeRank, homeRanking, AwayHome.HOME);

            // Once everything has been set appropriately, show the elements so they don't get seen beforehand.
            showElements();
        }
    }

    private void showElements() {
        awayBar.setVisibility(View.VISIBLE);
        awayBarBg.setVisibility(View.VISIBLE);
        awayRank.setVisibility(View.VISIBLE);
        homeBar.setVisibility(View.VISIBLE);
        homeBarBg.setVisibility(View.VISIBLE);
        homeRank.setVisibility(View.VISIBLE);
    }

    private void hideElements() {
        awayBar.setVisibility(View.INVISIBLE);
        awayBarBg.setVisibility(View.INVISIBLE);
        awayRank.setVisibility(View.INVISIBLE);
        homeBar.setVisibility(View.INVISIBLE);
        homeBarBg.setVisibility(View.INVISIBLE);
        homeRank.setVisibility(View.INVISIBLE);
        // The stat name is blanked rather than hidden, so it shows nothing until render() sets it.
        type.setText("");
    }

    private void setWidthsAndText(ImageView bar, ImageView barBg, TextView rankText, TeamStatRankingMVO ranking, AwayHome awayHome) {
        // The color comes from the game and the side, so the same team gets the same color in
        // every row.
        int teamColorInt = ColorUtl.getDisplayColorForTeam(ColorUtl.getDefaultChromeColors(getResources()), game, awayHome);
        ColorDrawable teamColorDrawable = new ColorDrawable(teamColorInt);

        // getTextColor returns a color resource picked for the team color, which getColor resolves
        // to an actual color value.
        rankText.setTextColor(getResources().getColor(ColorUtl.getTextColor(teamColorInt)));
        rankText.setText(BaseFormatter.getOrdinalNumber(ranking.getRank(), getContext()));
        rankText.setBackgroundDrawable(teamColorDrawable);

        bar.setBackgroundColor(teamColorInt);

        // The two views together span the bar's full length. Splitting their combined width keeps
        // the total fixed across re-renders. Before layout both widths are 0, so both bars get
        // width 0.
        int totalWidth = bar.getWidth() + barBg.getWidth();
        int barPaddingWidth = getBarPaddingWidth(totalWidth, ranking);
        barBg.getLayoutParams().width = barPaddingWidth;
        // New widths apply on the next layout pass; LeagueRankings320w requests it after a direct
        // render.
        bar.getLayoutParams().width = totalWidth - barPaddingWidth;
    }

    private int getBarPaddingWidth(int barWidth, TeamStatRankingMVO ranking) {
        // Rank 1 gives 0 (a full bar) and the last rank gives 1 (no bar). Example: rank 9 of 33 is
        // 8/32 = 0.25, so a 300 px total gives 75 px of padding and a 225 px bar. With one team at
        // rank 1, 0f/0 is NaN, which the int cast turns into 0.
        float percentToLastPlace = (ranking.getRank() - 1f) / (ranking.getTotalTeams() - 1);
        int padding = (int)(barWidth * percentToLastPlace);

        return padding;
    }
}
