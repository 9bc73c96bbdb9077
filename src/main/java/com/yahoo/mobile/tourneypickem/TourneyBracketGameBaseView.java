/*
 * An abstract bracket cell that shows one game as a top and a bottom team row, with an active
 * border and an info button; subclasses supply the layout, status text, score and info button.
 * init must run before any other data or click call, because it stores the slot id and controller
 * that every later method reads, and it wires the click handling. In phase 2 the rows show
 * candidate teams resolved from picks in earlier slots, and taps on a row record a pick through
 * the controller. In phase 3 showPhase3Picks compares those picks with the real game teams, and
 * taps open the game or its popup. The picked winner of this slot is kept in a field that setPick,
 * clearCandidate and showPhase3Picks update.
 */
package com.yahoo.mobile.tourneypickem;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPickYql;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketInfoButtonClickedCallback;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public abstract class TourneyBracketGameBaseView extends RelativeLayout implements View.OnClickListener,
                                                                                   TourneyBracketInfoButtonClickedCallback {

    /**
     * Top and bottom team rows. Both are found by id in the layout inflated in the constructor,
     * and both are cleared by init.
     */
    private final TourneyBracketGameTeamBaseView mTeam1View;
    private final TourneyBracketGameTeamBaseView mTeam2View;
    private final View mActiveBorder;
    protected TourneyBracketController mController;
    protected TourneyBracketGameMvo mGame;
    /**
     * Slot id of this cell, from which getCandidateTeam derives the round and the earlier slots
     * that feed each side.
     */
    private String mSlotId;
    /**
     * Yahoo id of the team picked to win this slot; null means no pick, which is what hasPick
     * tests.
     */
    private String mPickedWinnerOfThisGame;

    protected abstract void setInfoButtonVisibility(int visibility);

    protected abstract int getLayoutResId();

    protected abstract void setStatusText(TourneyBracketGameMvo game);

    protected abstract void setScore(TopBottom topBottom, String teamScore);

    public TourneyBracketGameBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutResId is called from the constructor before any subclass field is assigned, so
        // an override must return a constant. The layout must contain bracket_game_border and the
        // two team ids, and the team views must be TourneyBracketGameTeamBaseView.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        mActiveBorder = findViewById(R.id.bracket_game_border);
        mTeam1View = (TourneyBracketGameTeamBaseView) findViewById(R.id.bracket_team1);
        mTeam2View = (TourneyBracketGameTeamBaseView) findViewById(R.id.bracket_team2);
    }

    private void clearFields() {
        mTeam1View.clearTeam();
        mTeam2View.clearTeam();
    }

    protected final TourneyBracketGameTeamBaseView getTeam1View() {
        return mTeam1View;
    }

    protected final TourneyBracketGameTeamBaseView getTeam2View() {
        return mTeam2View;
    }

    /**
     * Clears a row only when the game has no real team on that side, so a known team is never
     * wiped, and then hides the info button. It reads mGame, so a game must have been supplied
     * first.
     */
    protected void clearCandidateTeam(TopBottom topBottom) {
        if ((topBottom == TopBottom.TOP) && !mGame.hasTeam1()) {
            mTeam1View.clearTeam();
            setInfoButtonVisibility(INVISIBLE);
        }

        if ((topBottom == TopBottom.BOTTOM) && !mGame.hasTeam2()) {
            mTeam2View.clearTeam();
            setInfoButtonVisibility(INVISIBLE);
        }
    }

    public void setGameData(TourneyBracketGameMvo game) {
        setGameData(game, true);
    }

    /**
     * showActiveBorder is false only for the popup copy of a cell.
     */
    protected void setGameData(TourneyBracketGameMvo game, boolean showActiveBorder) {

        mGame = game;

        // In phase 2 without a user bracket the bracket is display only, so it gets the same
        // clickability rule as phase 3. In phase 2 with a bracket, clickability is left as it is.
        boolean phase2DisplayOnly = mController.isPhase2() && !mController.hasUserBracket();
        // Team rows are clickable only when the game exists and has a non-empty csn id; a game
        // with an empty csn id leaves both rows unclickable.
        if (mController.isPhase3() || phase2DisplayOnly) {
            //disable clicking on team views if the csnId is not yet assigned
            setClickableTeams(!(mGame == null || !StrUtl.isNotEmpty(game.getGameCsnId())));
        }

        // A null game changes no view, so whatever was drawn before stays.
        if (game != null) {
            setStatusText(game);

            // Placeholder games get only the status text; the team rows keep their previous
            // content.
            if (!game.isPlaceholder()) {
                // Any failure while drawing teams, scores or the arrow is logged, and both rows
                // are cleared so the cell is not left half drawn.
                try {
                    if (game.hasTeam1()) {
                        showTeam(TopBottom.TOP, game.getTeam1(), TourneyBracketGameTeamBaseView.TeamState.REGULAR);
                    }

                    if (game.hasTeam2()) {
                        showTeam(TopBottom.BOTTOM, game.getTeam2(), TourneyBracketGameTeamBaseView.TeamState.REGULAR);
                    }

                    // The border shows only in phase 3, for a game that has started and is not
                    // final, and only when showActiveBorder is true.
                    if (mController.isPhase3()) {
                        // Display the follow border
                        if (showActiveBorder && game.isAfterStarted() && !game.isFinal()) {
                            mActiveBorder.setVisibility(VISIBLE);
                        } else {
                            mActiveBorder.setVisibility(GONE);
                        }

                        if (game.isAfterStarted()) {
                            setScore(TopBottom.TOP, game.getTeam1Score());
                            setScore(TopBottom.BOTTOM, game.getTeam2Score());
                        }

                        if (game.isFinal()) {
                            setWinnerArrow(game.getWinner());
                        }
                    }
                }
                catch (Exception e) {
                    TLog.e(e, "could not show game info for playoff game");
                    clearFields();
                }
            }
        }
    }

    private void setClickableTeams(boolean clickable) {
        mTeam1View.setClickable(clickable);
        mTeam2View.setClickable(clickable);
    }

    /**
     * Does nothing here; only a subclass that overrides it shows an arrow.
     */
    protected void setWinnerArrow(TopBottom winner) {
        //implemented by subclass
    }

    protected void showTeam(TopBottom topBottom, TourneyTeam team, TourneyBracketGameTeamBaseView.TeamState state) {
        if (topBottom == TopBottom.TOP) {
            mTeam1View.showTeam(team, state);
        }

        if (topBottom == TopBottom.BOTTOM) {
            mTeam2View.showTeam(team, state);
        }

        // Refreshed after every row change, because the button's visibility depends on both sides.
        showTeamUpdateInfoButton(topBottom);
    }

    /**
     * In phase 2 this only ever shows the button, and only when both candidates resolve and the
     * controller has info for each; hiding happens in clearCandidateTeam. In phase 3 the button is
     * visible only before tip-off (or for a placeholder) with both real teams and info for both.
     * For example, a started game gets INVISIBLE even when both teams are known.
     */
    private void showTeamUpdateInfoButton(TopBottom topBottom) {
        if (mController.isPhase2()) {
            if (getCandidateTeam(topBottom) != null &&
                getCandidateTeam(topBottom.inverse()) != null &&
                mController.hasTeamInfo(getCandidateTeam(topBottom).getCsnId()) &&
                mController.hasTeamInfo(getCandidateTeam(topBottom.inverse()).getCsnId())) {

                setInfoButtonVisibility(VISIBLE);
            }
        }
        else if (mController.isPhase3()) {
            boolean isPreStarted = mGame.isPlaceholder() || !mGame.isAfterStarted();

            boolean hasTeam =
                isPreStarted &&
                mGame.hasTeam1() && mGame.hasTeam2() &&
                mController.hasTeamInfo(mGame.getTeam1CsnId()) &&
                mController.hasTeamInfo(mGame.getTeam2CsnId());

            setInfoButtonVisibility(hasTeam ? VISIBLE : INVISIBLE);
        }
    }

    protected void showCandidateTeam(TopBottom topBottom, TourneyTeam candidateTeam) {

        if (topBottom == TopBottom.TOP) {
            String gameTeamYahooId = mGame != null && mGame.hasTeam1() ? mGame.getTeam1YahooId() : null;
            setCandidateTeamState(candidateTeam, gameTeamYahooId, mTeam1View);
        }
        if (topBottom == TopBottom.BOTTOM) {
            String gameTeamYahooId = mGame != null && mGame.hasTeam2() ? mGame.getTeam2YahooId() : null;
            setCandidateTeamState(candidateTeam, gameTeamYahooId, mTeam2View);
        }

        // In phase 2 the button appears as soon as the other side has a candidate, without the
        // team-info check in showTeamUpdateInfoButton.
        if (mController.isPhase2() && getCandidateTeam(topBottom.inverse()) != null) {
            setInfoButtonVisibility(VISIBLE);
        }
    }

    /**
     * When the real team on that side is known, a matching candidate is drawn CORRECT and any
     * other is drawn as a bad pick. Before the real team is known, the candidate is ELIMINATED or
     * REGULAR, as the controller says.
     */
    private void setCandidateTeamState(TourneyTeam candidateTeam, String gameTeamYahooId,
                                       TourneyBracketGameTeamBaseView teamView) {
        if (gameTeamYahooId != null) {
            if (StrUtl.equals(candidateTeam.getYahooId(), gameTeamYahooId)) {
                teamView.showTeam(candidateTeam, TourneyBracketGameTeamBaseView.TeamState.CORRECT);
            }
            else {
                teamView.showTeamBadPick(candidateTeam);
            }
        }
        else {
            if (mController.isTeamEliminated(candidateTeam)) {
                teamView.showTeam(candidateTeam, TourneyBracketGameTeamBaseView.TeamState.ELIMINATED);
            }
            else {
                teamView.showTeam(candidateTeam, TourneyBracketGameTeamBaseView.TeamState.REGULAR);
            }
        }
    }

    /**
     * Popup copies pass registerWithController as false, so only the bracket's own cell is
     * registered under the slot id.
     */
    public void init(String slotId, TourneyBracketController controller, boolean registerWithController) {
        mSlotId = slotId;
        mController = controller;

        if (registerWithController) {
            mController.registerGameView(slotId, this);
        }

        // The cell and both rows share this listener, and onClick tells them apart by view id.
        mTeam1View.setOnClickListener(this);
        mTeam2View.setOnClickListener(this);
        setOnClickListener(this);
        clearFields();
    }

    public String getSlotId() {
        return mSlotId;
    }

    @Override
    public void onClick(View v) {
        try {
            // A click can open a game only when the game is real and has a non-empty csn id.
            boolean hasGameCsnId = (mGame != null && !mGame.isPlaceholder() && StrUtl.isNotEmpty(mGame.getGameCsnId()));

            // Inside the sports app host, picks are taken only in non-release builds, with a user
            // bracket, in phase 2, on a team row. Any other click with a game id opens the game in
            // the app and casts the context to Activity.
            if (TourneyBracketUtil.isSportsAppHost(mController.getDelegate())) {
                if (!mController.getDelegate().isReleaseBuild() &&
                    mController.hasUserBracket() &&
                    mController.isPhase2() &&
                    isTeamView(v)) {

                    // Click a team
                    handlePickClick(v);
                }
                // Clicking anywhere in the bracket game opens the game in app
                else if (hasGameCsnId) {
                    TourneyBracketUtil.trackEvent(mController.getDelegate(), "bracket-details-ph-three_game-cell_click");
                    mController.openGame(mGame.getGameCsnId(), (Activity) getContext());
                }
            }

            else {
                // Outside that host these two checks are independent: a phase 2 row tap records a
                // pick, and a phase 3 tap with a game id shows this slot's popup.
                if (mController.isPhase2() && isTeamView(v)) {
                    handlePickClick(v);
                }

                if (mController.isPhase3() && hasGameCsnId) {
                    TourneyBracketUtil.trackEvent(mController.getDelegate(), "bracket-details-ph-three_game-cell_click");
                    mController.showGamePopup(getSlotId());
                }
            }
        }
        catch (Exception e) {
            // Every failure in click handling is logged instead of thrown to the framework.
            TLog.e(e);
        }
    }

    private boolean isTeamView(View v) {
        return (isTeamViewTopOrBottom(v) != null);
    }

    /**
     * Callers check isTeamView first, so checkNotNull only fails on a view that is not a team row.
     * The other side's candidate may be null, but no pick is sent without a picked team.
     */
    private void handlePickClick(View v) {
        final TopBottom topBottomClicked = isTeamViewTopOrBottom(v);
        Preconditions.checkNotNull(topBottomClicked, "onClick view not recognized");

        TourneyTeam pickedTeam = getCandidateTeam(topBottomClicked);
        TourneyTeam notPickedTeam = getCandidateTeam(topBottomClicked.inverse());
        if (pickedTeam != null) {
            mController.teamPicked(getSlotId(), pickedTeam, notPickedTeam);
        }
    }

    @Nullable
    private TopBottom isTeamViewTopOrBottom(View v) {
        return v.getId() == R.id.bracket_team1 ? TopBottom.TOP :
               (v.getId() == R.id.bracket_team2 ? TopBottom.BOTTOM : null);
    }

    /**
     * Round 0 is the play-in round, whose teams come straight from the game. Later rounds use the
     * team picked in the earlier slot feeding this side. The id stays null when nothing is known
     * and is passed on to the controller as is.
     */
    protected TourneyTeam getCandidateTeam(TopBottom topBottom) {
        String teamYahooId = null;
        int round = TourneyBracketUtil.getRound(mSlotId);

        if (round == 0) { //playing-in
            if (mGame != null && !mGame.isPlaceholder()) {
                teamYahooId = topBottom == TopBottom.TOP ? mGame.getTeam1YahooId() : mGame.getTeam2YahooId();
            }
        }
        else {
            String prevSlotId = TourneyBracketUtil.getPreviousSlotId(mSlotId, topBottom);
            if (StrUtl.isNotEmpty(prevSlotId)) {
                teamYahooId = mController.getPickedTeamYahooIdBySlotId(prevSlotId);
            }
        }

        return mController.getTeamByYahooId(teamYahooId);
    }

    /**
     * The top candidate is checked first. For example, a pick equal to the bottom candidate's id
     * marks row 2 picked and clears row 1. A pick matching neither candidate clears both
     * highlights, but the id is still stored.
     */
    public void setPick(String pickedTeamYahooId) {
        mPickedWinnerOfThisGame = pickedTeamYahooId;
        TourneyTeam topCandidateTeam = getCandidateTeam(TopBottom.TOP);
        TourneyTeam bottomCandidateTeam = getCandidateTeam(TopBottom.BOTTOM);

        if (isSameTeam(pickedTeamYahooId, topCandidateTeam)) {
            setPickState(mTeam1View, mTeam2View);
        }
        else if (isSameTeam(pickedTeamYahooId, bottomCandidateTeam)) {
            setPickState(mTeam2View, mTeam1View);
        }
        else {
            mTeam1View.clearPicked();
            mTeam2View.clearPicked();
        }
    }

    private void setPickState(TourneyBracketGameTeamBaseView pickedTeamView, TourneyBracketGameTeamBaseView notPickedTeamView) {
        pickedTeamView.showPicked();
        notPickedTeamView.clearPicked();
    }

    /**
     * The parameter is named topTeam, yet the method is used for both sides. It returns false for
     * a null team.
     */
    private boolean isSameTeam(String teamYahooId, TourneyTeam topTeam) {
        return (topTeam != null) && StrUtl.equals(topTeam.getYahooId(), teamYahooId);
    }

    public void setCandidateTeam(TourneyTeam team, TopBottom topBottom) {
        if (team == null) {
            clearCandidateTeam(topBottom);
        }
        else {
            showCandidateTeam(topBottom, team);
        }
    }

    /**
     * The row is cleared only if it currently shows teamToClear. The stored pick is dropped when
     * it was that team, but the row highlight is not changed here.
     */
    public void clearCandidate(TourneyTeam teamToClear, TopBottom topBottom) {
        final TourneyTeam candidateTeam = getCandidateTeam(topBottom);

        if ((candidateTeam != null) &&
            (teamToClear != null) &&
            StrUtl.equals(candidateTeam.getYahooId(), teamToClear.getYahooId())) {

            clearCandidateTeam(topBottom);
        }

        if ((teamToClear != null) && StrUtl.equals(mPickedWinnerOfThisGame, teamToClear.getYahooId())) {
            mPickedWinnerOfThisGame = null;
        }
    }

    public boolean hasPick() {
        return mPickedWinnerOfThisGame != null;
    }

    public String getPickedTeamYahooId() {
        return mPickedWinnerOfThisGame;
    }

    /**
     * Stores the pick and the game, then redraws both rows against the real game teams.
     */
    public void showPhase3Picks(TourneyPickYql pick, TourneyBracketGameMvo game) {
        mPickedWinnerOfThisGame = pick != null ? pick.getTeamId() : null;
        mGame = game;

        showPhase3Team(TopBottom.TOP, mTeam1View);
        showPhase3Team(TopBottom.BOTTOM, mTeam2View);
    }

    /**
     * When the game has no team on this side, the candidate is shown as ELIMINATED or REGULAR, or
     * the row is cleared. When a real team exists, round 0 shows it REGULAR, and a later round
     * with no candidate shows it WRONG. A matching candidate shows CORRECT. A mismatch first draws
     * the candidate as a bad pick, then draws the real team as WRONG on the same row.
     */
    private void showPhase3Team(TopBottom topBottom, TourneyBracketGameTeamBaseView teamView) {
        // if there is no game, show team candidate
        TourneyTeam teamInGame = getTeamFromGame(mGame, topBottom);

        final boolean isFirstRound = TourneyBracketUtil.getRound(getSlotId()) == 0;
        final TourneyTeam candidateTeam = isFirstRound ? null : getCandidateTeam(topBottom);

        if (teamInGame == null) {

            if (candidateTeam == null) {
                clearCandidateTeam(topBottom);
            }
            else {
                TourneyBracketGameTeamBaseView.TeamState state = mController.isTeamEliminated(candidateTeam) ?
                    TourneyBracketGameTeamBaseView.TeamState.ELIMINATED :
                    TourneyBracketGameTeamBaseView.TeamState.REGULAR;

                showTeam(topBottom, candidateTeam, state);
            }
        }
        else {
            // playing in game should just show regularly
            if (candidateTeam == null) {
                TourneyBracketGameTeamBaseView.TeamState state = isFirstRound ?
                    TourneyBracketGameTeamBaseView.TeamState.REGULAR : TourneyBracketGameTeamBaseView.TeamState.WRONG;

                showTeam(topBottom, teamInGame, state);
            }
            else if (StrUtl.equals(candidateTeam.getYahooId(), teamInGame.getYahooId())) {
                // correct
                showTeam(topBottom, teamInGame, TourneyBracketGameTeamBaseView.TeamState.CORRECT);
            }
            else {
                //incorrect picks
                teamView.showTeamBadPick(candidateTeam);
                showTeam(topBottom, teamInGame, TourneyBracketGameTeamBaseView.TeamState.WRONG);
            }
        }
    }

    /**
     * A placeholder game counts as having no team on either side.
     */
    private TourneyTeam getTeamFromGame(TourneyBracketGameMvo game, TopBottom topBottom) {
        return game != null && !game.isPlaceholder() ? game.getTeam(topBottom) : null;
    }

    /**
     * Opens the matchup preview for the current candidates and game; the context must be an
     * Activity for the cast.
     */
    @Override
    public void infoButtonClicked() {
        TourneyBracketUtil.trackEvent(mController.getDelegate(), "bracket-details-matchup-info_click");
        mController.launchMatchupPreview((Activity) getContext(), getCandidateTeam(TopBottom.TOP),
                                         getCandidateTeam(TopBottom.BOTTOM), mGame);
    }

}
