/*
 * Abstract box-score view that shows player stats for one side of a game, picked through a two-tab
 * away/home menu. Each constructor calls init, which inflates the layout, wires pull-to-refresh
 * and the menu, gets a StatsModule from the subclass, shows the loading overlay and starts the
 * first refresh. Every refresh runs an UpdateTask that asks the subclass for the box score through
 * getBoxScore. When it finishes, reRenderStats picks the stats for the side held in awayHome and
 * shows either the table or an unavailable message, and hideGrayMask then ends the refresh cycle.
 * A tab click changes awayHome, fades in a gray mask and fetches again, so awayHome is the state
 * shared between the menu and the render step.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.BaseRefreshingLayout;

/**
 * Baseclass for sub classes which represent game details components that are used to show the Box Score componenets which are
 * the stats for the game.
 */
public abstract class DefaultGameStatsComponent<StatsType extends GameStats> extends BaseGameDetailsComponent {

    /**
     * Its refresh cycle is closed by hideGrayMask after every task completion.
     */
    private BaseRefreshingLayout baseRefreshingLayout;

    private StatsModule<StatsType> statsModule;

    /**
     * Exposed to subclasses only through getWebDao.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    private DefaultTabbedMenu menu;

    /**
     * Root view of the stats module; it is hidden when the selected side has no stats and shown
     * again when it has some.
     */
    private View tables;

    //
    // State
    //
    private GameYVO game;
    /**
     * The first load shows the away team until the home tab, index 1, is chosen.
     */
    private AwayHome awayHome = AwayHome.AWAY;

    /**
     * Only the Activity constructor sets this; it is used when reporting init failures.
     */
    private Activity activity;

    public DefaultGameStatsComponent(Activity activity, GameYVO game) {
        super(activity);
        this.activity = activity;
        // Because init runs during this constructor, the subclass's buildStatsModule override is
        // called before the subclass's own field initializers and constructor body have run.
        init(game);
    }

    public DefaultGameStatsComponent(Context context, AttributeSet attrs, int defStyle, GameYVO game) {
        super(context, attrs, defStyle);
        init(game);
    }

    public DefaultGameStatsComponent(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        init(game);
    }

    /**
     * Inflates the views, sets up the away/home menu and the stats tables, then starts loading the box score.
     */
    private void init(GameYVO game) {
        try {
            this.game = game;
            // Inflated with no parent and attached through addView once the refresh listener is
            // set.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.game_details_stats, null);
            baseRefreshingLayout = (BaseRefreshingLayout) ViewTK.findViewById(layout, R.id.game_details_refresh_layout);
            baseRefreshingLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						DefaultGameStatsComponent.this.onRefresh();
					} catch (Exception e) {
						SLog.e(e);
					}
				}
			});

            addView(layout);

            // show the menu, with the away/home team
            try {
                menu = new DefaultTabbedMenu(getSportacularActivity()) {
                    @Override
                    public void onClick(int index, View v) {
                        super.onClick(index, v);
                        // Index 1 maps to HOME and any other index maps to AWAY, matching the
                        // away-then-home label order passed to render.
                        if (index == 1) {
                            DefaultGameStatsComponent.this.awayHome = AwayHome.HOME;
                        } else {
                            DefaultGameStatsComponent.this.awayHome = AwayHome.AWAY;
                        }
                        // The mask covers the old table while the other side loads, and
                        // hideGrayMask removes it when the task completes.
                        DefaultGameStatsComponent.this.showGrayMask();
                        DefaultGameStatsComponent.this.onRefresh();
                    }
                };
                // First rendered with the generic away/home strings, then rendered again below
                // with the game's actual teams.
                menu.render(getResources().getString(R.string.away_team), getResources().getString(R.string.home_team));
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.LayoutAwayHome);
                linearLayout.addView(menu.getView());
            } catch (Exception ex) {
                // Wrapped so the outer catch handles it, which hides the loading overlay and
                // reports the error.
                throw new RuntimeException(ex);
            }

            try {
                menu.render(getGame().getAwayTeam(), getGame().getHomeTeam());
            }
            catch (Exception ex)
            {
                throw new RuntimeException(ex);
            }

            // Supplied by the subclass; its view becomes the tables shown or hidden by
            // reRenderStats.
            statsModule = buildStatsModule(getGame());
            tables = statsModule.getView();

            ViewGroup statsLayout = (ViewGroup)layout.findViewById(R.id.statsLayout);
            statsLayout.addView(tables);

            // The overlay stays up until reRenderStats or showUnavailMessage hides it.
            showLoadingMessage();

            onRefresh();
        } catch (Exception e) {
            // Any setup failure removes the overlay and hands the error to CoreExceptionHandler
            // along with the stored activity.
            hideLoading();
            CoreExceptionHandler.handleError(activity, e);
        }
    }

    private GameYVO getGame() {
        return game;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A new task is created for every refresh, and each one writes its result back into this
        // component.
        UpdateTask task = new UpdateTask(this);
        task.execute();
    }

    // re-render the table to display the stats
    private void reRenderStats(HasPlayerStats<StatsType> boxScore) {
         if (statsModule != null && boxScore != null) {
             // For example, after the tab at index 1 is tapped, awayHome is HOME, so the home
             // team's player stats are rendered.
             StatsType gameStats = boxScore.getPlayerStats(awayHome);
             // With empty stats, showUnavailMessage also hides the loading overlay, so only the
             // message remains visible.
             if (gameStats.isEmpty()) {
                 showUnavailMessage();
                 tables.setVisibility(GONE);
             } else {
                 hideMessage();
                 hideLoading();
                 tables.setVisibility(VISIBLE);
                 statsModule.renderPlayerStats(gameStats);
             }
         }
    }

    protected void showGrayMask() {
        final View statsRoot = ViewFinder.find(this, R.id.grayMask);
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_anim);
        statsRoot.setVisibility(View.VISIBLE);
        statsRoot.startAnimation(fadeInAnimation);
    }

    protected void hideGrayMask() {
        // Runs from the task's finally block, so the pull-to-refresh indicator ends after every
        // load, including failed ones.
        baseRefreshingLayout.onRefreshCycleComplete();
        final View statsRoot = ViewFinder.find(this, R.id.grayMask);
        // The fade-out runs only if the mask is visible, so the initial load, which never shows
        // the mask, skips the animation.
        if (statsRoot.getVisibility() == VISIBLE) {
            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_anim);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set at the end of the animation so the mask stays visible while it
                    // fades.
                    statsRoot.setVisibility(GONE);
                }
            });
            statsRoot.startAnimation(fadeOutAnimation);
        }
    }

    public void showLoadingMessage() {
        try
        {
            // Hides any earlier message so only the loading overlay shows; failures to find the
            // views are logged, not thrown.
            ViewFinder.find(this, R.id.emptyText).setVisibility(GONE);
            View loading = ViewFinder.find(this, R.id.loadingOverlay);
            loading.setVisibility(VISIBLE);
        }
        catch (Exception ex)
        {
            SLog.e(ex);
        }
    }

    public void showUnavailMessage() {
        try
        {
            // Hides the overlay so the message replaces the spinner.
            ViewFinder.find(this, R.id.loadingOverlay).setVisibility(GONE);

            TextView text = (TextView) ViewFinder.find(this, R.id.emptyText);
            text.setText(getResources().getString(R.string.gamestats_unavail));
            text.setVisibility(VISIBLE);
        }
        catch (Exception ex)
        {
            SLog.e(ex);
        }
    }

    public void hideMessage() {
        ViewFinder.find(this, R.id.emptyText).setVisibility(GONE);
    }

    public void hideLoading() {
        ViewFinder.find(this, R.id.loadingOverlay).setVisibility(GONE);
    }

    /**
     * Called once, from init.
     */
    protected abstract StatsModule<StatsType> buildStatsModule(GameYVO game);

    /**
     * Called from the task's doInBackground step; returning null leads to the unavailable message,
     * and a thrown exception is logged and also shows that message.
     */
    protected abstract HasPlayerStats<StatsType> getBoxScore(GameYVO game) throws Exception;

    public static class UpdateTask<StatsType extends GameStats> extends SimpleProgressTask {

        private final DefaultGameStatsComponent<StatsType> comp;
        /**
         * Written in doInBackground and read in onPostExecute.
         */
        private HasPlayerStats<StatsType> boxScore;

        public UpdateTask(DefaultGameStatsComponent<StatsType> comp) {
            super(comp.getContext());
            this.comp = comp;
        }

        @Override
        protected void doInBackground() throws Exception {
            boxScore = comp.getBoxScore(comp.getGame());
        }

        @Override
        protected void onPostExecute(Exception exception) {
            try {
                if (exception != null) {
                    // Rethrown so a single catch handles both a background failure and a failure
                    // while rendering, logging it and showing the unavailable message.
                    throw exception;
                }

                if (boxScore != null) {
                    comp.reRenderStats(boxScore);
                } else {
                    comp.showUnavailMessage();
                }

            } catch (Exception e) {
                SLog.e(e);
                comp.showUnavailMessage();
            } finally {
                // Always runs, so the mask and the refresh cycle end whether rendering succeeded
                // or not.
                comp.hideGrayMask();
            }
        }
    }

    /**
     * Gives subclasses the lazily resolved WebDao.
     */
    protected WebDao getWebDao() {
        return webDao.get();
    }
}
