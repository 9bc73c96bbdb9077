/*
 * Presents a three-page pager for joining a bracket group: a join page, a list of celebrity public
 * groups and a list of fan-of-team public groups. buildContentView copies the bracket key, name
 * and image URL from the intent into fields and creates the three page views in code. onPostCreate
 * wires the pager and gives the join page its key. Each onResumeInit reloads both public-group
 * lists. A done result from a child activity is passed back to the caller before this screen
 * closes.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularVerifyPhoneIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupPublicYql;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupJoin320w;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupsList320w;

public class BracketGroupJoinActivity extends BracketLoginActivity {
	
	private BracketBracketDetailsPagerAdapter joinBracketPagerAdapter;
	/**
	 * These page views are built in buildContentView rather than found in the layout; the adapter
	 * adds them to the pager when a page is instantiated.
	 */
	private BracketGroupJoin320w joinById;
	private BracketGroupsList320w celebrityPools;
	private BracketGroupsList320w FanPools;
	private ViewPager joinBracketViewPager;

	/**
	 * Copied from the intent in buildContentView so that onResumeInit can pass them to both lists
	 * on every resume.
	 */
	private String bracketKey;
	private String bracketName;
	private String bracketImageUrl;

	public static class BracketGroupJoinActivityIntent extends SportacularVerifyPhoneIntent {

        private static final String KEY_bracketKey = "bracketKey";
        private static final String KEY_bracketName = "bracketName";
        private static final String KEY_bracketImageUrl = "bracketImageUrl";

		protected BracketGroupJoinActivityIntent(Intent intent) {
			super(intent);
		}

        /**
         * The no-argument form stores null for all three extras, so the getters fall back to empty
         * strings.
         */
        public BracketGroupJoinActivityIntent() {
        	this(null, null, null);
        }

        public BracketGroupJoinActivityIntent(String bracketKey, String bracketName, String bracketImageUrl) {
            super(BracketGroupJoinActivity.class, Sport.TOURNEY);

            putString(KEY_bracketKey, bracketKey);
            putString(KEY_bracketName, bracketName);
            putString(KEY_bracketImageUrl, bracketImageUrl);
        }

        public String getBracketKey() {
            return getString(KEY_bracketKey, "");
        }

        public String getBracketName() {
        	return getString(KEY_bracketName, "");
        }

        public String getBracketImageUrl() {
        	return getString(KEY_bracketImageUrl, "");
        }
    }


	@Override
	public ViewGroup buildContentView() {
		BracketGroupJoinActivityIntent in = (BracketGroupJoinActivityIntent) getSIntent();
		bracketKey = in.getBracketKey();
		bracketName = in.getBracketName();
		bracketImageUrl = in.getBracketImageUrl();
		
        ViewGroup joinAGroupScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_join, null);
        // Created in code with a null attribute set; they are not part of the inflated layout
        // until the pager adds them.
        joinById = new BracketGroupJoin320w(this, null);
        celebrityPools = new BracketGroupsList320w(this, null);
        FanPools = new BracketGroupsList320w(this, null);

		return joinAGroupScreen;
	}

	@Override
	protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.join_group_button)));
	}

	@Override
    public boolean isSidebarEnabled() {
        return true;
    }
	
	@Override
	public void onPostCreate() {
		super.onPostCreate();

		registerResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				// got a done result code in create or renew, time to close the activity
				if (resultCode == R.id.sportacular_result_done_job) {
					SLog.d("vcn RESULT got a done result code in create or renew, time to close the activity");
					// This forwards the done code as its own result before finishing, so the
					// starting activity receives the same code.
					setResult(R.id.sportacular_result_done_job);
					finish();
				}
				return true;
			}
		});

        BracketGroupJoinActivityIntent intent = (BracketGroupJoinActivityIntent) getSIntent();
        joinById.setData(intent.getBracketKey());
        
        joinBracketPagerAdapter = new BracketBracketDetailsPagerAdapter();
        // Looked up in the content view, so the layout from buildContentView must already be in
        // place.
        joinBracketViewPager = (ViewPager) findViewById(R.id.group_join_pager);
        joinBracketViewPager.setAdapter(joinBracketPagerAdapter);
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
        // Runs on every resume, so both public-group lists are reinitialised each time the screen
        // comes back.
        celebrityPools.init(bracketKey, bracketName, bracketImageUrl, TourneyGroupPublicYql.PublicGroupType.CELEB);
        FanPools.init(bracketKey, bracketName, bracketImageUrl, TourneyGroupPublicYql.PublicGroupType.FAN_OF_TEAM);
	}
	
	/**
	 * Fixed three-page adapter: positions 0, 1 and 2 map to the join view, the celebrity list and
	 * the fan list.
	 */
	private class BracketBracketDetailsPagerAdapter extends PagerAdapter {

		/** Titles of the tabs, respectively */
		final String[] pageTitles = new String[] { getString(R.string.pager_search), getString(R.string.pager_celebrity), getString(R.string.pager_fans) };

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed on a data-set update, so it
		 * removes and re-instantiates each page.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View v = null;
			switch (position) {
			case 0:
				v = joinById;
				break;
			case 1:
				v = celebrityPools;
				break;
			case 2:
				v = FanPools;
				break;
			}

			// A position outside 0 to 2 leaves v null, so nothing is added and null is returned.
			if (v != null) {
				((ViewPager) collection).addView(v);
			}

			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}
	}

	@Override
	protected ScreenSpace getScreenSpace() {
		return ScreenSpace.GROUP_JOIN;
	}

}
