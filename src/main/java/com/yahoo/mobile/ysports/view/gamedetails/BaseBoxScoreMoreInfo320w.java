/*
 * Renders the expanded box score for a game: team names, totals, a score for each period with an
 * extra overtime column, TV stations and a betting line. A caller hands in a GameYVO through
 * setDataContext, which keeps it and derives a data key from its game id. onGetData then fetches
 * fresh details with that key, and onRender fills the views from whichever game is current,
 * passing the per-period cells to renderBoxScore and setPeriodScores. The three id arrays map a
 * period index to view ids, and the formatter chosen in the constructor supplies names and the bet
 * line.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.OddsYVO;
import com.yahoo.citizen.vdata.data.v2.game.PeriodScoreYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;

public class BaseBoxScoreMoreInfo320w extends BaseDataLinearLayout{

    /**
     * Nine regular period slots plus an overtime slot at index 9. renderBoxScore indexes all three
     * arrays with the same period index, so a sport config reporting more than ten periods throws
     * inside the loop, and onRender turns that into FAIL_GONE_RETRY.
     */
    protected static final int[] periodTitleIds = { 
        R.id.per1, R.id.per2, R.id.per3, R.id.per4, R.id.per5, R.id.per6, R.id.per7, R.id.per8, R.id.per9, R.id.perOT};
    protected static final int[] periodAwayIds = {
        R.id.awayPer1, R.id.awayPer2, R.id.awayPer3, R.id.awayPer4, R.id.awayPer5, R.id.awayPer6, R.id.awayPer7, R.id.awayPer8, R.id.awayPer9, R.id.awayOT}; 
    protected static final int[] periodHomeIds = { 
        R.id.homePer1, R.id.homePer2, R.id.homePer3, R.id.homePer4, R.id.homePer5, R.id.homePer6, R.id.homePer7, R.id.homePer8, R.id.homePer9, R.id.homeOT };

    private GameYVO game;
    private DataKey gameDataKey;
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GameDetailsDataSvc> gameDataSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    protected boolean fetchedDataSuccessfully = false;
    protected final Formatter fmt;
    protected TextView awayTeam;
    protected TextView homeTeam;
    protected TextView boxScoreAwayScore;
    protected TextView boxScoreHomeScore;
    protected TextView tv;
    protected TextView odds;

    public BaseBoxScoreMoreInfo320w(Context context, AttributeSet attrs) {
        super(context, attrs);              
        // getLayoutId is overridable, and it runs inside this constructor, so an override must not
        // depend on its own subclass fields, which are not yet initialized. Inflation has to
        // happen before every findViewById below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);


        // The formatter is picked by the sport of the hosting activity, while getNumPeriods uses
        // the game's own sport.
        fmt = sportFactory.get().getConfig(activity.get().getSport())
                .getCompFactory().getFormatter(context);
        awayTeam = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_320w_awayteam);
        homeTeam = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_320w_hometeam);
        boxScoreAwayScore = (TextView) findViewById(R.id.awayTotal);
        boxScoreHomeScore = (TextView) findViewById(R.id.homeTotal);
        odds = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_320w_odds);
        tv = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_320w_tv);
    }

    /**
     * Reads the period count from the config of the current game's sport, so game must be set
     * first. renderBoxScore calls it on every loop pass and once more for the overtime check.
     */
    private int getNumPeriods() {
        SportConfig config = sportFactory.get().getConfig(game.getSport());
        return config.getNumPeriods();
    }

    protected int getLayoutId() {
        return R.layout.merge_gamedetails_boxscore_moreinfo_320w;
    }

    public void setDataContext(GameYVO game) {
        this.game = game;
        setDataContext(game.getGameId());
    }

    private void setDataContext(String gameCsnId) {
        // onGetData fetches with the key obtained here, so this must run before data is requested.
        gameDataKey = gameDataSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDataKey);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        GameYVO fetchedGame = gameDataSvc.get().getData(gameDataKey, allowRefresh);
        // A failed fetch keeps the previous game, so the view can still render from the object
        // handed to setDataContext.
        game = (fetchedGame != null) ? fetchedGame : game;
        fetchedDataSuccessfully = (fetchedGame != null);
        return fetchedDataSuccessfully;
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // A hidden view or a null game falls through to FAIL_GONE_RETRY. So does any exception
            // thrown while filling views, including one from renderBoxScore.
            if (isVisible() && game != null) {  
                awayTeam.setText(fmt.getTeam1FullName(game));
                homeTeam.setText(fmt.getTeam2FullName(game));
                boxScoreAwayScore.setText(String.valueOf(game.getAwayScore()));
                boxScoreHomeScore.setText(String.valueOf(game.getHomeScore()));
                renderBoxScore();
                if(StrUtl.isNotEmpty(game.getTvStations())) {         
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(getResources().getString(R.string.on_tv, game.getTvStations()));
                } else{
                    tv.setVisibility(View.GONE);
                }
                OddsYVO oddsYVO = game.getOdds();
                // The odds view is hidden first and shown only when both the over/under and the
                // line are non-empty; a null OddsYVO also leaves it hidden.
                odds.setVisibility(View.GONE);
                if (oddsYVO != null && StrUtl.isNotEmpty(oddsYVO.getOverUnder()) && StrUtl.isNotEmpty(oddsYVO.getLine())) {
                    odds.setVisibility(View.VISIBLE);
                    odds.setText(fmt.getBetLine(oddsYVO));
                }
                return RenderStatus.SUCCESS;
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return RenderStatus.FAIL_GONE_RETRY;
    }

    protected String getTeamName(AwayHome awayHome) {
        return fmt.getTeamFullNameSafe(game, awayHome);
    }

    protected void renderBoxScore() {
        List<PeriodScoreYVO> periodScores = game.getPeriodScores();
        if (periodScores != null) {
            // periods not yet played are shown with a dash
            PeriodScoreYVO periodScore;
            // Example: with 4 configured periods, getPeriodNum of 2 and two period scores, slots 0
            // and 1 show scores and slots 2 and 3 get dashes. getPeriodNum must not exceed the
            // list size within the configured count, or get throws.
            for (int periodIdx = 0; periodIdx < getNumPeriods(); ++periodIdx) {
                if( periodIdx < game.getPeriodNum()) {
                    periodScore = periodScores.get(periodIdx);
                } else {
                    periodScore = null;
                }
                setPeriodScores(periodScore, periodTitleIds[ periodIdx], periodAwayIds[ periodIdx], periodHomeIds[periodIdx]);
            }

            // Entries beyond the configured count are extra periods, and only the last one is
            // shown, in the OT column, titled with its own period label. With 4 configured periods
            // and 6 entries, entry 5 fills the OT cells.
            if (periodScores.size() > getNumPeriods()) {
                PeriodScoreYVO lastPeriod = periodScores.get(periodScores.size() - 1);
                setPeriodScores(lastPeriod, R.id.perOT, R.id.awayOT, R.id.homeOT);

                // show the overtime indicator text
                final TextView otTitle = (TextView) findViewById(R.id.perOT);
                otTitle.setText(lastPeriod.getPeriod());
                otTitle.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Makes the title and both team cells visible, then writes the away and home scores, or a dash
     * in each when periodScore is null. A missing view or other exception is logged, and the loop
     * in renderBoxScore goes on with the remaining periods.
     */
    protected void setPeriodScores(PeriodScoreYVO periodScore, int idTitle, int idAway, int idHome) {
        try {
            TextView titleTextView = (TextView) findViewById(idTitle);
            TextView awayTeamTextView = (TextView) findViewById(idAway);
            TextView homeTeamTextView= (TextView) findViewById(idHome);
            titleTextView.setVisibility(View.VISIBLE);
            awayTeamTextView.setVisibility(View.VISIBLE);
            homeTeamTextView.setVisibility(View.VISIBLE);
            if(periodScore!=null) {
                awayTeamTextView.setText(String.valueOf(periodScore.getAwayScore()));
                homeTeamTextView.setText(String.valueOf(periodScore.getHomeScore()));
            } else{
                awayTeamTextView.setText(getResources().getString(R.string.dash));
                homeTeamTextView.setText(getResources().getString(R.string.dash));
            }
        } catch(Exception e){
            SLog.e(e);
        }
    }

    public TextView getAwayTeam() {
        return awayTeam;
    }

    public TextView getHomeTeam() {
        return homeTeam;
    }

    public TextView getTv() {
        return tv;
    }

    public TextView getOdds() {
        return odds;
    }

    protected GameYVO getGame() {
        return game;
    }     
}
