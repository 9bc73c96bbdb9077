/*
 * Creates DoublePlay news-stream fragments filtered by league, teams or player, and customizes the
 * stream's card types and header. Every factory goes through createFragment, which starts
 * DoublePlay and stores the CategoryFilters and a first-item flag in the arguments.
 * getNewsAdapterViews later reads that flag to build the card list. A header passed to
 * addCustomHeaderView is held until onActivityCreated has run, then forwarded to the base class;
 * onDetach closes that window again.
 */
package com.yahoo.citizen.android.core.frag;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.common.SLog;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.fragment.DoublePlayFragment;
import com.yahoo.doubleplay.manager.StreamAdsThemeHelper;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.stream.BeforeAfterDoublePlayCard;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.HeroDoublePlayCard;
import com.yahoo.doubleplay.view.stream.PollDoublePlayCard;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.news.SportacularGalleryDoublePlayCard;
import com.yahoo.mobile.ysports.news.SportacularThumbDoublePlayCard;
import com.yahoo.mobile.ysports.news.SportacularVideoDoublePlayCard;
import com.yahoo.mobile.ysports.news.SportsFirstItemDoublePlayCard;

import java.util.Arrays;
import java.util.List;

public class SportacularDoublePlayFragment extends DoublePlayFragment {

    private static final String KEY_IS_FIRST_ITEM_CUSTOM_VIEW = "KEY_IS_FIRST_ITEM_CUSTOM_VIEW";

    /**
     * Same as the five-argument form with no custom first-item card.
     */
    public static SportacularDoublePlayFragment createLeagueNewsDoublePlayFragment(SportacularActivity activity, int parentViewId, String fragmentTag,
                                                                                   String leagueId) {
        return createLeagueNewsDoublePlayFragment(activity, parentViewId, fragmentTag, leagueId, false);
    }

    public static SportacularDoublePlayFragment createLeagueNewsDoublePlayFragment(SportacularActivity activity, int parentViewId, String fragmentTag,
                                                                                   String leagueId, boolean customHeaderView) {
        // The commit is asynchronous, so the returned fragment is not yet attached when this
        // method returns. parentViewId must name a container in the activity's layout.
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final SportacularDoublePlayFragment currentFragment = newLeagueNewsInstance(false, leagueId, customHeaderView);
        fragmentTransaction.add(parentViewId, currentFragment, fragmentTag);
        fragmentTransaction.commit();
        return currentFragment;
    }

    public static SportacularDoublePlayFragment newLeagueNewsInstance(boolean isVideoOnly, String leagueId, boolean customHeaderView) {
        final CategoryFilters categoryFilter = CategoryFilters.CategoryFiltersFactory.createCategoryFilterForLeague(leagueId, isVideoOnly);
        return createFragment(categoryFilter, customHeaderView);
    }

    public static SportacularDoublePlayFragment newTeamNewsInstance(boolean isVideoOnly, String... teamIds) {
        // The varargs become a fixed list, and passing no ids gives an empty team list to the
        // filter.
        return createFragment(CategoryFilters.CategoryFiltersFactory.createCategoryFilterForTeams(Arrays.asList(teamIds), isVideoOnly), false);
    }

    public static SportacularDoublePlayFragment newPlayerNewsInstance(boolean isVideoOnly, String playerId) {
        return createFragment(CategoryFilters.CategoryFiltersFactory.createCategoryFilterForPlayers(playerId, isVideoOnly), false);
    }

    private static SportacularDoublePlayFragment createFragment(CategoryFilters categoryFilters, boolean customHeaderView) {
        // The fragment's stream needs DoublePlay started (its ControllerFactory), which the app's
        // resume otherwise does only after a delay; a screen may build its news before that.
        DoublePlay.getInstance().onAppStart();
        final SportacularDoublePlayFragment fragment = new SportacularDoublePlayFragment();
        final Bundle args = new Bundle();
        args.putParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS", categoryFilters);
        // Read back in getNewsAdapterViews to decide whether the first-item card leads the list.
        args.putBoolean(KEY_IS_FIRST_ITEM_CUSTOM_VIEW, customHeaderView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected StreamAdsThemeHelper getAdThemeHelper() {
        return null;
    }

    /**
     * Static, so every instance of this fragment shares these card objects. The order here is the
     * order getNewsAdapterViews returns after any first-item card.
     */
    private static final List<DoublePlayCard> DOUBLE_PLAY_CARD_LIST = Arrays.asList(new SportacularThumbDoublePlayCard(), new SportacularGalleryDoublePlayCard(),
            new SportacularVideoDoublePlayCard(), new HeroDoublePlayCard(), new PollDoublePlayCard(), new BeforeAfterDoublePlayCard());

    @Override
    protected List<DoublePlayCard> getNewsAdapterViews() {
        // Copied because Arrays.asList is fixed-size, so add(0) on it would throw. The copy also
        // keeps the shared list unchanged. With the flag set the result is first-item, thumb,
        // gallery, video, hero, poll, before-after.
        final List<DoublePlayCard> doublePlayCards = Lists.newArrayList(DOUBLE_PLAY_CARD_LIST);
        final boolean isFirstItemCustomView = getArguments().getBoolean(KEY_IS_FIRST_ITEM_CUSTOM_VIEW, false);
        if (isFirstItemCustomView) {
            doublePlayCards.add(0, new SportsFirstItemDoublePlayCard());
        }
        return doublePlayCards;
    }

    private View headerView;
    /**
     * True from the end of onActivityCreated until onDetach, and gates forwarding of the header.
     */
    private boolean activityCreated = false;

    @Override
    public void addCustomHeaderView(View header) {
        // Storing first means a header supplied before the activity exists is not lost;
        // onActivityCreated forwards it later.
        this.headerView = header;
        attemptToAddHeaderView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super.onActivityCreated, so the header reaches the base class only once its
        // own onActivityCreated has run.
        activityCreated = true;
        attemptToAddHeaderView();
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach. A header added while detached waits for the next
        // onActivityCreated.
        activityCreated = false;
        super.onDetach();
    }

    private void attemptToAddHeaderView() {
        // Both conditions must hold. headerView is never cleared, so each later onActivityCreated
        // or addCustomHeaderView forwards it again. Example: a header added before attach forwards
        // nothing; onActivityCreated then forwards it once.
        if (headerView != null && activityCreated) {
            try {
                super.addCustomHeaderView(headerView);
            } catch (Exception e) {
                // Errors from the base class are logged rather than thrown, so the lifecycle
                // callback still completes.
                SLog.e(e);
            }
        }
    }
}
