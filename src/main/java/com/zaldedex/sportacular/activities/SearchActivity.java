/*
 * Search screen whose whole content is a SearchBase320w view, shown under a plain "Search" title.
 * When any launched screen returns a result, the view's search term is cleared, so the search
 * starts empty on return.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.search.SearchBase320w;

public class SearchActivity extends SportacularActivityChromeCast {

    /**
     * Set in buildContentView; onActivityResult relies on it being set by then.
     */
    private SearchBase320w searchView;

	@Override
	protected ViewGroup buildContentView() {
		searchView = (SearchBase320w) getLayoutInflater().inflate(R.layout.screen_search, null);
		return searchView;
	}

	@Override
	protected void initActionBar(final SportacularActionBar actionBar) {
		String title = getString(R.string.search);
		actionBar.setActionMode(new TitleModeBasic(this).setTitle(title));
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        super.onActivityResult(requestCode, resultCode, extras);
        // Runs for every request and result code, including cancelled results, after the base
        // class has handled the result.
        searchView.clearSearchTerm();
    }

	public static class SearchActivityIntent extends SportacularIntent {
		protected SearchActivityIntent(Intent intent) {
			super(intent);
		}

		/**
		 * The sport passed here is the one the launched search screen is tied to.
		 */
		public SearchActivityIntent(Sport sport) {
			super(SearchActivity.class, sport);
		}
	}
}
