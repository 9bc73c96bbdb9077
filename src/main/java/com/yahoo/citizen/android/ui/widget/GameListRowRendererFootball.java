/*
 * Renders football game list rows by extending the default renderer for games in progress. It
 * picks the football in-game layout, marks the team with possession, shows a red-zone marker, and
 * writes either the last scoring play or the down and ball location. setInGameInfo and
 * setArrowsForInGame cast their game to GameFootballMVO, and setInGameInfo also casts its
 * formatter to FormatterFootball, so callers must pass football objects or the casts throw
 * ClassCastException. The last-play flag drives both updateRedZone and updateGameStateText, and
 * the latter resolves it through LAST_PLAY_FLAG_TO_RESID.
 */
package com.yahoo.citizen.android.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.util.format.FormatterFootball;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameFootballMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

public class GameListRowRendererFootball extends GameListRowRendererDefault {
    
    public GameListRowRendererFootball(LayoutInflater inflater, ImgHelper imgHelper) {
        super(inflater, imgHelper);
    }

    @Override
    protected GameViewPicker.ViewType getLayoutType(GameMVO g) {
        // Only in-game rows get the football layout; pre-game and final rows keep whatever layout
        // the parent class picks.
        return g.isInGame() ? GameViewPicker.ViewType.NFL_IN_GAME : super.getLayoutType(g);
    }

    @Override
    protected void setArrowsForInGame(GameMVO g, ImageView awayWinArrow,
            ImageView homeWinArrow) {
        // The parent's arrow setup runs first. For in-game games both arrows are then hidden, and
        // at most one is shown again with the possession icon, so when neither team has possession
        // neither arrow is visible.
        super.setArrowsForInGame(g, awayWinArrow, homeWinArrow);
        GameFootballMVO gm = (GameFootballMVO) g;
        if (gm.isInGame()) {
            homeWinArrow.setVisibility(View.INVISIBLE);
            awayWinArrow.setVisibility(View.INVISIBLE);
            if (gm.isAwayTeamInPossession()) {
                awayWinArrow.setImageResource(R.drawable.football_pos_icon);
                awayWinArrow.setVisibility(View.VISIBLE);
            } else if (gm.isHomeTeamInPossession()) {
                homeWinArrow.setImageResource(R.drawable.football_pos_icon);
                homeWinArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setInGameInfo(View v, GameMVO g, TextView time,
            TextView period, Formatter fmt) {
        GameFootballMVO gm = (GameFootballMVO) g;
        FormatterFootball fmtFootball = (FormatterFootball) fmt;
        
        updateRedZone(v, gm);
        updateGameStateText(v, gm, fmtFootball);
        period.setText(fmtFootball.getPeriodName(gm));
        // The clock shows only while a period is active; INVISIBLE rather than GONE keeps its
        // space in the row, so the layout does not shift between states.
        if (gm.getPeriodActive()) {
            time.setVisibility(View.VISIBLE);
            time.setText(fmtFootball.getTimeRemaining(gm));
        } else {
            time.setVisibility(View.INVISIBLE);
        }
    }
    
    private void updateGameStateText(View parentView, GameFootballMVO game, FormatterFootball fmt){
        TextView gameState = (TextView)parentView.findViewById(R.id.gameState);
        
        String teamAbbrev = game.getLastPlayFlagTeamAbbrev();
        // The flag is looked up in LAST_PLAY_FLAG_TO_RESID. A non-null flag that is not in the
        // table, such as "RZ", logs a warning and then gets the fallback text.
        Integer lastPlayNameResId = LAST_PLAY_FLAG_TO_RESID.get(game.getLastPlayFlag());
        if(game.getLastPlayFlag() != null && lastPlayNameResId == null)
            SLog.w("did not recognize last play flag: %s", game.getLastPlayFlag());
        
        // A recognised flag also needs a non-empty team abbreviation. For example, flag "TD" with
        // abbreviation "ABC" gives "ABC " followed by the touchdown string, while a missing
        // abbreviation falls back to the down on the first line and the ball location on the
        // second.
        if(lastPlayNameResId != null && StrUtl.isNotEmpty(teamAbbrev))
            gameState.setText(String.format("%s %s", teamAbbrev, parentView.getResources().getString(lastPlayNameResId)));
        else
            gameState.setText(String.format("%s\n%s", fmt.getDown(game), fmt.getBallLocation(game)));
    }
    
    private void updateRedZone(View parentView, GameFootballMVO gm){
        View redZoneTeam1 = parentView.findViewById(R.id.scoresTeam1RedZone);
        View redZoneTeam2 = parentView.findViewById(R.id.scoresTeam2RedZone);
        boolean showedRedZone = false;
        
        // Only the "RZ" flag can show a marker, and only when the flag's side resolves to AWAY or
        // HOME; here team 1 is the away side and team 2 the home side.
        if(StrUtl.equals(gm.getLastPlayFlag(), "RZ")) {
            AwayHome teamInRedZone = gm.getLastPlayFlagAwayHome();
            if (teamInRedZone != null) {
                switch (teamInRedZone) {
                case AWAY:
                    showedRedZone = true;
                    redZoneTeam1.setVisibility(View.VISIBLE);
                    redZoneTeam2.setVisibility(View.INVISIBLE);
                    break;
                case HOME:
                    showedRedZone = true;
                    redZoneTeam1.setVisibility(View.INVISIBLE);
                    redZoneTeam2.setVisibility(View.VISIBLE);
                    break;
                default:
                    // this is a no-op, default is false
                    showedRedZone = false;
                    break;
                }
            }
        }
        
        // When a marker is shown, the win arrows are hidden so the two do not appear together.
        // Otherwise both markers are hidden, which also clears a marker left on this view by an
        // earlier call.
        if(showedRedZone){
            View winArrowTeam1 = parentView.findViewById(R.id.scoresTeam1WinArrow);
            View winArrowTeam2 = parentView.findViewById(R.id.scoresTeam2WinArrow);
            winArrowTeam1.setVisibility(View.INVISIBLE);
            winArrowTeam2.setVisibility(View.INVISIBLE);
        }else{
            redZoneTeam1.setVisibility(View.INVISIBLE);
            redZoneTeam2.setVisibility(View.INVISIBLE);            
        }
    }
    
    /**
     * Maps each recognised last-play flag to the string resource of its abbreviation; any other
     * flag finds no entry.
     */
    private static final Map<String, Integer> LAST_PLAY_FLAG_TO_RESID = new Maps.Builder<String, Integer>()
        .put("TD",              R.string.touchdowns_abbrev)
        .put("FG",              R.string.field_goals_abbrev)
        .put("SY",              R.string.safety_abbrev)
        .put("XP",              R.string.extra_pts_abbrev)
        .build();

}
