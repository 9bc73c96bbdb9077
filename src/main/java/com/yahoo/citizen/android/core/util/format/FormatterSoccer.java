/*
 * Formats soccer scores, period labels, records, clock and aggregate totals for display.
 * getTeam1AwayHome is fixed to home here, so every away/home ternary in this class resolves team 1
 * to home and team 2 to away. Scores take the base formatter's text and append shootout goals in
 * parentheses when the game has them. Period labels map status plus period number (1 and 2 halves,
 * 3 and 4 overtime, 5 penalty kicks) to string resources. The MVO overloads of getPeriodName and
 * getTimeRemaining wrap the game in a GameYVO and delegate, so each pair shares one
 * implementation.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.HasScore;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.math.BigDecimal;

public class FormatterSoccer extends Formatter {

    /**
     * Same context that is passed to the base; the separator and time-remaining methods use it
     * directly, while the rest go through getContext.
     */
    private final Context context;
    public FormatterSoccer(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Fixing home as team 1 drives every slot choice below, including the inverse used for team
     * 2's aggregate.
     */
    @Override public AwayHome getTeam1AwayHome() {
        return AwayHome.HOME;
    }
    
    /**
     * Static helper with a space before the bracket: score "2" with 4 shootout goals gives "2
     * (4)"; a null count leaves the score unchanged.
     */
    public static String getSoccerScore(String score, Integer shootoutGoals){
        StringBuilder out = new StringBuilder().append(score);
        if (shootoutGoals != null) {
            out.append(" (").append(shootoutGoals).append(")");
        }
        return out.toString();
    }
    
    @Override
    public String getTeam1Score(HasScore game) {
        // Accepts any HasScore, but getTeam1ShootoutGoals casts it to GameSoccerMVO, so other game
        // types throw ClassCastException.
        String score = super.getTeam1Score(game);
        Integer shootoutGoals = getTeam1ShootoutGoals(game);
        return getShootoutGoalsScore(score, shootoutGoals);
    }

    @Override
    public String getTeam2Score(HasScore game) {
        String score = super.getTeam2Score(game);
        Integer shootoutGoals = getTeam2ShootoutGoals(game);
        return getShootoutGoalsScore(score, shootoutGoals);
    }
    
    @Override
    public String getTeam1Score(GameYVO game) {
        String score = super.getTeam1Score(game);

        // A GameYVO that is not a GameSoccerYVO skips the shootout suffix instead of failing the
        // cast, and the base score is returned unchanged.
        if (game instanceof GameSoccerYVO) {
            GameSoccerYVO soccerGame = (GameSoccerYVO) game;
            Integer shootoutGoals = getTeam1ShootoutGoals(soccerGame);
            score = getShootoutGoalsScore(score, shootoutGoals);
        }

        return score;
    }

    @Override
    public String getTeam2Score(GameYVO game) {
        String score = super.getTeam2Score(game);

        if (game instanceof GameSoccerYVO) {
            GameSoccerYVO soccerGame = (GameSoccerYVO) game;
            Integer shootoutGoals = getTeam2ShootoutGoals(soccerGame);
            score = getShootoutGoalsScore(score, shootoutGoals);
        }

        return score;
    }

    @Override
    public Integer getTeam1ShootoutGoals(HasScore game) {
        GameSoccerMVO soccerGame = (GameSoccerMVO) game;
        return getTeam1AwayHome() == AwayHome.AWAY ? soccerGame.getAwayShootoutGoals()
                : soccerGame.getHomeShootoutGoals();
    }

    @Override
    public Integer getTeam2ShootoutGoals(HasScore game) {
        GameSoccerMVO soccerGame = (GameSoccerMVO) game;
        return getTeam1AwayHome() == AwayHome.AWAY ? soccerGame.getHomeShootoutGoals()
                : soccerGame.getAwayShootoutGoals();
    }
    
    @Override
    public Integer getTeam1ShootoutGoals(GameYVO game) {
        // Unlike the score methods, this cast is unchecked, so the caller must pass a
        // GameSoccerYVO.
        GameSoccerYVO soccerGame = (GameSoccerYVO) game;
        return getTeam1AwayHome() == AwayHome.AWAY ? soccerGame.getAwayShootoutGoals()
                : soccerGame.getHomeShootoutGoals();
    }

    @Override
    public Integer getTeam2ShootoutGoals(GameYVO game) {
        GameSoccerYVO soccerGame = (GameSoccerYVO) game;
        return getTeam1AwayHome() == AwayHome.AWAY ? soccerGame.getHomeShootoutGoals()
                : soccerGame.getAwayShootoutGoals();
    }

    /**
     * Unlike getSoccerScore there is no space: "2" with 4 shootout goals becomes "2(4)".
     */
    private String getShootoutGoalsScore(String score, Integer shootoutGoals) {
        StringBuilder sb = new StringBuilder();
        sb.append(score);
        if (shootoutGoals != null) {
            sb.append("(").append(shootoutGoals).append(")");
        }

        return sb.toString();
    }

    @Override
    public String getPeriodName(GameMVO game) {
        return getPeriodName(new GameYVO(game));
    }

    @Override
    public String getPeriodName(GameYVO game) {
        // Checks run in priority order: suspended, delayed pregame, not started, final, started,
        // then the raw period text for any other status.
        String output = "";
        try {

            if (game.getGameStatus() == GameStatus.SUSPENDED) {
                output = getContext().getString(R.string.game_status_suspended);
            } else if (game.isPreGame() && game.getGameStatus() == GameStatus.DELAYED) {
                output = getContext().getString(R.string.delayed_abbrev);
            } else if (game.getGameStatus().isNotStarted()) {
                output = getContext().getString(R.string.game_status_scheduled);
            } else if (game.getGameStatus() == GameStatus.FINAL) {

                // Finals: period 1 or 2 is a plain final, 4 adds the overtime abbreviation to full
                // time, 5 adds penalty kicks, and any other number, such as 3, shows the game's
                // own period string.
                if (game.getPeriodNum() <= 2) {
                    output = getContext().getString(R.string.game_status_final);
                } else if (game.getPeriodNum() == 4) {
                    output = getContext().getString(R.string.full_time_abbrev)
                            + " "
                            + getContext().getString(R.string.period_overtime_abbrev);
                } else if (game.getPeriodNum() == 5) {
                    output = getContext().getString(R.string.full_time_abbrev) + " "
                            + getContext().getString(R.string.soccer_penalty_kicks_abbrev);
                } else {
                    output = game.getPeriod();
                }

            } else if (game.getGameStatus() == GameStatus.STARTED) {

                // While the game is started, an inactive period means the break after it: period 1
                // inactive is halftime, 2 is full time, 3 is the overtime half and 4 is the end of
                // overtime.
                if (game.getPeriodNum() == 1) {
                    output = game.getPeriodActive() ? getContext().getString(
                            R.string.soccer_first_half) : getContext().getString(
                            R.string.halftime);
                } else if (game.getPeriodNum() == 2) {
                    output = game.getPeriodActive() ? getContext().getString(
                            R.string.soccer_second_half) : getContext().getString(
                            R.string.soccer_full_time);
                } else if (game.getPeriodNum() == 3) {
                    output = game.getPeriodActive() ? getContext().getString(
                            R.string.period_overtime_abbrev) : getContext().getString(
                            R.string.soccer_overtime_half);
                } else if (game.getPeriodNum() == 4) {
                    output = game.getPeriodActive() ? getContext().getString(
                            R.string.period_overtime_abbrev) : getContext()
                            .getString(R.string.period_end,
                                    getContext().getString(R.string.period_overtime_abbrev));
                } else if (game.getPeriodNum() == 5) {
                    // implies shootout/penalty kicks
                    output = getContext().getString(R.string.soccer_penalty_kicks_abbrev);
                } else {
                    // Period numbers outside 1 to 5 get a generic started label.
                    output = getContext().getString(R.string.game_status_started);
                }

            } else {
                output = game.getPeriod();
            }
        } catch (Exception ex) {
            // On any failure the game's period-time display string is preferred; only when that is
            // null is the exception logged, and the output stays empty.
            if (game.getGameStatePeriodTimeDisplayString() != null) {
                output = game.getGameStatePeriodTimeDisplayString();
            } else {
                SLog.e(ex);
            }
        }

        return output;
    }

    @Override
    protected String toWinsLosses(Integer wins, Integer losses) {
        String result = "";
        // Missing wins or losses yield an empty string rather than a partial record.
        if (wins == null || losses == null) {
            return result;
        }

        String winLossFormat = getContext().getResources().getString(R.string.win_loss_soccer);

        // An empty win_loss_soccer resource yields an empty record instead of a formatted one.
        if (StrUtl.isEmpty(winLossFormat)) {
            result = "";
        } else {
            result = getContext().getResources().getString(R.string.win_loss_soccer, wins, losses);
        }

        return result;
    }

    @Override
    protected String toWinsLossesTies(Integer wins, Integer losses, Integer ties) {
        String result = "";
        // Without ties this falls back to the two-value record; the format receives wins, ties,
        // losses in that order, so 5 wins, 2 losses and 3 ties render from (5, 3, 2).
        if (ties == null)
            return toWinsLosses(wins, losses);
        if (wins == null || losses == null)
            return result;

        String winLossTiesFormat = getContext().getResources().getString(
                R.string.win_loss_tie_soccer);
        if (StrUtl.isEmpty(winLossTiesFormat))
            result = "";
        else
            result = getContext().getResources().getString(R.string.win_loss_tie_soccer, wins,
                    ties, losses);

        return result;
    }

    @Override
    public String winTieLoss(int wins, int ties, int loss) {
        // Unlike toWinsLossesTies, these take primitives and skip the null and empty-format
        // checks.
        return getContext().getResources().getString(R.string.win_loss_tie_soccer, wins, ties, loss);
    }

    @Override
    public String winLoss(int wins, int loss) {
        return getContext().getResources().getString(R.string.win_loss_soccer, wins, loss);
    }
    
    @Override
    public String getTeamMatchupSeparator(){
        // Pads the localized versus abbreviation with a space on each side, for placing between
        // team names.
        return " " + context.getResources().getString(R.string.versus_abbrev) + " "; 
    }
    
    @Override
    public int getTeamStandingsName() {
        // Soccer standings are labelled with the table string resource.
        return R.string.table;
    }
    
    @Override
    public String getTimeRemaining(GameMVO game) {
        return getTimeRemaining(new GameYVO(game));
    }
    
    @Override
    public String getTimeRemaining(GameYVO game) {
        String timeStr;
        try {
            // The clock is in seconds, and integer division truncates it to whole minutes: 2759
            // seconds gives 45. A null clock or any other failure shows the not-available
            // abbreviation.
            final BigDecimal timeRemainingSeconds = game.getTimeRemaining();
            // game's time clock is in seconds, for soccer we want to show in minutes
            timeStr = context.getResources().getString(R.string.soccer_minutes,
                    timeRemainingSeconds.intValue() / 60);
        } catch (Exception e) {
            timeStr = context.getResources().getString(R.string.not_avail_abbrev);
        }

        return timeStr;
    }

    // Aggregate scores
    public String getTeam1AggregateScore(GameSoccerYVO game){
        // Team 1 uses getTeam1AwayHome (home here) and team 2 uses its inverse, so the two always
        // read opposite sides.
        return getFormattedAggregateScore(game,getTeam1AwayHome());
    }

    public String getTeam2AggregateScore(GameSoccerYVO game){
        return getFormattedAggregateScore(game,getTeam1AwayHome().inverse());
    }

    private String getFormattedAggregateScore(GameSoccerYVO game, AwayHome ah) {
        // String.valueOf on the boxed Integer renders the total as decimal text.
        return String.valueOf(getAggregateScore(game, ah));
    }

    private Integer getAggregateScore(GameSoccerYVO game, AwayHome ah) {
        return ah == AwayHome.AWAY ? game.getAwayAggregateScore() : game.getHomeAggregateScore();
    }
}
