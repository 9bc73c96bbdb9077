/*
 * Main search list. While the search text is empty, it shows the stored shortcut history of
 * clicked results, or the user's favorite teams when that history is empty; searches are scoped to
 * the hosting activity's current sport. mListContentType records which of these is on screen and
 * is sent to SportTracker with each click. A click is forwarded to the row, and then the result
 * moves to the front of the shortcut history. That history is held in memory in mSearchShortcuts
 * and written to SqlPrefs in the background.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.SearchWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Search320w extends SearchBase320w {
    /**
     * SqlPrefs key under which the shortcut list is stored as a Collection<SearchResultMVO>
     * object.
     */
    static final String PREFSKEY_SEARCH_SHORTCUTS = "keySearchShortcuts";
    // maximum number of previous results kept in the shortcut history
    private static final int MAX_PREV_SEARCH_SHORTCUTS = 20;
    private static final int COMPAT_MREST_API_LEVEL = 6;

    private final Lazy<SqlPrefs> mSharedPrefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SearchWebDao> mSearchWebDao = Lazy.attain(this, SearchWebDao.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<FavoriteTeamsService> mFaveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

    // the shortcuts which were last loaded
    private List<SearchResultMVO> mSearchShortcuts;
    // specifies the type of content that the search result view adapter is currently displaying
    private SportTracker.SearchListContext mListContentType = SportTracker.SearchListContext.NONE;

    public Search320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shortcuts are read from prefs synchronously here, so the list data is set as soon as the
        // view exists.
        updateShortcuts();
    }

    @Override
    protected void onSearchTextSetToEmpty() {
        super.onSearchTextSetToEmpty();
        updateShortcuts();
    }

    // synchronous read of the stored shortcuts
    private List<SearchResultMVO> loadPrevResultsFromSharedPrefs() {
        // Starts as an empty list, so a missing key or a failed read yields no shortcuts instead
        // of null.
        List<SearchResultMVO> out = Collections.emptyList();
        try {
            Collection<SearchResultMVO> prevResultsFromPrefs = mSharedPrefs.get().getObject(PREFSKEY_SEARCH_SHORTCUTS, new TypeToken<Collection<SearchResultMVO>>(){});
            if (prevResultsFromPrefs != null) {
                out = Lists.newArrayList(prevResultsFromPrefs);
            }
            // api level 6 compat; the upgrade is applied in memory only and not persisted
            for (SearchResultMVO result : out) {
                result.mrestV6Upgrade();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return out;
    }

    private void updateShortcuts() {
        try {
            // Prefs are read only the first time; after that, the in-memory list, kept current by
            // updateShortcutHistory, is the source.
            if (mSearchShortcuts == null) {
                mSearchShortcuts = loadPrevResultsFromSharedPrefs();
            }
            if (mSearchShortcuts.isEmpty()) {
                // zero state view is favorites
                showResultsMessage(R.string.search_favorites);
                Set<TeamMVO> favorites = mFaveService.get().getFavorites();
                // The favorites heading is shown first and withdrawn when there are no favorites,
                // which leaves the context as NONE.
                if (favorites.isEmpty()) {
                    clearResultsMessage();
                    mListContentType = SportTracker.SearchListContext.NONE;
                } else {
                    List<SearchResultMVO> faveSearchResults = Lists.newArrayList();
                    for (TeamMVO fave : favorites) {
                        try {
                            // Each favorite is wrapped on its own, so one that fails to convert is
                            // logged and skipped without losing the rest.
                            faveSearchResults.add(new SearchResultMVO(fave));
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                    mListContentType = SportTracker.SearchListContext.FAVORITES;
                    setListViewData(faveSearchResults);
                }
            } else {
                // previous search results
                showResultsMessage(R.string.search_prev_results);
                mListContentType = SportTracker.SearchListContext.PREVIOUS;
                setListViewData(mSearchShortcuts);
            }
        } catch (Exception e) {
            // Any other failure is logged, and the results heading is removed.
            SLog.e(e);
            clearResultsMessage();
        }
    }

    @Override
    protected Collection<SearchResultMVO> getSearchResults(String term, boolean onlyIfCached) throws Exception {
        // Search is scoped to the sport of the hosting SportacularActivity, and onlyIfCached is
        // passed to the DAO unchanged.
        Sport sport = mActivity.get().getSport();
        return mSearchWebDao.get().getSearchResult(term, sport, onlyIfCached);
    }

    @Override
    protected void searchResultWasUpdated() {
        // Marks the list as holding live search results, so later clicks are tracked with that
        // context.
        mListContentType = SportTracker.SearchListContext.SEARCH_RESULTS;
    }

    @Override
    protected void onItemClick(View view, SearchResultMVO result) {
        try {
            // A row that is not a SearchResult320w throws here; the catch below logs it, and
            // nothing is tracked or recorded.
            ISearchResult resultView = (SearchResult320w) view;

            // This is logged before the history changes, so the context reflects the list the user
            // actually tapped.
            mTracker.get().logEventSearchItemClick(result, mListContentType);
            resultView.onClick();
            updateShortcutHistory(result);

            if (isSearchTermEmpty()) {
                // now that a new item is in the shortcut history, refresh the shortcut list.
                updateShortcuts();
            }

        } catch (Exception e) {
            SLog.e(e);
        }
    }

    // record a new shortcut.
    private void updateShortcutHistory(final SearchResultMVO result) {
        try {
            List<SearchResultMVO> shortcutsSafe;
            if (mSearchShortcuts == null) {
                // shortcuts may not have been loaded yet; start from an empty list to avoid NPE's
                // (note: we are potentially overwriting what was previously on disk).
                shortcutsSafe = Collections.emptyList();
            } else {
                // copied into a mutable working list below
                shortcutsSafe = mSearchShortcuts;
            }

            // Moves result to the front. For example, with 20 entries and result at index 5,
            // removeAll leaves 19 and add(0) makes 20 again; a result not already present makes
            // 21, which is trimmed back to 20 below.
            final List<SearchResultMVO> workingList = Lists.newArrayList(shortcutsSafe);
            // Removes every entry equal to result, so a repeated click reorders the history rather
            // than duplicating an entry.
            workingList.removeAll(Collections.singleton(result));
            workingList.add(0, result);

            // limit the history
            while (workingList.size() > MAX_PREV_SEARCH_SHORTCUTS) {
                workingList.remove(workingList.size() - 1);
            }

            // note set before disk save so nice quick ui change response. memory/disk will be out of sync for a moment.
            mSearchShortcuts = Lists.newArrayList(workingList);

            // write the list out to disk in the background
            new AsyncTaskSimple<Void>() {
                @Override
                protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                    // The background write saves workingList, so disk receives the reordered,
                    // trimmed list that memory already shows.
                    mSharedPrefs.get().putObject(PREFSKEY_SEARCH_SHORTCUTS, workingList);
                    return null;
                }

            }.execute();

        } catch (Exception e) {
            SLog.e(e);
        }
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

            final SearchResultMVO result = getItem(position);
            // convertView is ignored: a fresh row is built for every position through the factory,
            // which is given the result.
            final SearchResult320w resultView = SearchResult320w.newSearchResultView(result, getContext(), null);

            resultView.setData(result);
            return resultView;
        }

    };
}
