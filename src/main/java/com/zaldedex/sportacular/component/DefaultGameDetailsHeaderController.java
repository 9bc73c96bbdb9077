/*
 * Builds and updates the game details header from a layout inflated once at construction. The
 * constructor fills what a plain Game already gives: team logos, abbreviations, scores and logo
 * click targets. It also blanks the record, rank, date, time, venue and footer views, which
 * render(GameDetails) later fills from the richer details. All text comes from the sport's
 * Formatter held in fmt, so each step must run after fmt is set. Each stage catches and logs its
 * own exceptions, so a failure leaves the header partly filled instead of stopping the screen.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

import java.util.Date;

/**
 * Header for game details: team logos, abbreviations, scores, records, ranks, date, time, venue and footer.
 */
public class DefaultGameDetailsHeaderController extends ModuleComponent {

    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private Sportacular app;
    @Inject private ImgHelper imgHelper;
    /**
     * Activity whose underlying Android activity launches the team screen from the logo click
     * listeners.
     */
    private final SportacularActivity sActivity;
    /**
     * Game given at construction; setRanks checks this game's sport, not the sport of the details
     * passed to render.
     */
    private final Game game;
    /**
     * Sport-specific formatter resolved once in the constructor; init, the click listeners and
     * render all read it.
     */
    private Formatter fmt;
    /**
     * Inflated in init with no parent; if inflation throws it stays null and getInnerLayout
     * returns null.
     */
    private ViewGroup layout;

    public DefaultGameDetailsHeaderController(SportacularActivity context, Game game) {
    	super(context, null);
        // fmt must be set before init() runs, since init uses it for every logo and label.
        this.fmt = sportConfigFactory.getConfig(game.getSport()).getCompFactory().getFormatter();
        this.sActivity = context;
        this.game = game;
        init();
    }

    /**
     * Initialize what we can from Game
     */
    private void init() {
        // layout
        try {
            layout = (ViewGroup) getBActivity().getActivity().getLayoutInflater().inflate(R.layout.default_game_details_header, null);

            // prepopulate with pregame values
            imgHelper.loadTeamImageAsync(fmt.getTeam1CsnId(game), game.getSport(), ImgHelper.ImgSize.LG, layout, R.id.team1Image);
            imgHelper.loadTeamImageAsync(fmt.getTeam2CsnId(game), game.getSport(), ImgHelper.ImgSize.LG, layout, R.id.team2Image);
            setupTeamClicks(game, fmt);
            ViewTK.setText(layout, R.id.team1Label, fmt.getTeam1Abbrev(game));
            ViewTK.setText(layout, R.id.team2Label, fmt.getTeam2Abbrev(game));
            setScores(game);
            // Fields that need GameDetails are emptied so no placeholder text shows before the
            // first render.
            ViewTK.setText("", layout, R.id.team1Record, R.id.team2Record, R.id.team1Rank, R.id.team2Rank, R.id.gameDayDate, R.id.gameTime, R.id.gameStadium,
                    R.id.footer);

        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * The listeners read names and ids from fmt at click time, using the game captured here; the
     * intent constructor and setTeamName both receive the same team name.
     */
    private void setupTeamClicks(final Game game, final Formatter fmt) {
        try {
            View.OnClickListener team1ClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	final String teamName = fmt.getTeam1Name(game);
                    TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(game.getSport(),  fmt.getTeam1CsnId(game), teamName);
                    intent.setTeamName(teamName);
                    app.startActivity(sActivity.getActivity(), intent);
                }
            };

            View.OnClickListener team2ClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	final String teamName = fmt.getTeam2Name(game);
                    TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(game.getSport(), fmt.getTeam2CsnId(game), teamName);
                    intent.setTeamName(teamName);
                    app.startActivity(sActivity.getActivity(), intent);
                }
            };

            // Only the logo images are clickable; the abbreviation labels get no listener.
            layout.findViewById(R.id.team1Image).setOnClickListener(team1ClickListener);
            layout.findViewById(R.id.team2Image).setOnClickListener(team2ClickListener);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Refreshes the scores first, then fills rank, record, date, time, venue and footer from the
     * details; an exception part way through leaves earlier views updated and later ones as they
     * were.
     */
    public void render(GameDetails updatedGame) {

        // layout
        try {
            // The start time is read once here for the time view; the date view reads it again and
            // formats it through DateUtil.
            Date localDate = updatedGame.getStartTime();

            // final score
            setScores(updatedGame);

            // rankings
            setRanks(updatedGame);

            // records
            ViewTK.setText(layout, R.id.team1Record, fmt.getTeam1Record(updatedGame));
            ViewTK.setText(layout, R.id.team2Record, fmt.getTeam2Record(updatedGame));

            // date and time
            ViewTK.setText(layout, R.id.gameDayDate, DateUtil.toString_EEEMdd(updatedGame.getStartTime()));
            ViewTK.setText(layout, R.id.gameTime, fmt.getTimeOnly(localDate, getActivity()));

            // stadium
            ViewTK.setText(layout, R.id.gameStadium, updatedGame.getVenueOrLocation());

            // footer
            String footerText = updatedGame.getTvAndLine();
            // A null footer removes the view from the layout; any non-null text, even an empty
            // one, makes it visible.
            if (footerText == null) {
                ViewTK.setGone(layout, R.id.footer);
            } else {
                ViewTK.setVisible(layout, R.id.footer);
                ViewTK.setText(layout, R.id.footer, footerText);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    protected String getTeam1Score(Game game){
        return fmt.getTeam1Score(game);
    }

    protected String getTeam2Score(Game game){
        return fmt.getTeam2Score(game);
    }

    /**
     * NCAA sports show a rank in the Rank views and other sports show place with division in the
     * Place views. The unused pair is made INVISIBLE rather than GONE, so it keeps its space and
     * the header does not shift.
     */
    private void setRanks(GameDetails updatedGame) {
        if (game.getSport().isNCAA()) {
            ViewTK.setInvisible(layout, R.id.team1Place);
            ViewTK.setInvisible(layout, R.id.team2Place);
            ViewTK.setVisible(layout, R.id.team1Rank);
            ViewTK.setText(layout, R.id.team1Rank, fmt.getTeam1RankFormatted(updatedGame));
            ViewTK.setVisible(layout, R.id.team2Rank);
            ViewTK.setText(layout, R.id.team2Rank, fmt.getTeam2RankFormatted(updatedGame));
        } else {
            ViewTK.setInvisible(layout, R.id.team1Rank);
            ViewTK.setInvisible(layout, R.id.team2Rank);
            ViewTK.setVisible(layout, R.id.team1Place);
            ViewTK.setText(layout, R.id.team1Place, fmt.getTeam1PlaceWithDivision(updatedGame));
            ViewTK.setVisible(layout, R.id.team2Place);
            ViewTK.setText(layout, R.id.team2Place, fmt.getTeam2PlaceWithDivision(updatedGame));
        }
    }

    /**
     * Called from init with a Game and from render with GameDetails; before the game starts both
     * score views are cleared instead of showing formatter scores.
     */
    private void setScores(Game updatedGame) {
        // no scores before the game starts
        if (updatedGame.isPreGame()) {
            lutl().clearText(R.id.team1Score, R.id.team2Score);
        } else {
            ViewTK.setText(layout, R.id.team1Score, fmt.getTeam1Score(updatedGame));
            ViewTK.setText(layout, R.id.team2Score, fmt.getTeam2Score(updatedGame));
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }

    /**
     * @return the fmt
     */
    public Formatter getFormatter() {
        return fmt;
    }
}
