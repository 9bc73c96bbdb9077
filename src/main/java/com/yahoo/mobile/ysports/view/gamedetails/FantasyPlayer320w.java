/*
 * Renders one fantasy roster entry as a row: either an individual athlete or a team defense. The
 * parent list reuses the same row on later renders. The parent calls renderWithStats or
 * renderWithNoStats on each render, and both go through renderWithNoStats. That method picks the
 * background from whether this is the first row, hides the details line, and dispatches to the
 * athlete or team path based on the runtime type of the player object. renderWithStats then shows
 * the details line again, so the order of those two steps matters. Athlete rows load a headshot
 * and open the player page on tap; team rows show a logo instead.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayerAthleteMVO;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayerMVO;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayerTeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

/**
 * A single fantasy player that can be mixed into a LinearLayout
 */

public class FantasyPlayer320w extends BaseRelativeLayout {

    private final TextView playerName;
    private final TextView playerTeamAndPosition;
    private final TextView playerStatus;
    private final TextView details;
    private final ImageView headshot;
    private final ImageView teamLogo;

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    public FantasyPlayer320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the merge layout with this view as the root, so the findViewById lookups below
        // resolve children that now sit directly inside this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fantasyplayer_320w, this, true);

        playerName = ((TextView)findViewById(R.id.gamedetails_fantasyplayer_320w_playerName));
        playerTeamAndPosition = ((TextView)findViewById(R.id.gamedetails_fantasyplayer_320w_playerTeamAndPosition));
        playerStatus = ((TextView)findViewById(R.id.gamedetails_fantasyplayer_320w_playerStatus));
        details = ((TextView)findViewById(R.id.gamedetails_fantasyplayer_320w_details));
        headshot = ((ImageView)findViewById(R.id.gamedetails_fantasyplayer_320w_headshot));
        teamLogo = ((ImageView)findViewById(R.id.gamedetails_fantasyplayer_320w_teamlogo));
    }


    /**
     * Renders the base row first, which hides the details line, and only then makes it visible
     * with the given stat text; swapping the two steps would leave the details hidden.
     */
    public void renderWithStats(FantasyPlayerMVO playerAthleteMvo, String teamAbbrev,
                                GameYVO game, String details, boolean isFirst) {

        renderWithNoStats(playerAthleteMvo, teamAbbrev, game, isFirst);
        this.details.setVisibility(View.VISIBLE);
        this.details.setText(details);
    }

    /**
     * isFirst picks a transparent background for the first row and a drawable with a top divider
     * for every later row, so only rows below the first show a divider line. Details are hidden
     * here because renderWithStats re-shows them only after this call returns. Objects that are
     * neither an athlete nor a team only log a warning, leaving the row's previous text and images
     * in place.
     */
    public void renderWithNoStats(FantasyPlayerMVO playerMvo, String teamAbbrev, GameYVO game, boolean isFirst) {
        if(isFirst) {
            setBackgroundColor(getResources().getColor(com.yahoo.android.fonts.R.color.transparent_background));
        } else {
            setBackgroundResource(R.drawable.bg_dark_with_light_top_divider);
        }

        details.setVisibility(View.GONE);
        if(playerMvo instanceof FantasyPlayerAthleteMVO) {
            renderAthletePlayer(playerMvo, teamAbbrev, game);
        } else if(playerMvo instanceof FantasyPlayerTeamMVO) {
            renderTeamPlayer(playerMvo);

        } else {
            SLog.w("did not recognize class %s", playerMvo.getClass().getSimpleName());
        }
    }

    /**
     * Team entries show the team name, a fixed defense abbreviation string in the team/position
     * slot, and an empty status; the logo is shown and the headshot hidden.
     */
    private void renderTeamPlayer(FantasyPlayerMVO playerMvo) {
        final FantasyPlayerTeamMVO playerTeamMvo = (FantasyPlayerTeamMVO)playerMvo;
        playerName.setText(playerTeamMvo.getTeamName());
        playerTeamAndPosition.setText(getResources().getString(R.string.def_abbrev));
        playerStatus.setText("");
        teamLogo.setVisibility(View.VISIBLE);
        headshot.setVisibility(View.GONE);

        teamLogo.setContentDescription(getResources().getString(R.string.fantasy_team_logo, playerTeamMvo.getTeamName()));
        // The logo is loaded asynchronously by the team's id, sized by the 9x team-image
        // dimension.
        imgHelper.get().loadTeamImageAsync(playerTeamMvo.getCsnId(), teamLogo, true, R.dimen.spacing_teamImage_9x);

    }

    private void renderAthletePlayer(FantasyPlayerMVO playerMvo, String teamAbbrev, GameYVO game) {
        final FantasyPlayerAthleteMVO playerAthleteMvo = (FantasyPlayerAthleteMVO)playerMvo;
        // First and last names are joined with one space, and team/position appear as "(NYG-QB)"
        // for abbreviation NYG and position QB; an empty abbreviation gives "(-QB)".
        playerName.setText(playerAthleteMvo.getAthleteFirstName() + " " + playerAthleteMvo.getAthleteLastName());
        playerTeamAndPosition.setText("(" + teamAbbrev + "-" + playerAthleteMvo.getPosition() + ")");
        playerStatus.setText(getPlayerStatus(game, playerAthleteMvo));

        // getDimension returns pixels as a float, truncated to an int here for the headshot
        // loader's width.
        final int width = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);

        headshot.setContentDescription(
            getResources().getString(
                R.string.fantasy_player_headshot,
                playerAthleteMvo.getAthleteFirstName(),
                playerAthleteMvo.getAthleteLastName()
            ));

        imgHelper.get().loadHeadshotCutoutImageAsync(playerAthleteMvo.getCsnId(), headshot, true, width, false);

        // Each render installs a new listener that captures this render's athlete and game. A tap
        // builds a player-page intent from the game's sport, the athlete's id and a formatted
        // display name, then hands it to the screen event manager. Any exception is logged rather
        // than thrown from the click.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String athleteName = getContext().getString(R.string.player_name_format,
                                                playerAthleteMvo.getAthleteFirstName(),
                                                playerAthleteMvo.getAthleteLastName());
                    PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(
                        game.getSport(), playerAthleteMvo.getCsnId())
                        .playerName(athleteName).build();
                    screenEventManager.get().firePlayerPageOpen(intent);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }

    private CharSequence getPlayerStatus(GameYVO game, FantasyPlayerAthleteMVO playerAthleteMvo) {
        // Before the game starts the athlete's status text is shown; once the game is no longer
        // pre-game the status is blank.
        return game.isPreGame() ? playerAthleteMvo.getStatus() : "";
    }

}
