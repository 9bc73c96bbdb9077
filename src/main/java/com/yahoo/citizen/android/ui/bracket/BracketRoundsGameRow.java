/*
 * Renders one bracket game row, which has a top and a bottom team slot, for a region, round index
 * and section index. render looks up the game, builds each slot's team from the game, and asks the
 * user's picks for the team they advanced into each slot. It then fills one of three layouts:
 * editable pick rows while pick changes are allowed, read-only pick rows when a team of the game
 * is still unknown, or a game box with scores, status and marks for the pick. Clicking a team
 * stores the pick and runs the row-changed Runnable. Clicking a game box goes to
 * onBracketGameClick.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentDataMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentGameMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentPickMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TeamVO;

import java.text.SimpleDateFormat;

public abstract class BracketRoundsGameRow extends UIViewComponent2 {

    /**
     * Together with roundIdx and sectionIdx, this locates both the game in the bracket data and
     * the pick in the user's input.
     */
    private final BracketRegion region;
    private final int           roundIdx;
    private final int           sectionIdx;
    /**
     * In this class it is used only to supply the final-four matchups when resolving candidate
     * teams.
     */
    @Inject
    private BracketWebDao       bracketDao;
    @Inject
    private CSApplicationBase   app;
    /**
     * Supplied by the owner and run through onRowChanged after every pick click, so the owner can
     * refresh the rows that depend on this one.
     */
    private Runnable            onRowChangedListener;
    /**
     * Formats the start time of a game that has not begun.
     */
    private final Formatter     fmt;

    public void onRowChanged() {
        onRowChangedListener.run();
    }

    /**
     * roundId becomes roundIdx and id becomes sectionIdx. init runs last, after the region and
     * round are set, because it reads both.
     */
    public BracketRoundsGameRow(SportacularActivity act, BracketRegion region, int roundId, int id, Runnable onRowChangedRunnable) {
        super(act, R.layout.bracket_round_team_pair);
        this.region = region;
        roundIdx = roundId;
        sectionIdx = id;
        onRowChangedListener = onRowChangedRunnable;
        fmt = getCompFactory(Sport.NCAABB).getFormatter(getContext());
        init();
    }

    private void init() throws IllegalStateException {
        // The last round of the finals and of each region has no further rounds to swipe to
        boolean canSwipeRight = true;
        // For example, FINALS round 1 and any other region's round 3 hide the more-rounds
        // indicator, while EAST round 2 shows it.
        if (region == BracketRegion.FINALS) {
            if (roundIdx == 1) {
                canSwipeRight = false;
            }
        } else if (roundIdx == 3) {
            canSwipeRight = false;
        }
        showMoreRounds(canSwipeRight);
    }

    private void setGameDetailsClick(final NcaabTournamentGameMVO game) {
        // Rows with no game, or a game without an id, get no click handler.
        if (game == null || game.getGame() == null || StrUtl.isEmpty(game.getGame().getGameId())) return;
        // The listener is set on the root view, so tapping anywhere on the row opens the game.
        vtk().getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBracketGameClick(game.getGame());
            }
        });
    }

    /**
     * Produces the abbreviated weekday followed by a space. The formatter's time of day is
     * appended after it.
     */
    private final static SimpleDateFormat DF = new SimpleDateFormat("EEE ");

    /**
     * The candidate teams fall back to the game's own teams when the picks give none. The returned
     * view is the same root view for every layout.
     */
    public View render(NcaabTournamentDataMVO bracket, NcaabTournamentUserInputMVO picks) throws Exception {
        NcaabTournamentGameMVO game = bracket.getGame(roundIdx, sectionIdx);

        TeamVO gameTeam1 = getTeam1(game);
        TeamVO gameTeam2 = getTeam2(game);
        TeamVO candidateTeam1 = getCandidateTeam(picks, 0, gameTeam1);
        TeamVO candidateTeam2 = getCandidateTeam(picks, 1, gameTeam2);

        if (bracket.isAllowPickChanges()) {
            // When picks are editable, the candidate teams are both the clickable choices and the
            // names shown.
            renderMakePicks(picks, candidateTeam1, candidateTeam2, candidateTeam1, candidateTeam2);
        } else {
            renderGamesStarted(bracket, picks, game, gameTeam1, gameTeam2, candidateTeam1, candidateTeam2);
        }
        return vtk().getRootView();
    }

    private void renderGamesStarted(NcaabTournamentDataMVO bracket, NcaabTournamentUserInputMVO picks,
            final NcaabTournamentGameMVO game, TeamVO gameTeam1, TeamVO gameTeam2, TeamVO candidateTeam1, TeamVO candidateTeam2) {

        // One of the teams for this game may not have been decided yet.
        if (gameTeam1 == null || gameTeam2 == null) {
            // Here the user's advanced teams are shown because the game has no pair of teams to
            // box.
            renderGamesStartedPicks(bracket, picks, game, candidateTeam1, candidateTeam2);
        } else {
            renderGamesStartedGame(picks, game, gameTeam1, gameTeam2, candidateTeam1, candidateTeam2);
        }
    }

    /**
     * The games have started, but there is no game box for this set of picks we will show the user their picks as they
     * are.
     */
    private void renderGamesStartedPicks(NcaabTournamentDataMVO bracket, NcaabTournamentUserInputMVO picks,
            final NcaabTournamentGameMVO game, TeamVO candidateTeam1, TeamVO candidateTeam2) {

        vtk().setGone(R.id.game_showGame);
        vtk().setVisible(R.id.game_showPicks);

        // The pick may be null when the user made none for this game. In that case no check is
        // shown.
        NcaabTournamentPickMVO pick = picks.getPick(region, roundIdx, sectionIdx);

        if (candidateTeam1 != null) {
            setRow1Valid();
            vtk().setText(R.id.team1Name, candidateTeam1.getName());
            vtk().setText(R.id.team1Seed, Integer.toString(candidateTeam1.getSeed()));
            if (pick != null && StrUtl.equals(pick.getTeamId(), candidateTeam1.getYahooId())) {
                setTeam1GamePicked();
            }
            // A candidate the bracket already records as a loser is shown in red and struck
            // through, even if this game has not been played.
            if (bracket.isTeamLoser(candidateTeam1.getYahooId())) {
                vtk().setTextColor(R.id.team1Name, getResources().getColor(R.color.muted_red));
                addStrikeThru(R.id.team1Name);
            }
        } else {
            setRow1Invalid();
        }

        if (candidateTeam2 != null) {
            setRow2Valid();
            vtk().setText(R.id.team2Name, candidateTeam2.getName());
            vtk().setText(R.id.team2Seed, Integer.toString(candidateTeam2.getSeed()));
            if (pick != null && StrUtl.equals(pick.getTeamId(), candidateTeam2.getYahooId())) {
                setTeam2GamePicked();
            }
            if (bracket.isTeamLoser(candidateTeam2.getYahooId())) {
                vtk().setTextColor(R.id.team2Name, getResources().getColor(R.color.muted_red));
                addStrikeThru(R.id.team2Name);
            }
        } else {
            setRow2Invalid();
        }
    }

    /**
     * The game has started and we will show the games details. It is possible that the teams the user picked are not
     * the teams who played in the game.
     */
    private void renderGamesStartedGame(NcaabTournamentUserInputMVO picks, final NcaabTournamentGameMVO game, TeamVO gameTeam1, TeamVO gameTeam2, TeamVO candidateTeam1,
            TeamVO candidateTeam2) {

        vtk().setGone(R.id.game_showPicks);
        vtk().setVisible(R.id.game_showGame);

        // The game team names and seeds
        vtk().setText(R.id.team1GameName, gameTeam1.getName());
        vtk().setText(R.id.team1GameSeed, Integer.toString(gameTeam1.getSeed()));
        vtk().setText(R.id.team2GameName, gameTeam2.getName());
        vtk().setText(R.id.team2GameSeed, Integer.toString(gameTeam2.getSeed()));

        setGameDetailsClick(game);

        // This stays null when there is no pick, which skips the win and loss colouring and all
        // check marks below.
        String pickedTeamId = null;
        NcaabTournamentPickMVO pick = picks.getPick(region, roundIdx, sectionIdx);
        if (pick != null) {
            pickedTeamId = pick.getTeamId();
        }
        // A quarter of "NA" means the game has not started. The scores show two dashes and the
        // link reads Preview.
        if (StrUtl.equals(game.getGame().getQuarter(), "NA")) {
            // This game has not started...
            String startTime;
            if (game.getGame().isTimeTbd()) {
                startTime = getResources().getString(R.string.TimeTBD);
            } else {
                // The weekday prefix from DF is joined directly to the formatted time of day.
                startTime = DF.format(game.getGame().getStartTime()) + fmt.getTimeOnly(game.getGame().getStartTime());
            }
            vtk().setText(R.id.team1GameScore, R.string.twoDash);
            vtk().setText(R.id.team2GameScore, R.string.twoDash);
            vtk().setText(R.id.gameStatus, startTime);
            vtk().setText(R.id.gameLink, R.string.Preview);
        } else {
            vtk().setVisible(R.id.team1GameScore);
            vtk().setText(R.id.team1GameScore, Integer.toString(gameTeam1.getScore()));
            vtk().setVisible(R.id.team2GameScore);
            vtk().setText(R.id.team2GameScore, Integer.toString(gameTeam2.getScore()));
            // Any quarter text beginning with "Final" is treated as finished.
            if (StrUtl.startsWith(game.getGame().getQuarter(), "Final")) {
                // Game over...
                vtk().setText(R.id.gameStatus, R.string.Final);
                vtk().setText(R.id.gameLink, R.string.Recap);
                // Mark whether the picked team won or lost
                if (pickedTeamId != null) {
                    if (StrUtl.equals(pickedTeamId, gameTeam1.getYahooId())) {
                        // Only a strictly higher score counts as a win, so a tie also marks the
                        // pick red. For example, a picked top team scoring 70 to 65 is green,
                        // while 65 to 70 or 70 to 70 is red and struck through.
                        if (gameTeam1.getScore() > gameTeam2.getScore()) {
                            vtk().setTextColor(R.id.team1GameName, getResources().getColor(R.color.dark_green));
                        } else {
                            vtk().setTextColor(R.id.team1GameName, getResources().getColor(R.color.muted_red));
                            addStrikeThru(R.id.team1GameName);
                        }
                    } else if (StrUtl.equals(pickedTeamId, gameTeam2.getYahooId())) {
                        if (gameTeam2.getScore() > gameTeam1.getScore()) {
                            vtk().setTextColor(R.id.team2GameName, getResources().getColor(R.color.dark_green));
                        } else {
                            vtk().setTextColor(R.id.team2GameName, getResources().getColor(R.color.muted_red));
                            addStrikeThru(R.id.team2GameName);
                        }
                    }
                }
            } else {
                // Game in progress
                vtk().setText(R.id.gameStatus, game.getGame().getQuarter() + " - " + game.getGame().getTimeRemainingPretty());
                vtk().setText(R.id.gameLink, R.string.Live);
            }
        }

        // The users picks if they are not the players who played
        if (StrUtl.equals(gameTeam1.getYahooId(), candidateTeam1.getYahooId())) {
            vtk().setGone(R.id.team1GamePick);
            if (StrUtl.equals(pickedTeamId, gameTeam1.getYahooId())) {
                vtk().setVisible(R.id.team1CheckForGame);
            } else {
                vtk().setGone(R.id.team1CheckForGame);
            }
            vtk().setGone(R.id.team1WrongCheckForGame);
        } else {
            vtk().setVisible(R.id.team1GamePick);
            vtk().setText(R.id.team1GamePick, candidateTeam1.getName());
            addStrikeThru(R.id.team1GamePick);
            if (StrUtl.equals(pickedTeamId, candidateTeam1.getYahooId())) {
                vtk().setVisible(R.id.team1WrongCheckForGame);
            } else {
                vtk().setGone(R.id.team1WrongCheckForGame);
            }
            vtk().setGone(R.id.team1CheckForGame);
        }
        // This is the same rule for the bottom slot.
        if (StrUtl.equals(gameTeam2.getYahooId(), candidateTeam2.getYahooId())) {
            vtk().setGone(R.id.team2GamePick);
            if (StrUtl.equals(pickedTeamId, gameTeam2.getYahooId())) {
                vtk().setVisible(R.id.team2CheckForGame);
            } else {
                vtk().setGone(R.id.team2CheckForGame);
            }
            vtk().setGone(R.id.team2WrongCheckForGame);
        } else {
            vtk().setVisible(R.id.team2GamePick);
            vtk().setText(R.id.team2GamePick, candidateTeam2.getName());
            addStrikeThru(R.id.team2GamePick);
            if (StrUtl.equals(pickedTeamId, candidateTeam2.getYahooId())) {
                vtk().setVisible(R.id.team2WrongCheckForGame);
            } else {
                vtk().setGone(R.id.team2WrongCheckForGame);
            }
            vtk().setGone(R.id.team2CheckForGame);
        }
    }

    /**
     * Add the strike through to the text view with the given id.
     */
    private void addStrikeThru(int id) {
        // The id must refer to a TextView. OR-ing in the strike-through flag keeps the paint flags
        // that are already set.
        TextView tv = (TextView) vtk().getRootView().findViewById(id);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /*
     * Render the team rows.
     */
    private void renderMakePicks(final NcaabTournamentUserInputMVO picks, final TeamVO candidateTeam1,
            final TeamVO candidateTeam2, TeamVO showTeam1, TeamVO showTeam2) {
        // The validity of each row is set from the displayed teams first. The candidate teams then
        // decide again below, because the clickable row is what takes the listener.
        vtk().setVisible(R.id.game_showPicks);
        vtk().setGone(R.id.game_showGame);
        if (showTeam1 != null) {
            setRow1Valid();
            vtk().setText(R.id.team1Name, showTeam1.getName());
            vtk().setText(R.id.team1Seed, Integer.toString(showTeam1.getSeed()));
        } else {
            setRow1Invalid();
        }
        if (showTeam2 != null) {
            setRow2Valid();
            vtk().setText(R.id.team2Name, showTeam2.getName());
            vtk().setText(R.id.team2Seed, Integer.toString(showTeam2.getSeed()));
        } else {
            setRow2Invalid();
        }

        if (candidateTeam1 != null) {
            setRow1Valid();
            // The listener goes on the valid row view, so a slot with no candidate has no
            // clickable row.
            View team1Button = vtk().findViewById(R.id.team1row_valid);

            team1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new TeamVO is built from the candidate's name, seed and id, with a null
                    // fourth argument. That new object is what gets stored as the pick.
                    TeamVO team1 = new TeamVO(candidateTeam1.getName(), candidateTeam1.getSeed(),
                            candidateTeam1.getYahooId(), null);
                    log().debug("team picked: %s", team1.toString());

                    // The check boxes are updated at once and the other slot is cleared, so only
                    // one check shows before the pick is stored and the owner is notified.
                    setTeam1Picked();
                    setTeam2NotPicked();

                    picks.setPick(region, roundIdx, sectionIdx, team1);
                    onRowChanged();
                }
            });
        } else {
            setRow1Invalid();
        }
        if (candidateTeam2 != null) {
            setRow2Valid();
            View team2Button = vtk().findViewById(R.id.team2row_valid);

            team2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamVO team2 = new TeamVO(candidateTeam2.getName(), candidateTeam2.getSeed(),
                            candidateTeam2.getYahooId(), null);
                    log().debug("team picked: %s", team2.toString());

                    setTeam2Picked();
                    setTeam1NotPicked();

                    picks.setPick(region, roundIdx, sectionIdx, team2);
                    // The owner is notified only after the pick object has been updated.
                    onRowChanged();
                }
            });
        } else {
            setRow2Invalid();
        }

        // This reflects any pick already stored, so a re-rendered row shows the current choice
        // without a click.
        doRenderPicks(picks, candidateTeam1, candidateTeam2);
    }

    private void doRenderPicks(NcaabTournamentUserInputMVO picks, TeamVO candidateTeam1, TeamVO candidateTeam2) {

        // The checks that set which team was picked for this game
        NcaabTournamentPickMVO pick = picks.getPick(region, roundIdx, sectionIdx);
        // A missing pick, or a pick without a team id, clears both boxes.
        if (pick == null || pick.getTeamId() == null) {
            setTeam1NotPicked();
            setTeam2NotPicked();
        } else {
            String pickTeamId = pick.getTeamId();

            if (candidateTeam1 != null && TextUtils.equals(pickTeamId, candidateTeam1.getYahooId())) {
                setTeam1Picked();
                setTeam2NotPicked();
            } else if (candidateTeam2 != null && TextUtils.equals(pickTeamId, candidateTeam2.getYahooId())) {
                setTeam2Picked();
                setTeam1NotPicked();
            } else {
                setTeam1NotPicked();
                setTeam2NotPicked();
            }
        }
    }

    private TeamVO getCandidateTeam(NcaabTournamentUserInputMVO picks, int idx, TeamVO vo) {
        // Round 0 of a regional bracket always keeps the game's team. Later rounds, and every
        // FINALS round, use the team the picks advance into slot idx (0 is top, 1 is bottom), and
        // fall back to the game's team when that pick is null or has an empty team id.
        if (roundIdx != 0 || region == BracketRegion.FINALS) {
            NcaabTournamentPickMVO teamPick = picks.getCandidatePick(region, roundIdx, sectionIdx, idx,
                    bracketDao.getFinalFourMatchups());
            if (teamPick != null && !StrUtl.isEmpty(teamPick.getTeamId())) {
                vo = new TeamVO(teamPick);
            }
        }
        return vo;
    }

    private TeamVO getTeam1(NcaabTournamentGameMVO game) {
        // A null game gives a null team. isHomeTeamOnTopSlot decides whether home or away fills
        // the top slot; the fourth constructor argument is that team's score.
        return game == null ? null : game.isHomeTeamOnTopSlot() ? new TeamVO(game.getGame().getHomeTeam(),
                game.getHomeSeed(), game.getGame().getHomeTeamYahooId(), game.getGame().getHomeScore())
                : new TeamVO(game.getGame().getAwayTeam(), game.getAwaySeed(), game.getGame().getAwayTeamYahooId(),
                        game.getGame().getAwayScore());
    }

    private TeamVO getTeam2(NcaabTournamentGameMVO game) {
        // This mirrors getTeam1, returning whichever team is not in the top slot.
        return game == null ? null : game.isHomeTeamOnTopSlot() ? new TeamVO(game.getGame().getAwayTeam(),
                game.getAwaySeed(), game.getGame().getAwayTeamYahooId(), game.getGame().getAwayScore())
                : new TeamVO(game.getGame().getHomeTeam(), game.getHomeSeed(), game.getGame().getHomeTeamYahooId(),
                        game.getGame().getHomeScore());
    }

    public void showMoreRounds(boolean show) {
        if (show) {
            vtk().setVisible(R.id.moreRoundsIndicator);
        } else {
            vtk().setGone(R.id.moreRoundsIndicator);
        }
    }

    /*
     * Shows only the bare check for team 1. Used when games have started but the user's picks are shown without a
     * game box.
     */
    public void setTeam1GamePicked() {
        // The pickbox checks are hidden as well, so the pickbox checks and the team-2 bare check
        // are hidden and only the team-1 bare check is visible.
        vtk().setGone(R.id.team1Check);
        vtk().setGone(R.id.team2Check);
        vtk().setGone(R.id.team2CheckBare);
        vtk().setVisible(R.id.team1CheckBare);
    }

    /*
     * Shows only the bare check for team 2. Used when games have started but the user's picks are shown without a
     * game box.
     */
    public void setTeam2GamePicked() {
        vtk().setGone(R.id.team1CheckBare);
        vtk().setGone(R.id.team1Check);
        vtk().setGone(R.id.team2Check);
        vtk().setVisible(R.id.team2CheckBare);
    }

    public void setTeam1Picked() {
        // setTeam1Picked and the methods that follow only swap the pickbox image for a slot and do
        // not change visibility.
        vtk().setDrawable(R.id.team1Check, R.drawable.pickbox_selected);
    }

    public void setTeam1NotPicked() {
        vtk().setDrawable(R.id.team1Check, R.drawable.pickbox_unselected);
    }

    public void setTeam1Empty() {
        vtk().setDrawable(R.id.team1Check, R.drawable.pickbox_empty);
    }

    public void setTeam2Picked() {
        vtk().setDrawable(R.id.team2Check, R.drawable.pickbox_selected);
    }

    public void setTeam2NotPicked() {
        vtk().setDrawable(R.id.team2Check, R.drawable.pickbox_unselected);
    }

    public void setTeam2Empty() {
        vtk().setDrawable(R.id.team2Check, R.drawable.pickbox_empty);
    }

    public void setRow1Invalid() {
        // Each slot has an invalid view and a valid view. These setters keep exactly one of the
        // two visible.
        vtk().setVisible(R.id.team1row_invalid);
        vtk().setGone(R.id.team1row_valid);
    }

    public void setRow1Valid() {
        vtk().setGone(R.id.team1row_invalid);
        vtk().setVisible(R.id.team1row_valid);
    }

    public void setRow2Invalid() {
        vtk().setVisible(R.id.team2row_invalid);
        vtk().setGone(R.id.team2row_valid);
    }

    public void setRow2Valid() {
        vtk().setGone(R.id.team2row_invalid);
        vtk().setVisible(R.id.team2row_valid);
    }

    /**
     * Called with the game's game object when a row that has a game id is clicked.
     */
    protected abstract void onBracketGameClick(GameMVO game);
}
