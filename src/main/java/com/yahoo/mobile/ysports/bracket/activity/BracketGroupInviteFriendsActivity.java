/*
 * Shows the invite-friends screen for a bracket group. The intent carries an invite link, the
 * group name and an optional group key, and onPostCreate passes all three to the embedded invite
 * view. The action bar's Done button forwards its tap to the same view.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupInviteFriends320w;

public class BracketGroupInviteFriendsActivity extends BracketLoginActivity {

	/**
	 * Assigned in buildContentView, then used by both the Done button and onPostCreate.
	 */
	private BracketGroupInviteFriends320w inviteView;

	public static class BracketGroupInviteFriendsActivityIntent extends SportacularIntent {

		private static final String KEY_inviteLink = "inviteLink";
		private static final String KEY_groupName = "groupName";
		private static final String KEY_doneGroupKey = "doneGroupKey";

		protected BracketGroupInviteFriendsActivityIntent(Intent intent) {
			super(intent);
		}

		public BracketGroupInviteFriendsActivityIntent(String inviteLink, String groupName) {
			// The two-argument form stores a null done-group key, so getDoneGroupKey returns null
			// as well.
			this(inviteLink, groupName, null);
		}

		public BracketGroupInviteFriendsActivityIntent(String inviteLink, String groupName, String doneGroupKey) {
			super(BracketGroupInviteFriendsActivity.class, Sport.TOURNEY);

			putString(KEY_inviteLink, inviteLink);
			putString(KEY_groupName, groupName);
			putString(KEY_doneGroupKey, doneGroupKey);
		}

		public String getInviteLink() {
			return getString(KEY_inviteLink, null);
		}

		public String getGroupName() {
			return getString(KEY_groupName, null);
		}

		public String getDoneGroupKey() {
			return getString(KEY_doneGroupKey, null);
		}
	}

	@Override
	public ViewGroup buildContentView() {
		ViewGroup inviteFriendsScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_invite_friends, null);
        inviteView = (BracketGroupInviteFriends320w) inviteFriendsScreen.findViewById(R.id.bracket_group_invite_friends);
        return inviteFriendsScreen;
	}

	@Override
	protected void initActionBar(SportacularActionBar actionBar) {
        // The title is the fixed invite-friends string resource, not the group name carried in the
        // intent.
        final String groupName = getString(R.string.bracket_invite_friends_title);
        final YActionBarSecondaryOption done = new YActionBarSecondaryOption(this, R.drawable.button_titlebar_primary) {
            @Override
            public void onClick() {
                // Done only delegates to the view; the activity itself neither finishes nor sets a
                // result here.
                inviteView.onDoneClicked();
            }
        };
        
        TitleModeWithAction basic = new TitleModeWithAction(this, groupName, done, getString(R.string.done), "actionBarDoneButton");
        actionBar.setActionMode(basic);
	}

	@Override
	public void onPostCreate() {
		super.onPostCreate();
        BracketGroupInviteFriendsActivityIntent intent = (BracketGroupInviteFriendsActivityIntent) getSIntent();
        // The argument order is link, done-group key, then name, which differs from the intent
        // constructor's order of link, name, key.
        inviteView.setData(intent.getInviteLink(), intent.getDoneGroupKey(), intent.getGroupName());
	}
    
	@Override
	protected ScreenSpace getScreenSpace() {
		// Reports this screen to analytics as INVITE_FRIENDS.
		return ScreenSpace.INVITE_FRIENDS;
	}

}
