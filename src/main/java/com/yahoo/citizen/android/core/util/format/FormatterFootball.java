/*
 * Football labels with four regular periods. getGameState and getDown/getBallLocation turn a live
 * situation (team in possession, down, yards to go, ball spot) into text, and getPeriodName
 * handles delays, halftime, end-of-period, final and overtime. Every situation method returns ""
 * when no down is set.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;
import android.content.res.Resources;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameFootballMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameFootballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Objects;

public abstract class FormatterFootball extends Formatter {
    /**
     * Resources taken from the constructor's context and used for all situation strings.
     */
    private Resources r;

    public FormatterFootball(Context context) {
        super(context);
        r = context.getResources();
    }

    @Override
    protected int getNumRegularPeriods() {
        return 4;
    }

    /**
     * Returns a string with the state of the game: team in possession, down, yards to go and ball spot.
     */
    @Override
    public String getGameState(GameYVO gameIn) {
        String ret = "";

        // A game that is not a GameFootballYVO yields "" instead of failing on the cast.
        if (!(gameIn instanceof GameFootballYVO)) {
            return ret;
        }

        GameFootballYVO game = (GameFootballYVO) gameIn;
        // With a null or zero down there is no situation to show, so the result stays "".
        if (game.getDown() != null && game.getDown() != 0) {

            StringBuilder sb = new StringBuilder();
            // Begins with the location of the team in possession: away when possession is AWAY,
            // home otherwise.
            sb.append(game.getPossession() == AwayHome.AWAY ? game.getAwayTeamLocation() : game.getHomeTeamLocation())
                    .append(" " + r.getString(R.string.dash) + " ")
                    .append(getOrdinalNumber(game.getDown()))
                    .append(" " + r.getString(R.string.symbol_ampersand) + " ");

            // "Goal" is shown when the team in possession is not on its own side of the field
            // and yardsToGo equals ballSpotYard (the ball is as far from the goal line as the yards to go).
            if (((game.getPossession() != AwayHome.parseString(game.getBallSpotField()))) && (Objects.equal(
                    game.getYardsToGo(), game.getBallSpotYard()))) {
                sb.append(r.getString(R.string.football_goal));
            } else {
                sb.append(game.getYardsToGo());
            }

            // Next comes "on the" followed by the spot. If the field is neither "A" nor "H" and
            // the yard is not 50, nothing follows it.
            sb.append(" " + r.getString(R.string.dash) + " " + r.getString(R.string.on_the) + " ");

            if (StrUtl.equals(game.getBallSpotField(), "A")) { // eg BUF 49
                sb.append(game.getAwayTeamAbbrev()).append(' ').append(game.getBallSpotYard());
            } else if (StrUtl.equals(game.getBallSpotField(), "H")) { // eg DAL 1
                sb.append(game.getHomeTeamAbbrev()).append(' ').append(game.getBallSpotYard());
            } else if (Objects.equal(game.getBallSpotYard(), 50)) { // eg. midfield
                sb.append(r.getString(R.string.fiftyyd_line));
            }

            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Returns down and distance only, for GameFootballMVO. Possession and ball spot field are
     * compared as strings here, where getGameState compares AwayHome values.
     */
    public String getDown(GameFootballMVO game) {
        String ret = "";

        if (game.getDown() != null && game.getDown() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(getOrdinalNumber(game.getDown())).append(" " + r.getString(R.string.symbol_ampersand) + " ");

            // Shows the number unless possession differs from the ball's field and yards to go
            // equals the spot yard. For example, possession "H", field "A", to go 5, spot 5 gives
            // the goal label.
            if (StrUtl.equals(game.getPossession(), game.getBallSpotField()) || !(Objects.equal(game.getYardsToGo(),
                    game.getBallSpotYard()))) {
                sb.append(game.getYardsToGo());
            } else {
                sb.append(r.getString(R.string.football_goal));
            }

            ret = sb.toString();

        }

        return ret;
    }

    /**
     * Also needs a non-null spot yard. Midfield is shown only when the field is empty and the yard
     * is 50; any other unknown field gives "".
     */
    public String getBallLocation(GameFootballMVO game) {
        String ret = "";

        if (game.getDown() != null && game.getDown() != 0 && game.getBallSpotYard() != null) {
            StringBuilder sb = new StringBuilder();

            if (StrUtl.equals(game.getBallSpotField(), "A")) { // eg BUF 49
                sb.append(game.getAwayTeamAbbrev()).append(' ').append(game.getBallSpotYard());
            } else if (StrUtl.equals(game.getBallSpotField(), "H")) { // eg DAL 1
                sb.append(game.getHomeTeamAbbrev()).append(' ').append(game.getBallSpotYard());
            } else if (StrUtl.isEmpty(game.getBallSpotField()) && Objects.equal(game.getBallSpotYard(), 50)) { // eg.
                // midfield
                sb.append(r.getString(R.string.fiftyyd_line));
            }

            ret = sb.toString();
        }

        return ret;
    }

    @Override
    public String getPeriodName(GameMVO game) {
        return getPeriodName(new GameYVO(game));
    }

    @Override
    public String getPeriodName(GameYVO game) {
        String ret = "";
        try {
            // A delay with no period yet gives the plain delayed label; otherwise the label
            // includes getPeriod().
            if (game.getGameStatus() == GameStatus.DELAYED) {
                if (game.getPeriodNum() == null) {
                    ret = getContext().getString(R.string.delayed_abbrev); //delayed at beginning of game
                } else {
                    ret = getContext().getString(R.string.delayed_abbrev_num, game.getPeriod());
                }
            } else {
                if (game.getGameStatus().isNotStarted()) {
                    ret = getContext().getString(R.string.game_status_scheduled);
                } else {
                    // Unboxing a null period for a started game that is not delayed throws; the
                    // catch logs it and returns "".
                    int period = game.getPeriodNum();

                    // Trace: final at period 4 gives final, final at 5 gives final around the OT
                    // label, inactive at 2 gives halftime, inactive at 3 gives the end-of label
                    // around the ordinal, and active at 6 gives the 2-OT label.
                    if (game.isFinal()) {
                        if (period <= getNumRegularPeriods()) {
                            ret = getContext().getString(R.string.game_status_final);
                        } else {
                            ret = getContext().getString(R.string.game_status_final_display, getOTString(game));
                        }
                    } else if (!game.getPeriodActive()) {
                        if (period == getNumRegularPeriods() / 2) {
                            ret = getContext().getString(R.string.game_status_halftime);
                        } else {
                            ret = getContext().getString(R.string.game_status_end_display, getOTString(game));
                        }
                    } else if (period <= getNumRegularPeriods()) {
                        ret = getOrdinalNumber(period);
                    } else {
                        ret = getOTString(game);
                    }
                }
            }
        } catch (Exception uncaught) {
            SLog.e(uncaught);
        }
        return ret;
    }

    /**
     * Same rule as the basketball OT label, but the period is read from the game; e.g. period 5
     * gives plain OT and period 6 gives otnum 2.
     */
    private String getOTString(GameYVO game) {
        String ret = "";
        if (game.getPeriodNum() > getNumRegularPeriods()) {
            if (game.getPeriodNum() - getNumRegularPeriods() == 1) {
                ret = getContext().getString(R.string.ot);
            } else {
                int otnum = game.getPeriodNum() - getNumRegularPeriods();
                ret = getContext().getString(R.string.game_status_num_ot, otnum);
            }
        } else {
            ret = getOrdinalNumber(game.getPeriodNum());
        }

        return ret;
    }
}
