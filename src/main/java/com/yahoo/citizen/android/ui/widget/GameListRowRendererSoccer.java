/*
 * Renders soccer game list rows on top of the default renderer, using two soccer layouts of its
 * own. It breaks level results with shootout goals, and on final games shows the score plus a win,
 * loss or draw label for a given team. It fills time, date and team records according to game
 * state. setScores casts to FormatterSoccer and GameSoccerMVO, so it needs soccer objects, and the
 * app field supplies the Context used to restyle the score text.
 */
package com.yahoo.citizen.android.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.util.format.FormatterSoccer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;

public class GameListRowRendererSoccer extends GameListRowRendererDefault {
    
    /**
     * Supplies the application Context passed to setTextAppearance in setScores.
     */
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    
    public GameListRowRendererSoccer(LayoutInflater inflater, ImgHelper imgHelper) {
        super(inflater, imgHelper);
    }
    
    @Override
    protected GameViewPicker.ViewType getLayoutType(GameMVO g) {
        // Every soccer game uses one of these two layouts, and only the pre-game check decides
        // between them.
        return g.isPreGame() ? GameViewPicker.ViewType.SOCCER_PRE_GAME : GameViewPicker.ViewType.SOCCER_IN_POST_GAME;
    }
    
    @Override
    protected WinningTeam getWinningTeam(GameMVO g, Formatter fmt){
        WinningTeam win = super.getWinningTeam(g, fmt);
        // Shootout goals are compared through the two-argument overload only when the parent finds
        // no winner. For example, a 1-1 game with a 4-3 shootout goes to the shootout comparison,
        // while a 2-1 game keeps the parent's result.
        if (win == WinningTeam.NONE) {
                Integer team1ShootoutGoals = fmt.getTeam1ShootoutGoals(g);
                Integer team2ShootoutGoals = fmt.getTeam2ShootoutGoals(g);
                win = getWinningTeam(team1ShootoutGoals, team2ShootoutGoals);
        }
        return win;
    }

    @Override
    protected void setScores(GameMVO g, TeamMVO team,
            View v, Formatter formatter) {
        FormatterSoccer fmt = (FormatterSoccer) formatter;
        GameSoccerMVO gm = (GameSoccerMVO) g;
        // Pre-game rows leave the score and win/loss views untouched.
        if (!g.isPreGame()) {
            final TextView scores =
                    (TextView)v.findViewById(R.id.scoresScore);
            scores.setText(fmt.getScoreString(g));
            scores.setVisibility(View.VISIBLE);
            // A non-null home shootout count switches the score text to the font_14b style.
            if (gm.getHomeShootoutGoals() != null){
                scores.setTextAppearance(app.get(),R.style.font_14b);
            }
            
            final TextView winLossTie =
                    (TextView)v.findViewById(R.id.scoresWinLossTie);
            
            try {
                // The label needs both a team to judge from and a final game. A null winner id
                // reads as a draw, an id matching the team as a win, and any other id as a loss.
                if (team != null && g.isFinal()) {
                    String winLossText;
                    String winnerCsnid = g.getWinningTeamCsnid();
                    if(winnerCsnid == null) {
                        winLossText = v.getResources().getString( R.string.draw);
                    } else if (StrUtl.equals(winnerCsnid, team.getCsnid())) {
                        winLossText = v.getResources().getString( R.string.win);
                    } else {
                        winLossText = v.getResources().getString( R.string.loss);
                    }
                    winLossTie.setText(winLossText);
                    winLossTie.setVisibility(View.VISIBLE);
                } else {
                    winLossTie.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                SLog.e(e);
                winLossTie.setVisibility(View.GONE);
            }            
        }
    }
    
    @Override
    protected void setGameInfo(GameMVO g, View v, Formatter formatter,
            boolean hideRegionalPlayoff){
        final TextView time = (TextView)v.findViewById(R.id.scoresTime);
        final TextView date = (TextView)v.findViewById(R.id.scoresDate);
        final ImageView team1WinArrow = (ImageView)v.findViewById(R.id.scoresTeam1WinArrow);
        final ImageView team2WinArrow = (ImageView)v.findViewById(R.id.scoresTeam2WinArrow);
        time.setVisibility(View.VISIBLE);
        
        // Suspended, rescheduled and delayed-start games are checked first, so a delayed game that
        // is also pre-game shows its period name instead of a start time.
        if (g.isSuspendedOrRescheduled() || g.isPreGameDelayed()) {
            setPeriodName(g, time, formatter);
            setRecordFieldsVisibility(v, false);
        } else if (g.isPreGame()) {
            time.setText(formatter.getGameStartTimeOnly(g));
            date.setText(formatter.getDateMonthAndDayOnly(g.getStartTime()));
            final TextView recordTeam1 = (TextView)v.findViewById(R.id.scoresTeam1Record);
            final TextView recordTeam2 = (TextView)v.findViewById(R.id.scoresTeam2Record);
            String record1String = formatter.getTeam1Record(g);
            String record2String = formatter.getTeam2Record(g);
            // Records show only when both are non-empty, so one missing record hides both; the
            // text is set either way.
            if(StrUtl.isEmpty(record1String) || StrUtl.isEmpty(record2String)) {
                recordTeam1.setVisibility(View.GONE);
                recordTeam2.setVisibility(View.GONE);
            } else {
                recordTeam1.setVisibility(View.VISIBLE);
                recordTeam2.setVisibility(View.VISIBLE);
            }
            recordTeam1.setText(record1String);
            recordTeam2.setText(record2String);
            
        } else if (g.isFinal()) {
            // Final rows make the date visible explicitly and put the game's period string in the
            // time view.
            date.setVisibility(View.VISIBLE);
            date.setText(formatter.getDateMonthAndDayOnly(g.getStartTime()));
            time.setText(g.getGameStatePeriodTimeDisplayString());
            setRecordFieldsVisibility(v, false);
        } else if (g.isInGame()) {
            setRecordFieldsVisibility(v, false);
            time.setText(g.getGameStatePeriodTimeDisplayString());
            // In-game rows reuse the parent's arrow logic, passing the team 1 arrow first and the
            // team 2 arrow second.
            setArrowsForInGame(g, team1WinArrow, team2WinArrow);
            
        } else {
            // unknown state
            setRecordFieldsVisibility(v, false);
            // A game in no known state hides the time and is logged with its matchup title and
            // status.
            time.setVisibility(View.GONE);
            SLog.e("Unknown Game state for %s, %s", formatter.getTeamMatchupTitle(g), g.getGameStatus());
        }
    }
}
