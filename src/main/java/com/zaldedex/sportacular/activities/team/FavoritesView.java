/*
 * Shows the games of the user's favorite teams in a pager with Past, Today and Upcoming game-list
 * pages plus a fourth news page, or an empty-state component when there are no favorites. On
 * attach it builds one SeparatedGamesListComponent per FavoritesTab and registers each with the
 * inner pager adapter. Each refresh starts two RefreshTasks per favorite team, one with a count of
 * 2 and one with -2, and both add their results into the shared games set. A counter set to the
 * number of tasks drops as each task finishes or is cancelled, and when it reaches zero
 * updateGames sorts the collected games by day and renders every page.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoritesView extends BaseLinearLayout implements IRefreshableView {
    private static final String NEWS_FRAGMENT_TAG = "news_frag";
    /**
     * Pager position of the news page, right after the three FavoritesTab pages, so positions 0 to
     * 2 map to tab ordinals and 3 is news.
     */
    public static final int NEWS_TAB_INDEX = 3;

    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);

    /**
     * Number of RefreshTasks still outstanding in the current refresh: doRefresh sets it to two
     * per team, each task's onPostExecute or onCancelled lowers it, and updateGames runs once it
     * reaches zero or below.
     */
    private int mrestCallCounter = 0;
    /**
     * Blocks overlapping refreshes; it is set only when at least one task was started and cleared
     * in updateGames, so with no favorites the next refresh can run at once.
     */
    private boolean isRefreshing = false;
    /**
     * Collects games from every task of one refresh; it is synchronized because tasks add to it
     * from doInBackground, and as a Set it keeps an equal game returned by both tasks of a team
     * only once.
     */
    private final Set<GameMVO> games;
    /**
     * Weak references let onDetachedFromWindow cancel tasks that are still alive without this list
     * keeping finished tasks reachable.
     */
    private final List<WeakReference<RefreshTask>> tasks;
    private EmptyFavoritesModuleComponent2 emptyComp;
    private final ViewPager pager;
    private final FavoritesPagerAdapter adapter;
    private final SlidingTabLayout tabs;
    private final FrameLayout emptyFrame;
    /**
     * Start-page id passed by the caller; getItemIndexFromGlobalTabId compares it with a single
     * value.
     */
    private int defaultTabId;

    public FavoritesView(Context context, int defaultTabId) {
        super(context, null);
        // Inflated with attachToRoot true, so the findViewById calls below find the pager, tab
        // strip and empty container inside this view; this has to come first.
        LayoutInflater.from(context).inflate(R.layout.faves_pager_mm, this, true);
        games = Collections.synchronizedSet(new HashSet<GameMVO>());
        tasks = Lists.newArrayList();
        pager = (ViewPager) findViewById(R.id.pager);
        // Starts with no components; onAttachedToWindow registers one per tab before the pager
        // uses it.
        adapter = new FavoritesPagerAdapter();
        tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        emptyFrame = (FrameLayout) findViewById(R.id.empty_container);
        this.defaultTabId = defaultTabId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // add the component shown when there are no favorites
        emptyComp = new EmptyFavoritesModuleComponent2(sActivity.get());
        // Activated through the activity's manager component before its view is placed;
        // onDetachedFromWindow destroys it, and a new one is built on each attach.
        sActivity.get().getMgrComp().activate(emptyComp);
        // Drops the view left by an earlier attach, so repeated attaches don't stack empty
        // components.
        emptyFrame.removeAllViews();
        emptyFrame.addView(emptyComp.getViewWrapper());

        // Pull-to-refresh in any page calls doRefresh on this view, which does nothing while a
        // refresh is running.
        for (FavoritesTab tab : FavoritesTab.values()) {
            SeparatedGamesListComponent comp = new SeparatedGamesListComponent(sActivity.get(), new ScoresComponent.OnRefreshCallback() {
                @Override
                public void onRefresh() {
                    try {
                        FavoritesView.this.doRefresh();
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }, true);
            // Shows the loading text until updateGames renders real results.
            comp.renderLoading();
            // Only TODAY keeps section headers; PAST and UPCOMING hide them and show dates
            // instead.
            comp.getAdapter().setHeadersHidden(!tab.getShowHeaders());
            comp.getAdapter().setShowDate(tab.getShowDate());
            if (tab.equals(FavoritesTab.PAST)) {
                // The PAST page asks its adapter to reverse the game order.
                comp.getAdapter().setGamesOrderingReverse(true);
            }
            // The map is keyed by tab, so a repeated attach replaces each page's component rather
            // than adding more.
            adapter.add(tab, comp);
        }

        // The adapter is set before setCurrentItem so that there are pages to select.
        pager.setAdapter(adapter);
        pager.setCurrentItem(getItemIndexFromGlobalTabId());
        tabs.setViewPager(pager);

        // Visibility reflects the favorites at attach time; doRefresh checks them again on each
        // refresh.
        if (faveService.get().getFavorites().isEmpty()) {
            showEmptyPage();
        } else {
            showFavesPager();
        }
    }

    /**
     * Returns TODAY's ordinal, 1, by default, or NEWS_TAB_INDEX for the one matching id.
     */
    private int getItemIndexFromGlobalTabId() {
        int itemIndex = FavoritesTab.TODAY.ordinal();
        // tab id 5 opens the news tab
        if (defaultTabId == 5) {
            itemIndex = NEWS_TAB_INDEX;
        }
        return itemIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Entries whose task has already been collected return null and are skipped.
        for (WeakReference<RefreshTask> taskReference : tasks) {
            RefreshTask task = taskReference.get();
            if (task != null) {
                task.cancel(true);
            }
        }
        emptyComp.destroy();
    }

    @Override
    protected void onShown(boolean firstTime) {
        super.onShown(firstTime);
        // Runs on every showing, the first included; an in-progress refresh makes it a no-op.
        doRefresh();
    }

    @Override
    public void doRefresh() {
        // A second call while tasks are outstanding does nothing, so a pull-to-refresh during
        // loading doesn't start a duplicate batch.
        if (!isRefreshing) {
            try {
                // Clears the previous refresh's results before the new tasks add to the set.
                games.clear();
                Set<TeamMVO> teams = faveService.get().getFavorites();
                // Two tasks per team: with 3 favorites the counter starts at 6, and the sixth task
                // to finish triggers updateGames.
                mrestCallCounter = teams.size() * 2;
                if (teams.isEmpty()) {
                    showEmptyPage();
                } else {
                    showFavesPager();
                }

                for (TeamMVO team : teams) {
                    // A positive count asks for upcoming games and a negative one for past games;
                    // RefreshTask.doInBackground picks which game to keep based on the sign.
                    RefreshTask refreshTask = new RefreshTask(sActivity.get(), this, team, 2);
                    RefreshTask refreshTask2 = new RefreshTask(sActivity.get(), this, team, -2);
                    tasks.add(new WeakReference<>(refreshTask));
                    tasks.add(new WeakReference<>(refreshTask2));
                    refreshTask.execute();
                    refreshTask2.execute();

                }
                // With no teams no task runs, so isRefreshing stays false and the pages keep their
                // last content behind the empty page.
                if (!teams.isEmpty()) {
                    isRefreshing = true;
                }
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }
    }

    /**
     * Clears the refresh flag and the task list before sorting, so a later refresh can start even
     * if the sorting below throws.
     */
    private void updateGames() {
        isRefreshing = false;
        tasks.clear();
        try {
            // Separate games that are past, today and upcoming
            Set<GameMVO> pastGames = Sets.newHashSet();
            Set<GameMVO> todayGames = Sets.newHashSet();
            Set<GameMVO> upcomingGames = Sets.newHashSet();
            for (GameMVO game : games) {
                // Both today and each start time are floored with DateUtil.floorDay, so a game is
                // sorted by its day alone: any game yesterday goes to PAST and any game later
                // today goes to TODAY.
                Date gameDate = DateUtil.floorDay(new Date());
                Date gameDateFloored = DateUtil.floorDay(game.getStartTime());
                if (gameDateFloored.before(gameDate)) {
                    pastGames.add(game);
                } else if (gameDateFloored.after(gameDate)) {
                    upcomingGames.add(game);
                } else if (gameDateFloored.equals(gameDate)) {
                    todayGames.add(game);
                }
            }
            adapter.updateGames(FavoritesTab.PAST, Lists.newArrayList(pastGames));
            adapter.updateGames(FavoritesTab.TODAY, Lists.newArrayList(todayGames));
            adapter.updateGames(FavoritesTab.UPCOMING, Lists.newArrayList(upcomingGames));
            // The overridden notifyDataSetChanged pushes each tab's stored list into its
            // component.
            adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            SLog.e(ex);
        }
        // Reported after every completed refresh, whether or not the rendering above succeeded.
        startupTimer.get().scoresRenderCalled(Sport.FAV, true, false, false);
    }

    /**
     * Exactly one of the empty container or the tab strip with pager is visible after either
     * method.
     */
    private void showEmptyPage() {
        emptyFrame.setVisibility(VISIBLE);
        tabs.setVisibility(GONE);
        pager.setVisibility(GONE);
    }

    private void showFavesPager() {
        emptyFrame.setVisibility(GONE);
        tabs.setVisibility(VISIBLE);
        pager.setVisibility(VISIBLE);
    }

    /**
     * Declaration order is the page order, PAST at 0, TODAY at 1, UPCOMING at 2; getTabByPosition
     * and the default start page depend on it.
     */
    private enum FavoritesTab {
        PAST(R.string.past_label, false, true),
        TODAY(R.string.today_label, true, false),
        UPCOMING(R.string.upcoming_label, false, true);

        private int titleRes;
        private boolean showHeaders;
        private boolean showDate;

        private FavoritesTab(int titleRes, boolean showHeaders, boolean showDate) {
            this.titleRes = titleRes;
            this.showHeaders = showHeaders;
            this.showDate = showDate;
        }

        public static FavoritesTab getTabByPosition(int position) {
            // Positions past the last constant throw, so callers test for NEWS_TAB_INDEX first.
            return values()[position];
        }

        public int getTitleRes() {
            return titleRes;
        }

        public boolean getShowHeaders() {
            return showHeaders;
        }

        public boolean getShowDate() {
            return showDate;
        }
    }

    /**
     * Each page object is the page's view itself, which isViewFromObject relies on; game pages
     * reuse the components registered through add.
     */
    private class FavoritesPagerAdapter extends PagerAdapter {

        // store the component for each tab
        private final HashMap<FavoritesTab, SeparatedGamesListComponent> mapTabToGames = Maps.newHashMap();

        // games to render for each tab
        private final HashMap<FavoritesTab, List<GameMVO>> compGameState = Maps.newHashMap();

        public void add(FavoritesTab tab, SeparatedGamesListComponent comp) {
            mapTabToGames.put(tab, comp);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string;
            // Position 3 is handled before getTabByPosition, which has no constant for it.
            if (position == NEWS_TAB_INDEX) {
                string = getContext().getString(R.string.news_label);
            } else {
                FavoritesTab tab = FavoritesTab.getTabByPosition(position);
                string = getContext().getString(tab.getTitleRes());
            }
            return string;
        }

        @Override
        public int getCount() {
            // add 1 for news
            return FavoritesTab.values().length + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // use this method to create the tab component
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // The news page gets a new container and fragment each time it is instantiated, while
            // game pages reuse their component's view.
            if (position == NEWS_TAB_INDEX) {
                view = addNewsFrag();
            } else {
                FavoritesTab tab = FavoritesTab.getTabByPosition(position);
                SeparatedGamesListComponent component = mapTabToGames.get(tab);
                view = component.getView();
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            View view = (View) obj;
            ((ViewPager) collection).removeView(view);

            // Removing the news page also removes the fragment under NEWS_FRAGMENT_TAG, so the
            // next addNewsFrag starts with no fragment under that tag.
            if (position == NEWS_TAB_INDEX) {
                FragmentManager fragMgr = sActivity.get().getSupportFragmentManager();
                Fragment oldFrag = fragMgr.findFragmentByTag(NEWS_FRAGMENT_TAG);
                if (oldFrag != null) {
                    fragMgr.beginTransaction().remove(oldFrag).commit();
                }
            }
        }

        /**
         * The container gets a fixed id before the transaction targets it. The commit is carried
         * out later, after instantiateItem has added the container to the pager. The view is
         * returned even when adding the fragment fails.
         */
        private View addNewsFrag() {
            LinearLayout view = new LinearLayout(sActivity.get());
            view.setId(R.id.news_frag_container);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            try {
                Set<TeamMVO> teams = faveService.get().getFavorites();
                // The news fragment receives the id of every current favorite team, read at the
                // time the page is created.
                List<String> teamIds = Lists.newArrayList(Iterables.transform(teams, TeamMVO.TO_YahooIdFull));
                String[] teamIdsArray = teamIds.toArray(new String[teamIds.size()]);
                FragmentManager fragMgr = sActivity.get().getSupportFragmentManager();
                FragmentTransaction transaction = fragMgr.beginTransaction();
                SportacularDoublePlayFragment doublePlayFrag = SportacularDoublePlayFragment.newTeamNewsInstance(false, teamIdsArray);
                transaction.add(R.id.news_frag_container, doublePlayFrag, NEWS_FRAGMENT_TAG);
                transaction.commit();
            } catch (Exception ex) {
                SLog.e(ex);
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Each registered component renders its stored list; a tab with no stored list gets
            // null and shows the no-games text, and a failure in one tab is logged without
            // stopping the others.
            for (FavoritesTab tab : mapTabToGames.keySet()) {
                try {
                    SeparatedGamesListComponent comp = mapTabToGames.get(tab);
                    comp.updateAndRenderGames(compGameState.get(tab), null);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }

        /**
         * Only stores the list; nothing renders until notifyDataSetChanged.
         */
        public void updateGames(FavoritesTab tab, List<GameMVO> games) {
            compGameState.put(tab, games);
        }
    }

    /**
     * refresh task
     */
    public static class RefreshTask extends SportacularActivity.TitleProgressTask<SportacularActivity, Void, Void, List<GameMVO>> {
        private final Lazy<TeamWebDao> teamWebDao = Lazy.attain(this, TeamWebDao.class);
        private final TeamMVO team;
        /**
         * Weak so a running task doesn't keep a detached view alive; each callback checks it for
         * null.
         */
        private final WeakReference<FavoritesView> view;
        /**
         * Signed count passed to getNextXGamesForTeam: positive keeps the first game and negative
         * the last one when none is today.
         */
        private final int numNextGames;

        public RefreshTask(SportacularActivity sActivity, FavoritesView comp, TeamMVO team, int numNextGames) {
            super(sActivity);
            this.view = new WeakReference<>(comp);
            this.team = team;
            this.numNextGames = numNextGames;
        }

        /**
         * True when any game's floored start date equals today's floored date.
         */
        private boolean hasGameToday(List<GameMVO> games) {
            Date today = DateUtil.floorDay(new Date());
            for (GameMVO game : games) {
                Date gameDateFloored = DateUtil.floorDay(game.getStartTime());
                if (gameDateFloored.equals(today)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected List<GameMVO> doInBackground(Map<String, Object> results) throws Exception {
            List<GameMVO> gamesToAdd = null;

            try {
                // A null team or a collected view skips the fetch and falls through to
                // cancel(false) with an empty list.
                if (team == null) {
                    return null;
                }
                final FavoritesView favesView = view.get();
                if (favesView != null) {
                    gamesToAdd = Lists.newArrayList();
                    List<GameMVO> games = teamWebDao.get().getNextXGamesForTeam(team, numNextGames);
                    // Example: two upcoming games, tomorrow and in three days, keep only the first
                    // element; if either falls today, both are added so the TODAY page can show
                    // them.
                    if (games.size() > 0) {
                        // if there is a game today, add all games (for tabs display)
                        if (hasGameToday(games)) {
                            gamesToAdd.addAll(games);
                        }
                        // else, make sure we only add the next game or most recent game
                        else {
                            // For a negative count the last element is kept, which the comment
                            // below treats as the most recent game.
                            if (numNextGames > 0) {
                                // if in future, get next game
                                gamesToAdd.add(games.get(0));
                            } else {
                                // if in past, get most recent
                                gamesToAdd.add(games.get(games.size() - 1));
                            }
                        }
                    }
                    // Written from doInBackground into the synchronized set; the set is read only
                    // in updateGames after the counter reaches zero.
                    favesView.games.addAll(gamesToAdd);
                    return gamesToAdd;
                }
            } catch (Exception ex) {
                SLog.e(ex);
            }
            // Marks the task cancelled, which onPostExecute checks before calling updateGames.
            cancel(false);
            gamesToAdd = Collections.emptyList();
            return gamesToAdd;
        }

        @Override
        protected void onCancelled(Map<String, Object> results, AsyncPayload<List<GameMVO>> payload) {
            super.onCancelled(results, payload);
            // No matter what, we should always drop the rest call count.
            final FavoritesView favesComp = view.get();
            if (favesComp != null) {
                favesComp.mrestCallCounter--;
                if (favesComp.mrestCallCounter <= 0) {
                    favesComp.updateGames();
                }
            }
        }

        @Override
        protected void onPostExecute(Map<String, Object> results, AsyncPayload<List<GameMVO>> payload) {
            try {
                final FavoritesView favesComp = view.get();
                // If the view is gone nothing is counted, but the finally below still runs the
                // superclass handling.
                if (favesComp == null) {
                    return;
                }

                // No matter what, we should always drop the rest call count.
                favesComp.mrestCallCounter--;

                // Skip the update if this task was cancelled.
                if (!isCancelled()) {
                    // Once last async completes, update data.
                    if (favesComp.mrestCallCounter <= 0) {
                        favesComp.updateGames();
                    }
                }
            } finally {
                super.onPostExecute(results, payload);
            }
        }
    }
}
