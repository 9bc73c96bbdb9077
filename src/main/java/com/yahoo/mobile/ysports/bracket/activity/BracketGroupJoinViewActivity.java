package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularVerifyPhoneIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupJoinViewList320w;

public class BracketGroupJoinViewActivity extends BracketLoginActivity {

	private BracketGroupJoinViewList320w groupJoinViewList;

	public static class BracketGroupJoinViewActivityIntent extends SportacularVerifyPhoneIntent {

		/**
		 * Extra keys; each getter returns an empty string when its key is absent.
		 */
		private static final String KEY_groupKey = "groupKey";
		private static final String KEY_groupName = "groupName";
		private static final String KEY_joinBracketKey = "joinBracketKey";

		protected BracketGroupJoinViewActivityIntent(Intent intent) {
			super(intent);
		}

		/**
		 * The constructor takes the name before the key, while setInitialData takes the key before
		 * the name.
		 */
		public BracketGroupJoinViewActivityIntent(String groupName, String groupKey, String joinBracketKey) {
			super(BracketGroupJoinViewActivity.class, Sport.TOURNEY);

			putString(KEY_groupName, groupName);
			putString(KEY_groupKey, groupKey);
			putString(KEY_joinBracketKey, joinBracketKey);
		}

		public String getGroupName() {
			return getString(KEY_groupName, "");
		}

		public String getGroupKey() {
			return getString(KEY_groupKey, "");
		}

		public String getJoinBracketKey() {
			return getString(KEY_joinBracketKey, "");
		}
	}

	@Override
	protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.bracket_pool)));
	}

	@Override
	public ViewGroup buildContentView() {
        ViewGroup joinAGroupScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_join_view, null);
        // Looked up in the inflated layout; both onPostCreate and onResumeInit call into it.
        groupJoinViewList = (BracketGroupJoinViewList320w) joinAGroupScreen.findViewById(R.id.bracket_group_join_view_list);
        return joinAGroupScreen;
	}

	@Override
	public void onPostCreate() {
		super.onPostCreate();

        BracketGroupJoinViewActivityIntent intent = (BracketGroupJoinViewActivityIntent) getSIntent();
        groupJoinViewList.setInitialData(intent.getGroupKey(), intent.getGroupName(), intent.getJoinBracketKey());
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Runs on each resume; the data it works from is what setInitialData stored in
		// onPostCreate.
		groupJoinViewList.init();
	}
}
