/*
 * Builds a team header view in two stages. render first draws the team name, rank, record,
 * favorite star, logo and cover image straight away. It then loads the team's previous, current
 * and next games in a background task, fills a mini schedule from them and enables the favorite
 * toggle. render stores team, sport and formatter, which the later callbacks read, so render must
 * come first. The completion listener runs when the cover image finishes or fails, or when
 * rendering fails, so it should be set before render is called.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ExceptionRunnable;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.widget.GameListRowRenderer;
import com.yahoo.citizen.android.ui.widget.GameViewPicker;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.StandingsMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;
import java.util.Map;

public class TeamInfoHeader320w extends BaseLinearLayout {
    /**
     * In the layout editor (isInEditMode) every handle except gameViewPicker is left null, so only
     * inflation works there.
     */
    private final Lazy<Sportacular> app;
    private final Lazy<SportacularActivity> activity;
    private final Lazy<GenericAuthService> auth;
    private final Lazy<FavoriteTeamsService> favesService;
    private final Lazy<SportFactory> sportFactory;
    private final Lazy<TeamWebDao> teamWebDao;
    private final Lazy<ImgHelper> imgHelper;
    private final Lazy<FunctionsV> functionsV;
    private final Lazy<GameViewPicker> gameViewPicker;

    /**
     * Set by render or by the background task, and read later by click handlers and the schedule
     * code.
     */
    private TeamMVO team;
    private Sport sport;
    private List<GameMVO> teamGames;
    /**
     * Optional; when null, completion is still processed but nobody is notified.
     */
    private Runnable onRenderComplete;
    private Formatter formatter;

    public TeamInfoHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.app = isInEditMode() ? null : Lazy.attain(this, Sportacular.class);
        this.activity = isInEditMode() ? null : Lazy.attain(this, SportacularActivity.class);
        this.auth = isInEditMode() ? null : Lazy.attain(this, GenericAuthService.class);
        this.favesService = isInEditMode() ? null : Lazy.attain(this, FavoriteTeamsService.class);
        this.sportFactory = isInEditMode() ? null : Lazy.attain(this, SportFactory.class);
        this.teamWebDao = isInEditMode() ? null : Lazy.attain(this, TeamWebDao.class);
        this.imgHelper = isInEditMode() ? null : Lazy.attain(this, ImgHelper.class);
        this.functionsV = isInEditMode() ? null : Lazy.attain(this, FunctionsV.class);
        this.gameViewPicker = Lazy.attain(this, GameViewPicker.class);

        setOrientation(LinearLayout.VERTICAL);

        // Inflates the header layout into this view as its children, so the findViewById calls
        // below search this view.
        inflate(context, R.layout.team_info_header, this);

    }

    public void render(final TeamMVO team) {

        try {
            // A null team throws here and falls into the outer catch, which hides the header
            // through drawUiFail.
            Preconditions.checkNotNull(team);

            this.team = team;
            this.sport = activity.get().getSport();
            // The formatter comes from the config of the team's own sport, while sport comes from
            // the hosting activity.
            this.formatter = sportFactory.get().getConfig(team.getSomeSport()).getCompFactory().getFormatter(getContext());

            // add the header (shows immediately)
            initTeamHeader();

            // async load everything else
            AsyncTaskSafe<List<GameMVO>> task = new AsyncTaskSafe<List<GameMVO>>() {

                // The games are fetched by the team's csnid; any exception is carried in the reply
                // instead of being thrown here.
                @Override
                protected List<GameMVO> doInBackground(Map<String, Object> flags) throws Exception {
                    // load the team's previous, current and next games
                    return teamWebDao.get().getPrevCurrNextGame(team.getCsnid());
                }

                @Override
                protected void onPostExecute(Map<String, Object> flags, AsyncPayload<List<GameMVO>> reply) {
                    try {
                        // call this guy - he'll throw any exceptions that were bound
                        // to the reply
                        reply.rethrowIfHasException();

                        // teamGames must be assigned before initMiniSchedule, which iterates it.
                        teamGames = reply.getData();

                        // The favorite star only responds once the games load has succeeded; if it
                        // fails, the star shows the current state but ignores clicks.
                        setupFavClick();

                        initMiniSchedule();
                    } catch (Exception e) {
                        SLog.e(e);
                        // Logs the exception bound to the reply, not the local e, which may be the
                        // same one after rethrow.
                        drawUiFail(team, reply.getException());
                    }

                }
            };
            task.execute();

        } catch (Exception e) {
            drawUiFail(team, e);
        }

    }

    public void setOnRenderCompleteListener(Runnable onRenderComplete) {
        this.onRenderComplete = onRenderComplete;
    }

    /**
     * Hides the header, logs the cause, then goes through the usual completion path so the
     * listener is still notified.
     */
    protected void drawUiFail(TeamMVO team, Exception e) {
        setVisibility(View.GONE);
        SLog.e(e);
        onRenderComplete(e);
    }

    /**
     * Can be reached from both image callbacks, the image-setup catch and drawUiFail, so the
     * listener may run more than once for a single render.
     */
    private void onRenderComplete(Exception e) {
        setVisible();
        if (onRenderComplete != null)
            onRenderComplete.run();
    }

    private void initTeamHeader() {
        int height = ViewTK.getScreenHeightInPx(getContext());
        // With a 1366px-tall screen, the cover target height below is (int)(1366 * 0.35) = 478px,
        // with the fraction dropped.
        int width = ViewTK.getScreenWidthInPx(getContext());

        // set team info header height to use 35% of the device's height. Note: we will leave the
        // teamImage size to scale but the bg image is set at a fixed height
        final int teamInfoHeaderHeightPx = (int) (height * 0.35);

        ((TextView) findViewById(R.id.teamName)).setText("");
        ((TextView) findViewById(R.id.teamStatus)).setText("");

        // Figure out if this team is a favorite
        drawFavorite(isFav(team));

        // IMAGE
        try {
            // The logo loads on its own, independently of the cover image and of completion
            // reporting.
            imgHelper.get().loadTeamImageAsync(team.getCsnid(), (ImageView) findViewById(R.id.teamImage), true, R.dimen.spacing_teamImage_9x);

            final ImageView overlay = (ImageView) findViewById(R.id.team_info_header_bgimage_overlay);
            String bgImageUrl = imgHelper.get().getTeamCoverImageUrl(team.getCsnid());
            final ImageView bgImageView = (ImageView) findViewById(R.id.team_info_header_bgimage);

            // Cleared first so a previous team's cover does not show while the new one loads.
            bgImageView.setImageDrawable(null);

            // The cover is fitted to screen width by 35% of screen height, cached for thirty days
            // and stored as JPEG. Both outcomes report completion with no exception.
            imgHelper.get().loadBitmapAsyncFitSpace(bgImageUrl, bgImageView, ImgHelper.ImageCachePolicy.THIRTY_DAYS, width,
                    teamInfoHeaderHeightPx, Bitmap.CompressFormat.JPEG, true, new ImgHelper.BitmapTaskFinished() {
                        @Override
                        public void onLoadSuccess(ImageView iv, Bitmap finalBmp) {
                            // we're done here
                            onRenderComplete(null);
                        }

                        @Override
                        public void onLoadFail(ImageView iv) {
                            // On failure both the cover and its overlay are hidden, so the header
                            // shrinks to its other content.
                            iv.setImageDrawable(null);
                            iv.setVisibility(GONE);
                            overlay.setVisibility(GONE);
                            // we're done though
                            onRenderComplete(null);
                        }
                    });
        } catch (Exception e) {
            // Completion is reported with the error, but the catch does not return, so the name,
            // rank and record below are still drawn.
            SLog.e(e, "unable to load team image: %s", team);
            onRenderComplete(e);
        }

        ViewTK.setText(this, R.id.teamName, team.getName());
        // Standings are looked up for the activity's sport. Without them, rank and status stay as
        // the layout and the blanking above left them.
        StandingsMVO stdng = team.getStandingsForSport(activity.get().getSport());
        if (stdng != null) {
            String thisTeamRank = formatter.toRank(stdng);
            // The rank view is only made visible when the formatted rank is non-empty; otherwise
            // it keeps its layout visibility.
            if (StrUtl.isNotEmpty(thisTeamRank)) {
                ViewTK.setVisible(this, R.id.teamRank);
                ViewTK.setText(this, R.id.teamRank, thisTeamRank);
            }

            ViewTK.setText(this, R.id.teamStatus, formatter.toRecord(stdng, sport, null));
        }
    }

    private void initMiniSchedule() {
        // Devices for which hasLimitedStack is true skip the schedule entirely and only log a
        // warning.
        if (functionsV.get().hasLimitedStack()) {
            SLog.w("degraded experience - hiding mini schedule");
        } else {
            ViewGroup schedule = null;
            try {
                schedule = (ViewGroup) findViewById(R.id.team_info_header_miniSchedule);

                // Cleared before adding rows so a repeated render does not duplicate games. If any
                // row throws, the catch clears again so no partial schedule is left.
                schedule.removeAllViews();
                for (GameMVO game : teamGames) {
                    addGameToMiniSchedule(schedule, game);
                }
            } catch (Exception ex) {
                SLog.e(ex);
                if (schedule != null) {
                    schedule.removeAllViews();
                }
            }
        }
    }

    private void addGameToMiniSchedule(ViewGroup schedule, final GameMVO game) {
        // Null entries in the game list are skipped.
        if (game != null) {
            // A renderer is picked for each game, so different game types can draw different rows.
            GameListRowRenderer renderer = gameViewPicker.get().getRenderer(game);
            View prevGameDetailView = renderer.renderGameView(game, team, null, this, true, false);
            setOnTeamGameClickedListener(prevGameDetailView, game);
            schedule.addView(prevGameDetailView);
        }
    }

    /**
     * Tapping a schedule row opens the game's tab screen through the app; a null game makes the
     * tap do nothing.
     */
    protected void setOnTeamGameClickedListener(View currOrNextGame, final GameMVO prevGame) {
        currOrNextGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevGame != null) {
                    DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(prevGame, sportFactory.get());
                    app.get().startActivity(activity.get(), intent);
                }
            }
        });
    }

    /**
     * On a tap the star is redrawn flipped at once, then the change is saved through the favorites
     * service. doAfter starts alert sync on success. On failure it redraws the star from the
     * service's state and, for bad credentials, asks for a Yahoo sign-in again.
     */
    private void setupFavClick() {
        try {
            ViewFinder.find(this, R.id.favImage).setOnClickListener(new View.OnClickListener() {
                public void onClick(View b) {
                    try {
                        // draw and process click on gui thread
                        drawFavorite(!isFav(team));

                        // actual save
                        ExceptionRunnable doAfter = new ExceptionRunnable() {
                            @Override
                            public void run(Exception e) {
                                if (e == null) {
                                    AlertSyncService.startService(app.get(), false);
                                } else {
                                    SLog.w("saving favorite failed, resetting to %s", isFav(team));
                                    drawFavorite(isFav(team));
                                    if (e instanceof BadYahooCredentialsException) {
                                        try {
                                            auth.get().renewYahooAuth();
                                        } catch (Exception ae) {
                                            SLog.e(ae, "failed to bring up yahoo auth");
                                        }
                                    }
                                }
                            }
                        };
                        // The choice uses the service's stored state, not the icon just drawn, so
                        // a tap always requests the opposite of what the service holds.
                        if (favesService.get().isFavorite(team)) {
                            favesService.get().removeFavorite(team, doAfter, getContext());
                        } else {
                            favesService.get().addFavorite(team, doAfter, getContext());
                        }
                    } catch (Exception e) {
                        // A synchronous failure shows a toast and logs the error.
                        Toast.makeText(getContext(), getResources()
                                .getString(R.string.fail_save_fave), Toast.LENGTH_LONG)
                                .show();
                        SLog.e(e);
                    }
                }
            });
        } catch (Exception ieo) {
            SLog.e("Looks like R.id.favImage was not found");
        }
    }

    private boolean isFav(TeamMVO team) {
        // Asks the favorites service each time rather than caching, so the icon can be redrawn
        // from the current stored state.
        return favesService.get().isFavorite(team);
    }

    private void drawFavorite(boolean setFav) {

        try {
            // Errors are swallowed so that a missing favImage never breaks header rendering.
            ImageView fav = (ImageView) ViewFinder.find(this, R.id.favImage);
            if (setFav) {
                fav.setImageResource(R.drawable.icon_favorite_active);
            } else {
                fav.setImageResource(R.drawable.icon_favorite_inactive);
            }
        } catch (Exception e) {
            SLog.e(e);
            // gui wasn't initialized or favImage wasn't found
        }
    }
}
