/*
 * Base class for one team row in a bracket game. It inflates the subclass's layout into itself and
 * fills the name, seed, image and picked marker from a TourneyTeam. TeamState pairs a color
 * resource with a strike-through flag and is applied through TourneyBracketUtil. A separate
 * bad-pick name and seed can be shown alongside the regular ones. Subclasses choose the layout,
 * the image size and which form of the team name is displayed.
 */
package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public abstract class TourneyBracketGameTeamBaseView extends RelativeLayout {

    /**
     * Only ELIMINATED strikes through. WRONG and ELIMINATED share the red color and differ only in
     * the strike-through.
     */
    public enum TeamState {
        REGULAR(R.color.primary, false),
        CORRECT(R.color.tourney_green, false),
        WRONG(R.color.tourney_red, false),
        ELIMINATED(R.color.tourney_red, true);

        private boolean mStrikeThru;
        private int mColorResId;

        private TeamState(int colorResId, boolean strikeThru) {
            this.mColorResId = colorResId;
            this.mStrikeThru = strikeThru;
        }

        public boolean isStrikeThru() {
            return mStrikeThru;
        }

        public int getColorResId() {
            return mColorResId;
        }
    }

    private final ImageView mTeamImage;
    private final TextView mTeamName;
    private final TextView mTeamSeed;
    private final TextView mTeamNameBadPick;
    private final TextView mTeamSeedBadPick;

    private final ImageView mPickedView;

    public TourneyBracketGameTeamBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutResId runs here, inside the base constructor and before any subclass field is
        // assigned, so overrides must return a constant and not read subclass state.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        mTeamImage = (ImageView) findViewById(R.id.bracket_game_team_image);
        mTeamName = (TextView) findViewById(R.id.bracket_game_team_name);
        mTeamSeed = (TextView) findViewById(R.id.bracket_game_team_seed);
        mTeamNameBadPick = (TextView) findViewById(R.id.bracket_game_team_name_badpick);
        mTeamSeedBadPick = (TextView) findViewById(R.id.bracket_game_team_seed_badpick);
        mPickedView = (ImageView) findViewById(R.id.bracket_game_picked);

        // The bad-pick name is styled as eliminated once, at construction. setState later restyles
        // only the main name.
        TourneyBracketUtil.setStyleByTeamState(mTeamNameBadPick, TeamState.ELIMINATED, getContext());
    }

    protected String getTeamName(TourneyTeam team) {
        return team.getNameDisplay();
    }

    abstract protected int getLayoutResId();

    @Deprecated
    abstract protected int getImageSizeResId();

    /**
     * Resets the image, name, seed and picked marker. The bad-pick views and the current name
     * style are left unchanged.
     */
    void clearTeam() {
        mTeamImage.setImageDrawable(null);
        mTeamName.setText("");
        mTeamSeed.setText("");
        clearPicked();
    }

    /**
     * Shows the team's name, seed and image, styled by the given state.
     */
    void showTeam(TourneyTeam team, TeamState teamState) {
        setState(teamState);
        mTeamName.setText(getTeamName(team));
        // A null seed shows as empty text, not as "null".
        mTeamSeed.setText((team.getSeed() == null) ? "" : String.valueOf(team.getSeed()));
        // The subclass's image size resource sets the size at which the team image is loaded,
        // keyed by the team's CSN id.
        TourneyBracketUtil.loadTeamImage(getContext(), team.getCsnId(), mTeamImage, getImageSizeResId());
    }

    public void showPicked() {
        mPickedView.setVisibility(VISIBLE);
    }

    public void clearPicked() {
        mPickedView.setVisibility(GONE);
    }

    public void showTeamBadPick(TourneyTeam team) {
        mTeamNameBadPick.setText(getTeamName(team));
        mTeamSeedBadPick.setText((team.getSeed() == null) ? "" : String.valueOf(team.getSeed()));
        mTeamNameBadPick.setVisibility(VISIBLE);
        mTeamSeedBadPick.setVisibility(VISIBLE);
    }

    public void setState(TeamState state) {
        TourneyBracketUtil.setStyleByTeamState(mTeamName, state, getContext());
    }
}
