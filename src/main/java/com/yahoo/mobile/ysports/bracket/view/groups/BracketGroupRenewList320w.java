/*
 * Shows a group's members as a checklist so the owner can choose whom to invite back when renewing
 * a pool. init shows the name and loads the members on a background task, and setData fills the
 * header text and list with every member selected. Row taps add or remove keys in the shared
 * selectedBracketKeys set, which getView reads back on each bind. onRenewClicked sends that set
 * with the group key and join bracket key, then on success sets the activity result and opens the
 * group standings screen. init must run before onRenewClicked, since it sets the keys the renew
 * call uses.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;
import java.util.Set;

public class BracketGroupRenewList320w extends BaseLinearLayout {

	private String groupKey;
	private String groupName;
    /**
     * Optional; when empty, a successful renew also logs the non-contest bracket event.
     */
    private String joinBracketKey;
	
	/**
	 * Each Lazy handle resolves its object on the first get(); this one supplies the circular crop
	 * applied to member pictures.
	 */
	private Lazy<ImgHelper.CircleConverter> circleConverterSecondary = Lazy.attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_SECONDARYSIZE);
	private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
	private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);
	private final ListView groupRenewResultsList;
	private final TextView membersPasswordTextView;
	private final TextView groupNameTextView;

	// bracket keys of the members invited back
	private final Set<String> selectedBracketKeys;

	public BracketGroupRenewList320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflated with attachToRoot true into this layout, so the findViewById calls below search
		// the inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_renew_list_320w, this, true);

		groupRenewResultsList = (ListView) findViewById(R.id.bracket_group_renew_list_320w_brackets);
		membersPasswordTextView = (TextView) findViewById(R.id.bracket_group_renew_group_stats);
		groupNameTextView = (TextView) findViewById(R.id.bracket_group_renew_group_name);
		// Starts empty and is filled only once setData runs; a set holds each key once, so
		// toggling a row removes it in one step.
		selectedBracketKeys = Sets.newHashSet();
	}

    /**
     *
     * @param joinBracketKey may be null
     */
	public void init(String groupName, final String groupKey, String joinBracketKey) {

		// onRenewClicked reads these fields, so calling it before init would send a null group
		// key.
		this.groupKey = groupKey;
		this.groupName = groupName;
        this.joinBracketKey = joinBracketKey;

		groupNameTextView.setText(groupName);

		// load the new group info
		new SimpleProgressTask(getContext(), getResources().getString(gardarel.stateside.R.string.loading), true) {

			TourneyGroupMembersVo groupMembersInfo;

			@Override
			protected void doInBackground() throws Exception {
				// Runs off the UI thread; the result is kept in a field so onPostExecute can hand
				// it on.
				groupMembersInfo = bracketDao.get().getGroupMembersAllowStale(groupKey);
			}

			@Override
			protected void onPostExecute(Exception e) {
				// Any exception from the load arrives here; handleError reports it and setData is
				// not called, so the list stays without an adapter.
				if (e != null) {
					BracketUtil.handleError(e, getResources().getString(R.string.bracket_manage_members_load_failed), activity.get());
				} else {
					setData(groupMembersInfo);
				}
			}

		}.execute();


	}

	public void setData(TourneyGroupMembersVo groupMembersInfo) {

		// A null result leaves the header and list as they were.
		if (groupMembersInfo != null) {

			// collect all the members, select them all by default
			Iterable<String> allBracketKeys = Iterables.transform(groupMembersInfo.getTeams(), new TourneyBracketYql.ToTeamKey());
			// Keys are added without clearing the set first, so a second call keeps any keys left
			// from the first.
			Iterables.addAll(selectedBracketKeys, allBracketKeys);

			// update text 
			StringBuilder membersPasswordSb = new StringBuilder();
			// The count comes from the group's numTeams value, not from the size of the teams
			// list.
			membersPasswordSb.append(BracketUtil.getMembersString(getContext(), groupMembersInfo.getGroup().getNumTeams()));

			String password = groupMembersInfo.getSettings().getPassword();
			// The password is appended only when set, e.g. a null or empty password leaves just
			// the member count text.
			if (StrUtl.isNotEmpty(password)) {
				membersPasswordSb.append( getResources().getString(R.string.bracket_password_show, password) );
			}
			membersPasswordTextView.setText( membersPasswordSb.toString() );

			// The adapter gets its own list built from the teams iterable.
			List<TourneyBracketYql> list = Lists.newArrayList(groupMembersInfo.getTeams());
			BracketGroupRenewListAdapter adapter = new BracketGroupRenewListAdapter(getContext(), list);
			groupRenewResultsList.setAdapter(adapter);
		}
	}

	public void onRenewClicked() {

		new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_renew_pool_renewing), true) {

	        private TourneyGroupYql renewGroup;
			
			@Override
			protected void doInBackground() throws Exception {
				// The renew call comes first, so the events below are logged only when it returns
				// without throwing.
				renewGroup = bracketDao.get().renewGroup(groupKey, BracketUtil.keyToId(joinBracketKey), selectedBracketKeys);
                {
                    tracker.get().logEvent("Pool Renewed");
                    // A null or empty join bracket key adds a second event, giving two events for
                    // one renew.
                    if (StrUtl.isEmpty(joinBracketKey)) {
                        tracker.get().logEvent("Non-Contest Bracket Created");
                    }
                }
			}

			@Override
			protected void onPostExecute(Exception e) {
				if (e != null) {
					BracketUtil.handleError(e, getResources().getString(R.string.bracket_renew_pool_failed), activity.get());
				} else {
		            // The cast needs this view to sit in an Activity context; the result code
		            // tells the caller that the job finished.
		            Activity activity = (Activity)getContext();
                    activity.setResult(R.id.sportacular_result_done_job);
                    SLog.d("vcn RESULT set result to %s before finishing create activity", R.id.sportacular_result_done_job);

                    // Go to group standings
		            BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent intent = new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(renewGroup.getName(), renewGroup.getGroupKey(), BracketGroupStandingsActivity.BracketPoolUserMessage.SHOW_INVITE);
		            // Opens standings for the renewed group with the invite message, using the
		            // name and key returned by the renew call.
		            app.get().startActivityFinish((Activity) getContext(), intent); 

				}
			}

		}.execute();


	}
	
	/**
	 * Binds each bracket to a recycled row and keeps its checkbox in step with
	 * selectedBracketKeys.
	 */
	private class BracketGroupRenewListAdapter extends ArrayAdapter<TourneyBracketYql> {
		private final Context context;
		private final List<TourneyBracketYql> brackets;

		public BracketGroupRenewListAdapter(Context context, List<TourneyBracketYql> brackets) {
			super(context, R.layout.bracket_group_renew_list_item, brackets);
			this.context = context;
			this.brackets = brackets;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {


			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(R.layout.bracket_group_renew_list_item, parent, false);

				ViewHolder holder = new ViewHolder();
				holder.rank = (TextView) rowView.findViewById(R.id.group_member_rank);
				holder.image = (ImageView) rowView.findViewById(R.id.group_member_picture);
				holder.ownerName = (TextView) rowView.findViewById(R.id.group_member_bracket_owner_name);
				holder.ownerEmailAddress = (TextView) rowView.findViewById(R.id.group_member_owner_email);
				holder.isInvitedBack = (CheckBox) rowView.findViewById(R.id.group_member_is_invited_back);
				// The listener is attached once per new row and reads the holder from the tag at
				// click time, so a recycled row acts on the bracket it shows now.
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder vh = (ViewHolder) v.getTag();
						final String bracketKey = vh.bracketKey;

						// The checkbox is toggled first and its new state then decides whether the
						// key is added or removed, keeping the set and the display in agreement.
						vh.isInvitedBack.toggle();
						if (vh.isInvitedBack.isChecked()) {
							selectedBracketKeys.add(bracketKey);
						} else {
							selectedBracketKeys.remove(bracketKey);
						}
					}
				});
				rowView.setTag(holder);
			} 

			final ViewHolder holder = (ViewHolder) rowView.getTag();

			final TourneyBracketYql bracket = brackets.get(position);
			// Rewritten on every bind, since the click listener reads this field.
			holder.bracketKey = bracket.getBracketKey();

			// show the profile image as a circle
			String profilePictureUrl = bracket.getOwnerProfileImage();
			if (profilePictureUrl != null) {
				imgHelper.get().loadBitmapAsync(profilePictureUrl,
						holder.image, true, ImgHelper.CachePolicy.ONE_DAY, null, circleConverterSecondary.get(), Bitmap.CompressFormat.PNG, false, null);
			} else {
				// Clearing the image stops a recycled row from showing the previous member's
				// picture.
				holder.image.setImageDrawable(null);
			}

			holder.rank.setText("");
			holder.ownerName.setText(bracket.getOwnerName());
			if (StrUtl.isEmpty(bracket.getOwnerEmailAddress())) {
				// INVISIBLE keeps the view's space in the layout, unlike GONE.
				holder.ownerEmailAddress.setVisibility(View.INVISIBLE);
			} else {
				holder.ownerEmailAddress.setVisibility(View.VISIBLE);
				holder.ownerEmailAddress.setText(bracket.getOwnerEmailAddress());
			}
			// The checked state is rebuilt from the set on every bind, so a recycled row never
			// keeps the previous row's tick.
			holder.isInvitedBack.setChecked(selectedBracketKeys.contains(bracket.getBracketKey()));

			return rowView;
		}
	}

	/**
	 * Caches a row's child views and its current bracket key in the row's tag, so binding and
	 * clicks skip repeated view lookups.
	 */
	static class ViewHolder {
		ImageView image;
		String bracketKey;
		TextView rank;
		TextView ownerName;
		TextView ownerEmailAddress;
		CheckBox isInvitedBack;
	}

	
}
