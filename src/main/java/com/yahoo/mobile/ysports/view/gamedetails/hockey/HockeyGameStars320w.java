/*
 * Shows up to three hockey game stars, each with a name, a team, a stat line and a headshot that
 * opens the player's page when tapped. setDataContext turns a game id into a data key and keeps it
 * in a field. onGetData uses that key to load the game details into the game field, and onRender
 * reads that field. So the calls must run in that order, or render falls through to a retry
 * status. The formatter is picked once in the constructor from the hosting activity's sport and is
 * shared by the render code and the click handlers.
 */
package com.yahoo.mobile.ysports.view.gamedetails.hockey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.GameStar;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.HockeyStarsYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class HockeyGameStars320w extends BaseDataLinearLayout {
    /**
     * These are parallel arrays of view ids: index i holds the section, image, name, team and
     * stats view of the i-th star. All five must keep three entries to match the fixed loop bound
     * in onRender.
     */
    private static final int[] STAR_SECTIONS = {R.id.gamedetails_gamestars_star1Section, R.id.gamedetails_gamestars_star2Section,
        R.id.gamedetails_gamestars_star3Section};
    private static final int[] STAR_IMAGES = {R.id.gamedetails_gamestars_star1Image, R.id.gamedetails_gamestars_star2Image,
        R.id.gamedetails_gamestars_star3Image};
    private static final int[] STAR_NAMES = {R.id.gamedetails_gamestars_star1Name, R.id.gamedetails_gamestars_star2Name,
        R.id.gamedetails_gamestars_star3Name};
    private static final int[] STAR_TEAMS = {R.id.gamedetails_gamestars_star1Team, R.id.gamedetails_gamestars_star2Team,
        R.id.gamedetails_gamestars_star3Team};
    private static final int[] STAR_STATS = {R.id.gamedetails_gamestars_star1Stats, R.id.gamedetails_gamestars_star2Stats,
        R.id.gamedetails_gamestars_star3Stats};

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    private DataKey gameDetailsDataKey;
    private GameDetailsHockeyYVO game;

    private Formatter fmt;

    public HockeyGameStars320w(Context ctx, AttributeSet as) {
        super(ctx, as);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_gamestars_320w, this, true);
        // The formatter comes from the config of the hosting activity's current sport, so that
        // activity must be reachable when the view is constructed.
        fmt = sportFactory.get().getConfig(sActivity.get().getSport()).getCompFactory().getFormatter(getContext());
    }

    public void setDataContext(String gameCsnId) {
        // The key is kept because onGetData reads this field on every load, including refreshes.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean refresh) {
        game = (GameDetailsHockeyYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, refresh);
        // A false result reports that no game details were loaded for the key.
        return (game != null);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // Rendering only happens when the view is shown and data has loaded; otherwise control
            // reaches the FAIL_GONE_RETRY return below.
            if (isShown() && game != null) {
                HockeyStarsYVO stars = game.getGameStars();

                // Missing or empty stars give FAIL_GONE_WAIT, a different status from the retry
                // returned on errors or missing data.
                if (stars == null || stars.size() <= 0) {
                    return RenderStatus.FAIL_GONE_WAIT;
                }

                // All three slots are visited whatever the stars' size. A slot whose star is null
                // has its section hidden by renderGameStar and gets no image or click listener.
                for (int i = 0; i < 3; i++) {
                    final GameStar star = stars.getGameStar(i);
                    renderGameStar(game, star, STAR_SECTIONS[i], STAR_IMAGES[i], STAR_NAMES[i], STAR_TEAMS[i], STAR_STATS[i]);

                    if (star != null) {
                        ImageView playerImage = (ImageView) findViewById(STAR_IMAGES[i]);
                        imgHelper.get().loadHeadshotCutoutImageAsync(star.getPlayerCsnId(), playerImage);

                        // The listener captures the final star but reads game from the field when
                        // tapped. A later reload therefore supplies the sport at click time.
                        playerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Failures while building or firing the player-page intent are
                                // logged, so a tap cannot throw out of onClick.
                                try {
                                    Sport sport = game.getSport();
                                    PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(sport, star.getPlayerCsnId())
                                        .yahooPlayerId(star.getPlayerYahooIdFull(sport))
                                        .playerName(fmt.getPlayerFullName(star))
                                        .build();
                                    screenEventManager.get().firePlayerPageOpen(intent);
                                } catch (Exception e) {
                                    SLog.e(e);
                                }
                            }
                        });
                    }
                }

                return RenderStatus.SUCCESS;
            }
        }
        catch (Exception e) {
            // Any exception during rendering is logged and turned into FAIL_GONE_RETRY.
            SLog.e(e);
        }
        return RenderStatus.FAIL_GONE_RETRY;
    }

    /**
     * Fills or hides one star's section. The team text is the star's team abbreviation, looked up
     * by the star's away/home side on this game and passed through fmt.addParen.
     */
    private void renderGameStar(GameDetailsHockeyYVO game, GameStar star, int starSectionId, int starImageId, int starNameId, int starTeamId, int starStatId) {
        if (star != null) {
            ViewTK.setVisible(this, starSectionId);
            String name = fmt.getPlayerFullName(star);
            ViewTK.setText(this, starNameId, name);
            ViewTK.setText(this, starTeamId, fmt.addParen(game.getTeamNameAbbrev(star.getAwayHome())));
            // Null or empty stats are written as an empty string, which clears any text left from
            // an earlier render.
            ViewTK.setText(this, starStatId, StrUtl.isEmpty(star.getStats()) ? "" : star.getStats());
        } else {
            ViewTK.setGone(this, starSectionId);
        }
    }
}
