/*
 * Shows the pregame header for one game: team names, logos, records and ranks, start time, venue,
 * TV stations, betting line and a stadium background image. Tapping a team logo opens that team's
 * screen. A caller first hands in a game through setDataContext, which stores it at once and
 * registers a game-details data key; the base class then calls onGetData to fetch fresh details
 * and onRender to fill the views. The game field is shared by rendering and the click listeners,
 * and fetchedDataSuccessfully carries the fetch outcome from onGetData into the status onRender
 * returns. All formatting goes through a Formatter chosen for the hosting activity's sport.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.OddsYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataRelativeLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Map;

public class PregameHeader320w extends BaseDataRelativeLayout {

    /**
     * Last known game: set by setDataContext and replaced only by a non-null fetch result, then
     * read by onRender and the logo click handlers.
     */
    private GameYVO game;
    private DataKey gameDetailsDataKey;

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    /**
     * True only when the latest onGetData call returned data; it decides between SUCCESS and
     * SUCCESS_RETRY in onRender.
     */
    private boolean fetchedDataSuccessfully = false;
    private final Formatter fmt;

    private final ImageView venueImage;

    private final TextView venue;
    private final TextView time;

    private final ImageView awayLogo;
    private final TextView awayName;
    private final TextView awayRecord;
    private final TextView awayRank;
    private final TextView at;

    private final ImageView homeLogo;
    private final TextView homeName;
    private final TextView homeRecord;
    private final TextView homeRank;
    private final TextView television;
    private final TextView odds;
    private final TextView bowlName;

    /**
     * Word-length limit passed to the formatter when it chooses between full team names and
     * abbreviations.
     */
    private static final int MAX_TEAMNAME_LENGTH = 11;

    public PregameHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the merge layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_pregame_header_320w, this, true);
        // The formatter depends on the sport of the hosting activity, so that activity must be
        // resolvable when this view is constructed.
        fmt = sportFactory.get().getConfig(sActivity.get().getSport()).getCompFactory().getFormatter(getContext());

        venueImage = (ImageView) findViewById(R.id.gamedetails_pregame_header_320w_bgimage);
        venue = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_topright);
        time = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_topleft);
        awayLogo = (ImageView) findViewById(R.id.gamedetails_pregame_header_320w_away_logo);
        awayName = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_away_name);
        awayRecord = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_away_record);
        awayRank = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_away_rank);
        at = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_at);
        homeLogo = (ImageView) findViewById(R.id.gamedetails_pregame_header_320w_home_logo);
        homeName = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_home_name);
        homeRecord = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_home_record);
        homeRank = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_home_rank);
        television = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_botleft);
        odds = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_botright);
        bowlName = (TextView) findViewById(R.id.gamedetails_pregame_header_320w_bowlname);
        // The listeners read game and fmt only at click time, so they can be attached before any
        // game has been set.
        initTeamClicks();
    }

    private void initTeamClicks() {
        awayLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areTeamLogosClickable()) {
                    // The away logo opens the formatter's team 1 and the home logo opens team 2,
                    // matching the order in which onRender loads the logos.
                    handleTeamLogoClick(fmt.getTeam1CsnId(game), fmt.getTeam1Name(game));
                }
            }
        });
        homeLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areTeamLogosClickable()) {
                    handleTeamLogoClick(fmt.getTeam2CsnId(game), fmt.getTeam2Name(game));
                }
            }
        });
    }

    /**
     * Logs the tap, then starts the team screen. Callers reach it only through
     * areTeamLogosClickable, so game is non-null here.
     */
    private void handleTeamLogoClick(String teamCsnId, String teamName) {
        // Logging
        try {
            // Analytics failures are caught and logged, so they never stop the navigation below.
            Map<String, Object> params = Maps.newHashMap();
            params.put("league_id", game.getSport().getSportacularSymbolModern());
            // game_state is added only when the game has a status, so the event can lack that key.
            if (game.getGameStatus() != null) {
                params.put("game_state", game.getGameStatus().name());
            }
            params.put("team_id", teamCsnId);
            tracker.get().logEventUserAction("game_details_team-logo_click", params);
        } catch (Exception e) {
            SLog.e(e);
        }

        // Handle team click
        TeamActivity.TeamActivityIntent intent =
            new TeamActivity.TeamActivityIntent(sActivity.get().getSport(), teamCsnId, teamName);
        // The intent is built with the activity's sport rather than the game's sport, and the team
        // name is also set explicitly.
        intent.setTeamName(teamName);
        app.get().startActivity(sActivity.get(), intent);
    }

    /**
     * don't make team logos clickable if it is a placeholder
     */
    private boolean areTeamLogosClickable() {
        // A missing game also disables the logo taps, not only a placeholder game.
        return game != null && !game.isPlaceholder();
    }

    /**
     * Stores the game right away so rendering and logo taps work before the first fetch, then
     * registers its details key; newGame must be non-null because its id is read.
     */
    public void setDataContext(GameYVO newGame) {
        this.game = newGame;
        setDataContext(newGame.getGameId());
    }

    /**
     * Obtains the details key for this id and hands it to the base class as the data this view
     * depends on.
     */
    private void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean networkCallAllowed) {
        // A null result keeps the previously set game, so a failed refresh still renders the old
        // data while reporting the failure.
        GameYVO newGame = gameDetailsSvc.get().getData(gameDetailsDataKey, networkCallAllowed);
        game = newGame == null ? game : newGame;
        fetchedDataSuccessfully = newGame != null;

        return fetchedDataSuccessfully;
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
        try {
            // When the view is not shown or no game is known, nothing is updated, but a status is
            // still returned below.
            if (isShown() && game != null) {

                awayName.setText(fmt.getTeam1AbbrevIfAnyWordTooLong(game, MAX_TEAMNAME_LENGTH));
                homeName.setText(fmt.getTeam2AbbrevIfAnyWordTooLong(game, MAX_TEAMNAME_LENGTH));

                time.setText(fmt.getDateMonthDayAndTime(game));

                // venue
                if (game.getVenue() != null) {
                    // INVISIBLE rather than GONE keeps the slot's space, so the surrounding layout
                    // does not shift when a value is missing.
                    venue.setVisibility(View.VISIBLE);
                    venue.setText(game.getVenue());
                } else {
                    venue.setVisibility(View.INVISIBLE);
                }

                // This block runs after the venue block and overrides it: for an NCAAFB playoff
                // game the venue text moves to bowlName and the venue line is hidden.
                if (game.getSport().equals(Sport.NCAAFB) && game.getSeasonPhaseId().isPlayoffGame()) {
                    bowlName.setVisibility(View.VISIBLE);

                    // bowl games show the venue as the bowl name instead
                    bowlName.setText(game.getVenue());

                    venue.setVisibility(View.INVISIBLE);
                } else {
                    bowlName.setVisibility(View.GONE);
                }

                if (StrUtl.isNotEmpty(game.getTvStations())) {
                    television.setVisibility(View.VISIBLE);
                    television.setText(getResources().getString(R.string.on_tv, game.getTvStations()));
                } else {
                    television.setVisibility(View.INVISIBLE);
                }

                OddsYVO oddsMvo = game.getOdds();
                // The line is shown only when odds exist and both the over/under and the line are
                // non-empty.
                if (oddsMvo != null && StrUtl.isNotEmpty(oddsMvo.getOverUnder()) && StrUtl.isNotEmpty(oddsMvo.getLine())) {
                    odds.setVisibility(View.VISIBLE);
                    odds.setText(fmt.getBetLine(oddsMvo));
                } else {
                    odds.setVisibility(View.INVISIBLE);
                }

                String record1String = fmt.getTeam1Record(game);
                String record2String = fmt.getTeam2Record(game);
                // Records are shown or hidden as a pair, so if either team lacks one neither
                // appears; the text is still set on both views.
                if (StrUtl.isEmpty(record1String) || StrUtl.isEmpty(record2String)) {
                    awayRecord.setVisibility(View.INVISIBLE);
                    homeRecord.setVisibility(View.INVISIBLE);
                } else {
                    awayRecord.setVisibility(View.VISIBLE);
                    homeRecord.setVisibility(View.VISIBLE);
                }
                awayRecord.setText(record1String);
                awayRank.setText(fmt.getTeam1PlaceWithDivision(game));
                homeRecord.setText(record2String);
                homeRank.setText(fmt.getTeam2PlaceWithDivision(game));

                // don't extend height by more than 35% of screen
                int screenHeight = ViewTK.getScreenHeightInPx(getContext());
                int screenWidth = ViewTK.getScreenWidthInPx(getContext());
                final int MAX_HEIGHT_PERCENT = 35;
                // Worked example: a 1920 px tall screen gives 1920 × 0.35 = 672 px as the maximum
                // background height.
                int maxHeight = (int) ((double) screenHeight * ((double) MAX_HEIGHT_PERCENT / 100d));

                imgHelper.get().loadTeamImageAsync(fmt.getTeam1CsnId(game), awayLogo, true, R.dimen.spacing_teamImage_6x);
                imgHelper.get().loadTeamImageAsync(fmt.getTeam2CsnId(game), homeLogo, true, R.dimen.spacing_teamImage_6x);

                // stadium image background
                String urlStadiumImg = imgHelper.get().getVenueImageUrl(game.getGameId());
                // Clearing the drawable first keeps the previous game's stadium image from showing
                // while the new one loads.
                venueImage.setImageDrawable(null);
                imgHelper.get().loadBitmapAsyncFitSpace(urlStadiumImg, venueImage, ImgHelper.ImageCachePolicy.THIRTY_DAYS, screenWidth,
                    maxHeight, Bitmap.CompressFormat.JPEG, true, null);
            }

            // The status depends only on the last fetch: a failed fetch gives SUCCESS_RETRY even
            // when the views were filled from an earlier game.
            status = fetchedDataSuccessfully ? RenderStatus.SUCCESS : RenderStatus.SUCCESS_RETRY;
        } catch (Exception e) {
            SLog.e(e);
            // Any exception while filling the views yields FAIL_GONE_RETRY instead of propagating.
            status = RenderStatus.FAIL_GONE_RETRY;
        }
        return status;
    }

    /**
     * These getters return the child views themselves, so callers can change them directly.
     */
    public ImageView getAwayLogo() {
        return awayLogo;
    }

    public TextView getAwayName() {
        return awayName;
    }

    public TextView getAwayRecord() {
        return awayRecord;
    }

    public TextView getAwayRank() {
        return awayRank;
    }

    public TextView getAt() {
        return at;
    }

    public ImageView getHomeLogo() {
        return homeLogo;
    }

    public TextView getHomeName() {
        return homeName;
    }

    public TextView getHomeRecord() {
        return homeRecord;
    }

    public TextView getHomeRank() {
        return homeRank;
    }

    public TextView getVenue() {
        return venue;
    }

    public ImageView getVenueImage() {
        return venueImage;
    }

    /**
     * Returns the view that onRender fills with the game's date and time.
     */
    public TextView getCopyright() {
        return time;
    }

    public TextView getTv() {
        return television;
    }

    public TextView getOdds() {
        return odds;
    }
}
