package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.TourneyBracketGameTeamBaseView.TeamState;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPickYql;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyWinnerView extends LinearLayout {

    private final ImageView mWinnerImage;
    private final TextView mWinnerName;
    private final TextView mBadPickName;
    private final View mPlaceholder;
    private TourneyBracketController mController;

    /**
     * The layout is a merge layout inflated straight into this LinearLayout, so the children found
     * below are direct children of this view.
     */
    public TourneyWinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.merge_tourney_winner, this, true);

        setOrientation(LinearLayout.VERTICAL);
        mWinnerImage = (ImageView) findViewById(R.id.tourney_winner_image);
        mWinnerName = (TextView) findViewById(R.id.tourney_winner_name);
        mBadPickName = (TextView) findViewById(R.id.tourney_winner_bad_pick_name);
        mPlaceholder = findViewById(R.id.tourney_winner_placeholder);
    }

    /**
     * Must run before showPhase3Picks, which reads mController. It also registers this view with
     * the controller.
     */
    public void init(TourneyBracketController controller) {
        mController = controller;
        controller.registerWinnerView(this);
    }

    /**
     * A null team resets the view to the placeholder rather than showing an empty name.
     */
    public void setWinner(TourneyTeam team, TeamState teamState) {
        if (team == null) {
            clearWinner();
        } else {
            mPlaceholder.setVisibility(View.GONE);
            mWinnerName.setText(team.getNameDisplay());
            mWinnerName.setVisibility(View.VISIBLE);
            TourneyBracketUtil.setStyleByTeamState(mWinnerName, teamState, getContext());
            TourneyBracketUtil.loadTeamImage(getContext(), team.getCsnId(), mWinnerImage, R.dimen.teamImageSize70);
            mWinnerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drawable is cleared as well as hidden, so a previous team's image can't reappear when
     * the view is shown again.
     */
    public void clearWinner() {
        mPlaceholder.setVisibility(View.VISIBLE);
        mWinnerName.setText("");
        mWinnerName.setVisibility(View.GONE);
        mWinnerImage.setImageDrawable(null);
        mWinnerImage.setVisibility(View.GONE);
    }

    /**
     * pickedTeam must be non-null. clearWinner and setWinner leave this label untouched.
     */
    public void showTeamBadPick(TourneyTeam pickedTeam) {
        TourneyBracketUtil.setStyleByTeamState(mBadPickName, TeamState.ELIMINATED, getContext());
        mBadPickName.setText(pickedTeam.getNameDisplay());
        mBadPickName.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pick information for the Phase 3 Finals Game.
     * Shows the image/name of the team you picked, or of the winner once the game is final.
     * Handles setting the bad pick and/or correct pick.
     */
    public void showPhase3Picks(TourneyPickYql pick, TourneyBracketGameMvo game) {
        TourneyTeam pickedTeam = null;
        if (pick != null) {
            // TODO error handling if we can't find the team?
            pickedTeam = mController.getTeamByYahooId(pick.getTeamId());
        }

        mBadPickName.setVisibility(View.GONE);

        // A missing game counts as not final, so the user's pick is shown in place of a winner.
        if (game == null || !game.isFinal()) {
            if (pickedTeam == null) {
                clearWinner();
            } else {
                // show an eliminated pick faded, so the user doesn't think it can still win
                final TeamState teamState;
                if (mController.isTeamEliminated(pickedTeam)) {
                    teamState = TeamState.ELIMINATED;
                } else {
                    teamState = TeamState.REGULAR;
                }

                // show the image/name of the picked team
                setWinner(pickedTeam, teamState);
            }
        } else {
            // otherwise, we need to show the Winner footer.
            final TourneyTeam winnerTeam = game.getTeam(game.getWinner());

            // Once the game is final, the real winner is always shown, and its style says whether
            // the pick matched. Teams are matched by Yahoo id.
            if (pickedTeam == null) {
                // no pick was made, so there's no picked team to display.
                setWinner(winnerTeam, TeamState.WRONG);
            } else if (StrUtl.equals(winnerTeam.getYahooId(), pickedTeam.getYahooId())) {
                // we picked this finals game correctly
                setWinner(winnerTeam, TeamState.CORRECT);
            } else {
                // we picked wrong
                setWinner(winnerTeam, TeamState.WRONG);
                // The wrong pick appears as an eliminated name beside the actual winner.
                showTeamBadPick(pickedTeam);
            }
        }
    }
}
