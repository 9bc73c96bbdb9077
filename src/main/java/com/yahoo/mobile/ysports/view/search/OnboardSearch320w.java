/*
 * Team-only search list for onboarding, where tapping a result toggles that team as a favorite.
 * Results come from the team search of SearchWebDao and are drawn by OnboardSearchResult320w rows.
 * While attached to a window, the view listens to FavoriteTeamsService. Each add or remove
 * callback is tracked with the search source and invalidates the list data, so rows can redraw
 * their favorite icons.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.SearchWebDao;
import com.zaldedex.sportacular.service.OnboardTrackerService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.tracking.EventConstants;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;

import java.util.Collection;

public class OnboardSearch320w extends SearchBase320w implements FavoriteTeamsService.FavoriteTeamsListener {
    private final Lazy<SearchWebDao> mSearchWebDao = Lazy.attain(this, SearchWebDao.class);
    private final Lazy<FavoriteTeamsService> mFaveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<OnboardTrackerService> mOnboardTracker = Lazy.attain(this, OnboardTrackerService.class);

    public OnboardSearch320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getSearchHint() {
        return getResources().getString(R.string.onboard_enter_team_name);
    }

    @Override
    protected Collection<SearchResultMVO> getSearchResults(String term, boolean onlyIfCached) throws Exception {
        // Only teams are requested, and onlyIfCached is passed straight through to the DAO.
        return mSearchWebDao.get().getSearchResultTeams(term, onlyIfCached);
    }

    @Override
    protected void onItemClick(View view, SearchResultMVO result) {
        // A team that is already a favorite is removed, otherwise it is added; the list itself is
        // refreshed in the listener callbacks below, not here.
        final TeamMVO team = result.getAsTeam();
        if (mFaveService.get().isFavorite(team)) {
            mFaveService.get().removeFavorite(team, null, getContext());
        } else {
            mFaveService.get().addFavorite(team, null, getContext());
        }
    }

    @Override
    public void onFavoriteTeamAdded(TeamMVO team) {
        mOnboardTracker.get().trackAddFavorite(team, EventConstants.OnboardView.OnboardFavoriteSource.SEARCH);
        // Rows take their favorite icon from isFavorite in setData, so the data is invalidated
        // after each change.
        notifyDataSetInvalidated();
    }

    @Override
    public void onFavoriteTeamRemoved(TeamMVO team) {
        mOnboardTracker.get().trackRemoveFavorite(team, EventConstants.OnboardView.OnboardFavoriteSource.SEARCH);
        notifyDataSetInvalidated();
    }

    @Override
    protected SimpleListAdapter<SearchResultMVO> getAdapter() {
        return new SearchResultAdapter(getContext());
    }

    private static class SearchResultAdapter extends SimpleListAdapter<SearchResultMVO> {
        public SearchResultAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OnboardSearchResult320w resultView;
            // The cast assumes that any recycled view was created by this method.
            if (convertView == null) {
                resultView = new OnboardSearchResult320w(getContext(),null);
            } else {
                resultView = (OnboardSearchResult320w) convertView;
            }

            resultView.setData(getItem(position));
            return resultView;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before invalidating means favorite changes made while detached, when no
        // callbacks arrive, are still picked up by the redraw.
        mFaveService.get().registerListener(this);
        notifyDataSetInvalidated();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops callbacks, and with them tracking events, for a view that is no
        // longer on screen.
        mFaveService.get().unregisterListener(this);
    }
}
